package com.torrora.android.sdk.model;

/**
 * The outcome of a login: state 1 logged in, 2 cancelled, anything else failed (with msg).
 */
public class QGUserHolder {
    private final int stateCode;
    private final String msg;

    public QGUserHolder(int stateCode, String msg) {
        this.stateCode = stateCode;
        this.msg = msg;
    }

    public int getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // A null msg prints as the word null inside the quotes.
        return "QGUserHolder{stateCode=" + stateCode + ", msg='" + msg + "'}";
    }
}
