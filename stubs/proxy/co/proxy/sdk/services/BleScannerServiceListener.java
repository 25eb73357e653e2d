// Stand-in for the Proxy SDK (co.proxy.sdk): the app's listener for the Bluetooth scanner service.
package co.proxy.sdk.services;

import co.proxy.sdk.api.Presence;

import java.util.List;

public interface BleScannerServiceListener {
    void onPresence(Presence presence);

    void onScannerEvent(Presence presence, ProxyOperation.OperationEvent event, String message);

    void onScannerStatus(int status, int code);

    void onStart(boolean started);

    void onPresenceList(List<Presence> presenceList);

    void onDiagnosticLog(String message);

    void onScannerError(String deviceId, String token, ProxyOperation.OperationErrorType errorType,
                        ProxyOperation.OperationErrorCode errorCode, int errorCodeInt);
}
