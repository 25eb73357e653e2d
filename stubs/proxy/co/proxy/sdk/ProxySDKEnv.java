// Stand-in for the Proxy SDK (co.proxy.sdk): the backend environment the app picks.
package co.proxy.sdk;

public enum ProxySDKEnv {
    PROD
}
