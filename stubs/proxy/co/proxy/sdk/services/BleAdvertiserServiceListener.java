// Stand-in for the Proxy SDK (co.proxy.sdk): the app's listener for the Bluetooth advertiser service.
package co.proxy.sdk.services;

public interface BleAdvertiserServiceListener {
    void onAdvertiserStatus(int status, int code);

    void onStart(boolean started);
}
