/* Stand-in for the Singular attribution SDK, which Maven Central does not serve: called members only. */
package com.singular.sdk;

public class SingularConfig {
    public SingularConfig(String apiKey, String secret) {
    }
}
