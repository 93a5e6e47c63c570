/*
 * Callbacks for the result of initialization, success or failure.
 */
package com.syroria.biguo.openapi;

public interface InitListener {
    void onSuccess(InitResult initResult);

    void onFailed(ErrorData error);
}
