package com.drarifen.xggplatform.bean;

/**
 * Envelope of every server answer: status true on success, message for the user, result the data.
 */
public class BaseData<T> {

    private boolean status;
    private String message;
    private T result;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
