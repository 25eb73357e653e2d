// Stand-in for the Proxy SDK (co.proxy.sdk): the app's settings for ProxySDK.init.
package co.proxy.sdk;

import co.proxy.sdk.services.NotificationInfo;

/**
 * The builder copies each setter's value into the config's package-private fields at build, with
 * no check for unset or null values; unset fields stay null or false.
 */
public final class ProxySDKConfig {
    final String appId;
    final String clientId;
    final ProxySDKEnv env;
    final boolean fileLoggingEnabled;
    final NotificationInfo defaultNotificationInfo;

    private ProxySDKConfig(Builder b) {
        appId = b.appId;
        clientId = b.clientId;
        env = b.env;
        fileLoggingEnabled = b.fileLoggingEnabled;
        defaultNotificationInfo = b.defaultNotificationInfo;
    }

    public static final class Builder {
        private String appId;
        private String clientId;
        private ProxySDKEnv env;
        private boolean fileLoggingEnabled;
        private NotificationInfo defaultNotificationInfo;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setEnv(ProxySDKEnv env) {
            this.env = env;
            return this;
        }

        public Builder setFileLoggingEnabled(boolean enabled) {
            this.fileLoggingEnabled = enabled;
            return this;
        }

        public Builder setDefaultNotificationInfo(NotificationInfo info) {
            this.defaultNotificationInfo = info;
            return this;
        }

        public ProxySDKConfig build() {
            return new ProxySDKConfig(this);
        }
    }
}
