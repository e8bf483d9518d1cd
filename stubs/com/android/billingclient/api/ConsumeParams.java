// Stand-in for Google Play Billing (no store here), under the names the project calls.
package com.android.billingclient.api;

public class ConsumeParams {
    final String token;

    private ConsumeParams(String token) {
        this.token = token;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String token;

        /** The purchase token to consume. */
        public Builder b(String token) {
            this.token = token;
            return this;
        }

        public ConsumeParams a() {
            return new ConsumeParams(token);
        }
    }
}
