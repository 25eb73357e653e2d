// Stand-in for the Gallagher Mobile Access SDK's MobileAccess. It keeps the credentials registered on this phone
// and the invitations already used in the app's SharedPreferences, and the app's settings (NFC preference,
// automatic access, scanning, scan mode, sensitivity) in memory. A registration resolves the invitation, asks the
// app for a second factor and answers on the main thread: a blank or malformed invitation is not found, a used one
// is gone, a declined second factor cancels, otherwise a new credential is stored and returned.
package com.gallagher.security.mobileaccess;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MobileAccess {
    private static final String CREDENTIALS = "credentials";
    private static final String USED_INVITATIONS = "used_invitations";

    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean nfcPreferred;
    private boolean automaticAccessEnabled;
    private boolean scanning;
    private BluetoothScanMode bluetoothBackgroundScanMode = BluetoothScanMode.BACKGROUND_LOW_POWER;
    private BluetoothConnectionSensitivity bluetoothConnectionSensitivity = BluetoothConnectionSensitivity.NORMAL;

    MobileAccess(Application application) {
        prefs = application.getSharedPreferences("gallagher_mobile_access", Application.MODE_PRIVATE);
    }

    public void setIsNfcPreferred(boolean nfcPreferred) {
        this.nfcPreferred = nfcPreferred;
    }

    public void setAutomaticAccessEnabled(boolean enabled) {
        automaticAccessEnabled = enabled;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public BluetoothScanMode getBluetoothBackgroundScanMode() {
        return bluetoothBackgroundScanMode;
    }

    public void setBluetoothBackgroundScanMode(BluetoothScanMode mode) {
        bluetoothBackgroundScanMode = mode;
    }

    public void setBluetoothConnectionSensitivity(BluetoothConnectionSensitivity sensitivity) {
        bluetoothConnectionSensitivity = sensitivity;
    }

    public List<MobileCredential> getMobileCredentials() {
        List<MobileCredential> credentials = new ArrayList<>();
        try {
            JSONArray stored = new JSONArray(prefs.getString(CREDENTIALS, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject o = stored.getJSONObject(i);
                credentials.add(new MobileCredential(o.getString("id"), o.getString("facility"),
                        new Date(o.getLong("registered"))));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return credentials;
    }

    /**
     * The invitation link for the input: a full https link as it is, or an invitation code (letters, digits and
     * dashes, at least 4) on the given host. Null for a blank or malformed input.
     */
    public Uri resolveInvitationUri(String host, String input) {
        String text = input == null ? "" : input.trim();
        if (text.startsWith("https://")) {
            Uri uri = Uri.parse(text);
            return uri.getHost() != null && uri.getLastPathSegment() != null ? uri : null;
        }
        if (host == null || host.isEmpty() || !text.matches("[A-Za-z0-9-]{4,}")) {
            return null;
        }
        return new Uri.Builder().scheme("https").authority(host).appendPath("invitations").appendPath(text).build();
    }

    public void registerCredential(Uri invitation, RegistrationListener listener) {
        mainHandler.post(() -> {
            if (invitation == null || invitation.getLastPathSegment() == null) {
                listener.onRegistrationCompleted(null, new RegistrationError.InvitationNotFound("No such invitation"));
                return;
            }
            String code = invitation.toString();
            if (prefs.getStringSet(USED_INVITATIONS, new HashSet<>()).contains(code)) {
                listener.onRegistrationCompleted(null, new RegistrationError.InvitationGone("Invitation already used"));
                return;
            }
            listener.onAuthenticationTypeSelectionRequested(new SecondFactorAuthenticationTypeSelector() {
                private boolean answered;

                @Override
                public void select(boolean accepted, SecondFactorAuthenticationType type) {
                    if (answered) {
                        return;
                    }
                    answered = true;
                    mainHandler.post(() -> {
                        if (!accepted || type == null) {
                            listener.onRegistrationCompleted(null,
                                    new RegistrationError.UserCancelledRegistration("Second factor declined"));
                        } else {
                            listener.onRegistrationCompleted(store(code, invitation.getHost()), null);
                        }
                    });
                }
            });
        });
    }

    private MobileCredential store(String invitation, String facilityName) {
        MobileCredential credential = new MobileCredential(UUID.randomUUID().toString(), facilityName, new Date());
        try {
            JSONArray stored = new JSONArray(prefs.getString(CREDENTIALS, "[]"));
            stored.put(new JSONObject().put("id", credential.getId()).put("facility", facilityName)
                    .put("registered", credential.getRegisteredDate().getTime()));
            Set<String> used = new HashSet<>(prefs.getStringSet(USED_INVITATIONS, new HashSet<>()));
            used.add(invitation);
            prefs.edit().putString(CREDENTIALS, stored.toString()).putStringSet(USED_INVITATIONS, used).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return credential;
    }
}
