package com.syroria.biguo.openapi;

/**
 * 支付回调接口
 *
 */

public interface PayListener {
    /**
     * 支付完成
     * @param result 支付结果
     */
    void onCompleted(final PayResult result);

    /**
     * 支付失败
     * @param error 错误信息
     */
    void onFailed(final ErrorData error);

    /**
     * 支付取消
     */
    void onCanceled();
}
