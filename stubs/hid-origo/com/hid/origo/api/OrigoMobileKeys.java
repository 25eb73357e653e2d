// Stand-in for the HID Origo SDK (com.hid.origo): the keys of this phone. It keeps in the app's SharedPreferences
// the invitation codes redeemed and the key each gave; the endpoint (this phone) is set up once a key was
// registered. Answers reach the app's callback on the main thread: nothing works before the API is initialised,
// an invitation code must be 16 letters or digits (dashes are ignored) and can be used once.
package com.hid.origo.api;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class OrigoMobileKeys {
    private final OrigoMobileKeysApi api;

    OrigoMobileKeys(OrigoMobileKeysApi api) {
        this.api = api;
    }

    public void applicationStartup(OrigoMobileKeysCallback callback) {
        boolean initialised = api.isInitialized();
        onMain(() -> {
            if (initialised) {
                callback.handleMobileKeysTransactionCompleted();
            } else {
                callback.handleMobileKeysTransactionFailed(notInitialised());
            }
        });
    }

    /** Registers this phone with an invitation code; the key it gives is listed from then on. */
    public void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode) {
        String code = invitationCode == null ? "" : invitationCode.replace("-", "").trim().toUpperCase(Locale.ROOT);
        OrigoMobileKeysException error = null;
        if (!api.isInitialized()) {
            error = notInitialised();
        } else if (!code.matches("[A-Z0-9]{16}")) {
            error = new OrigoMobileKeysException("INVALID_INVITATION_CODE", "An invitation code has 16 letters or digits");
        } else {
            try {
                JSONArray keys = storedKeys();
                for (int i = 0; i < keys.length(); i++) {
                    if (code.equals(keys.getJSONObject(i).getString("cardNumber"))) {
                        error = new OrigoMobileKeysException("INVITATION_CODE_ALREADY_USED", "Invitation code already used");
                    }
                }
                if (error == null) {
                    keys.put(new JSONObject().put("label", "Mobile key " + (keys.length() + 1))
                            .put("cardNumber", code).put("beginDate", System.currentTimeMillis()));
                    api.prefs.edit().putString("keys", keys.toString()).apply();
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        OrigoMobileKeysException failure = error;
        onMain(() -> {
            if (failure == null) {
                callback.handleMobileKeysTransactionCompleted();
            } else {
                callback.handleMobileKeysTransactionFailed(failure);
            }
        });
    }

    public boolean isEndpointSetupComplete() throws OrigoMobileKeysException {
        return !listMobileKeys().isEmpty();
    }

    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        if (!api.isInitialized()) {
            throw notInitialised();
        }
        List<OrigoMobileKey> keys = new ArrayList<>();
        try {
            JSONArray stored = storedKeys();
            for (int i = 0; i < stored.length(); i++) {
                JSONObject key = stored.getJSONObject(i);
                keys.add(new OrigoMobileKey(key.getString("label"), key.getString("cardNumber"),
                        new Date(key.getLong("beginDate"))));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return keys;
    }

    private JSONArray storedKeys() throws JSONException {
        SharedPreferences prefs = api.prefs;
        return new JSONArray(prefs.getString("keys", "[]"));
    }

    private static OrigoMobileKeysException notInitialised() {
        return new OrigoMobileKeysException("NOT_INITIALIZED", "OrigoMobileKeysApi is not initialised");
    }

    private static void onMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
