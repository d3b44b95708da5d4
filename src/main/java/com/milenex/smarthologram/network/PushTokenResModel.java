/*
 * Reply holder with no setters; status and message stay 0 and null unless the reply mapping fills
 * them.
 */
package com.milenex.smarthologram.network;

/**
 * The promotion server's reply to a push-token registration.
 */
public class PushTokenResModel {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
