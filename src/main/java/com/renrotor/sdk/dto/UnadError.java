/*
 * Immutable error value: the code and message are fixed at construction and only read afterwards.
 * App records one as "error <code> <message>".
 */
package com.renrotor.sdk.dto;

/**
 * An error reported to the app: a code such as "A003" and a message.
 */
public class UnadError {
    private final String code;
    private final String message;

    public UnadError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
