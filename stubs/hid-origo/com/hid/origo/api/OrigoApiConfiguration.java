// Stand-in for the HID Origo SDK (com.hid.origo): the app's settings for OrigoMobileKeysApi.initialize.
package com.hid.origo.api;

import com.hid.origo.api.hce.OrigoNfcConfiguration;

/**
 * Settings made once through Builder for OrigoMobileKeysApi.initialize, which checks the
 * application id to decide whether the API counts as initialised.
 */
public final class OrigoApiConfiguration {
    final String applicationId;
    final String applicationDescription;
    final OrigoNfcConfiguration nfcParameters;

    private OrigoApiConfiguration(Builder b) {
        applicationId = b.applicationId;
        applicationDescription = b.applicationDescription;
        nfcParameters = b.nfcParameters;
    }

    public static final class Builder {
        private String applicationId;
        private String applicationDescription;
        private OrigoNfcConfiguration nfcParameters;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public Builder setNfcParameters(OrigoNfcConfiguration nfcParameters) {
            this.nfcParameters = nfcParameters;
            return this;
        }

        public OrigoApiConfiguration build() {
            return new OrigoApiConfiguration(this);
        }
    }
}
