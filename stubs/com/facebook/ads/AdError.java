// Stand-in for the Facebook Audience Network ads SDK (not served here): nothing loads and no listener is called back.
package com.facebook.ads;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
