/*
 * Error value passed to the failure callbacks, holding a code, a message, an optional client and
 * server tid, and an alertType. alertType can be set, but only toString reads it.
 */
package com.syroria.biguo.openapi;

public class ErrorData {
    private int errorCode;
    private String errorMsg;
    private String clientTid;
    private String serverTid;
    /**
     * Defaults to 0; neither constructor sets it.
     */
    private int alertType = 0;

    public ErrorData(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public ErrorData(int errorCode, String errorMsg, String clientTid, String serverTid) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.clientTid = clientTid;
        this.serverTid = serverTid;
    }

    public String getClientTid() {
        return clientTid;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getServerTid() {
        return serverTid;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public void setClientTid(String clientTid) {
        this.clientTid = clientTid;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setServerTid(String serverTid) {
        this.serverTid = serverTid;
    }

    /**
     * Builds JSON-style text by concatenation with no escaping, and null strings appear as the
     * quoted word null. Example: new ErrorData(2001, "fail") gives
     * {"code":2001,"msg":"fail","clientTid":"null","serverTid":"null","alertType":0}.
     */
    @Override
    public String toString() {
        return "{" +
                "\"code\":" + errorCode +
                ",\"msg\":\"" + errorMsg + "\"" +
                ",\"clientTid\":\"" + clientTid + "\"" +
                ",\"serverTid\":\"" + serverTid + "\"" +
                ",\"alertType\":" + alertType +
                "}";
    }
}
