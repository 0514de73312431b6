/*
 * Checked exception for the library; wrap returns an existing MunionException as is and otherwise
 * wraps the throwable, copying its message.
 */
package com.taobao.munion.exception;

public class MunionException extends Exception {

    public MunionException() {
    }

    public MunionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MunionException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
    }

    public MunionException(String detailMessage) {
        super(detailMessage);
    }

    public static MunionException wrap(Throwable t) {
        return t instanceof MunionException? (MunionException) t : new MunionException(t);
    }

}
