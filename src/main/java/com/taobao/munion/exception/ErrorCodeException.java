/*
 * Exception carrying a numeric code and an optional detail; getMessage formats them, so code 404
 * with "x" gives "(404), x" and an empty detail gives "(404)".
 */
package com.taobao.munion.exception;

import android.text.TextUtils;

public class ErrorCodeException extends MunionException {
    private int code;

    private String message;

    public ErrorCodeException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getLocalizedMessage() {
        return getMessage();
    }

    public String getDetail(){
        return this.message;
    }

    @Override
    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return "(" + code + ")";
        }
        return "(" + code + ")" + ", " + message;
    }

    public int getCode(){
        return code;
    }
}
