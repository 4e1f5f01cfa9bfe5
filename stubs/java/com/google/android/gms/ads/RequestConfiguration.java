// A plain stand-in for the ads SDK's RequestConfiguration, no network.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_PG = "PG";

    final List<String> testDeviceIds;
    final String maxAdContentRating;

    RequestConfiguration(List<String> testDeviceIds, String maxAdContentRating) {
        this.testDeviceIds = testDeviceIds;
        this.maxAdContentRating = maxAdContentRating;
    }

    public static class Builder {
        private List<String> testDeviceIds;
        private String maxAdContentRating;

        public Builder setTestDeviceIds(List<String> ids) {
            // Keeps the caller's list itself, whereas the SDK's builder copies the ids into its
            // own list.
            testDeviceIds = ids;
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds, maxAdContentRating);
        }
    }
}
