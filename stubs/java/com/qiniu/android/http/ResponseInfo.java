// Stand-in for the Qiniu SDK's ResponseInfo: the HTTP status of an upload (-1 when the server
// could not be reached) and the error text, if any.
package com.qiniu.android.http;

public final class ResponseInfo {

    public static final int NetworkError = -1;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
