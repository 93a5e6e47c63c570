/*
 * A one-method callback that carries a single value of type T.
 */
package com.syroria.biguo.channel.open;

public interface SimpleCallback<T> {
    void callback(T t);
}
