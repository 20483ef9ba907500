/* Stand-in for the Google User Messaging Platform SDK, which Maven Central does not serve: called members only. */
package com.google.android.ump;

import android.content.Context;

/** The stand-in serves no debug geography: the settings are taken and not used. */
public class ConsentDebugSettings {
    public static class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
