// Stand-in for the SUEZ-X ad SDK's error value (not on Maven Central).
package com.suezx.ad;

public class SuezxAdError {
    private final String message;

    public SuezxAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
