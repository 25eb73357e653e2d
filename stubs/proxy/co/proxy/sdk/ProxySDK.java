// Stand-in for the Proxy SDK (co.proxy.sdk). It keeps what the app hands it in the app's SharedPreferences: the
// client id of init, the e-mail a verification was asked for, the access token obtained for that client id, and
// the signal setting. It answers through the app's callbacks on the main thread: nothing works before init, a
// blank or malformed e-mail, token or code fails, a verification mails a new four-digit PIN (kept as the mail sent,
// "verification_pin"), a code is taken only for the e-mail a verification was asked for and only if it is that PIN
// (another is refused with no error, as Proxy's server refuses it), and the Bluetooth services start only for an
// authenticated client. The scanner is told of no readers, so
// it reports none.
package co.proxy.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import co.proxy.sdk.api.http.ApiCallback;
import co.proxy.sdk.services.BleAdvertiserServiceListener;
import co.proxy.sdk.services.BleScannerServiceListener;

public final class ProxySDK {
    private static SharedPreferences prefs;
    private static ProxySDKConfig config;
    private static boolean advertiserRunning;
    private static boolean scannerRunning;
    private static BleAdvertiserServiceListener advertiserListener;
    private static BleScannerServiceListener scannerListener;
    private static final Setting SIGNAL_ENABLED = new Setting("signal_enabled");

    private ProxySDK() {
    }

    /** A stored yes/no setting. */
    public static final class Setting {
        private final String key;

        private Setting(String key) {
            this.key = key;
        }

        public boolean get() {
            return prefs != null && prefs.getBoolean(key, false);
        }

        public void set(boolean value) {
            if (prefs != null) {
                prefs.edit().putBoolean(key, value).apply();
            }
        }
    }

    public static synchronized void init(Context context, ProxySDKConfig sdkConfig) {
        prefs = context.getApplicationContext().getSharedPreferences("proxy_sdk", Context.MODE_PRIVATE);
        config = sdkConfig;
    }

    public static boolean getInitStatus() {
        return config != null;
    }

    /** True once a token was obtained for the client id the SDK was last initialised with. */
    public static boolean isAuth() {
        return config != null && prefs.getString("token", null) != null
                && String.valueOf(config.clientId).equals(prefs.getString("token_client", null));
    }

    public static Setting getSignalEnabledSetting() {
        return SIGNAL_ENABLED;
    }

    public static void requestVerification(String email, ApiCallback<Void> callback) {
        if (config == null) {
            fail(callback, new IllegalStateException("ProxySDK is not initialised"));
        } else if (!isEmail(email)) {
            fail(callback, new IllegalArgumentException("Invalid e-mail address"));
        } else {
            String pin = String.format(java.util.Locale.ROOT, "%04d", new java.security.SecureRandom().nextInt(10000));
            prefs.edit().putString("verification_email", email.trim().toLowerCase()).putString("verification_pin", pin).apply();
            succeed(callback);
        }
    }

    /** Takes a code of 4 to 8 digits for the e-mail a verification was last asked for. */
    public static void requestTokenForCode(String email, String code, ApiCallback<Void> callback) {
        if (config == null) {
            fail(callback, new IllegalStateException("ProxySDK is not initialised"));
        } else if (!isEmail(email) || !email.trim().toLowerCase().equals(prefs.getString("verification_email", null))) {
            fail(callback, new IllegalArgumentException("No verification was asked for this e-mail address"));
        } else if (code == null || !code.trim().matches("\\d{4,8}")) {
            fail(callback, new IllegalArgumentException("Invalid code"));
        } else if (!code.trim().equals(prefs.getString("verification_pin", null))) {
            fail(callback, null);
        } else {
            storeToken(email.trim().toLowerCase() + ":" + code.trim());
            succeed(callback);
        }
    }

    public static void requestToken(String token, ApiCallback<Void> callback) {
        if (config == null) {
            fail(callback, new IllegalStateException("ProxySDK is not initialised"));
        } else if (token == null || !token.matches("\\S+")) {
            fail(callback, new IllegalArgumentException("Invalid token"));
        } else {
            storeToken(token);
            succeed(callback);
        }
    }

    public static void revokeToken(ApiCallback<Void> callback) {
        if (!isAuth()) {
            fail(callback, new IllegalStateException("No token to revoke"));
        } else {
            prefs.edit().remove("token").remove("token_client").apply();
            succeed(callback);
        }
    }

    /** Starts both services for an authenticated client; the listeners hear whether they started. */
    public static void startBleServices(Context context, boolean foreground,
                                        BleAdvertiserServiceListener advertiser, BleScannerServiceListener scanner) {
        boolean started = isAuth();
        advertiserRunning = started;
        scannerRunning = started;
        advertiserListener = advertiser;
        scannerListener = scanner;
        onMain(() -> {
            if (advertiser != null) {
                advertiser.onStart(started);
            }
            if (scanner != null) {
                scanner.onStart(started);
            }
        });
    }

    public static void stopBleServices(Context context) {
        advertiserRunning = false;
        scannerRunning = false;
    }

    public static boolean areBleServicesRunning(Context context) {
        return advertiserRunning && scannerRunning;
    }

    public static boolean isBleScannerRunning(Context context) {
        return scannerRunning;
    }

    public static void unbindBleAdvertiserService(Context context) {
        advertiserListener = null;
    }

    public static void unbindBleScannerService(Context context) {
        scannerListener = null;
    }

    private static void storeToken(String token) {
        prefs.edit().putString("token", token).putString("token_client", String.valueOf(config.clientId)).apply();
    }

    private static boolean isEmail(String email) {
        return email != null && email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static void onMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    private static void succeed(ApiCallback<Void> callback) {
        onMain(() -> callback.onSuccess(null));
    }

    private static void fail(ApiCallback<Void> callback, Throwable error) {
        onMain(() -> callback.onFailure(error));
    }
}
