/* Stand-in for the Google User Messaging Platform SDK, which Maven Central does not serve: called members only. */
package com.google.android.ump;

public class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
