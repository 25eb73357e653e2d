// Stand-in for the Kastle SDK (com.kastle.kastlesdk). It keeps what the app hands it in the app's SharedPreferences:
// the e-mail a user was validated with and the six-digit one-time PIN mailed to it ("one_time_pin", the mail sent),
// the registration made with that PIN (another is refused; the name comes from the e-mail's local part,
// "jane.doe@..." -> Jane Doe), the mode of
// operation, the push token, and the door readers that push messages told it about (a message whose entries hold
// readerId and optionally description, readerTypeString, readerZone, readerRSSI, readerModeOfOperation). It
// answers through the app's callbacks on the main thread: nothing works before init, every service but
// validateUser wants a registered user, the reader service starts only for one, a door opens only at a known
// reader outside zone 1, and no reader is in range until one was told of. It logs what it did, for exportLogs.
package com.kastle.kastlesdk;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.kastle.kastlesdk.ble.KSBLECallback;
import com.kastle.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.kastle.kastlesdk.ble.model.KSBLEReaderModel;
import com.kastle.kastlesdk.logging.model.KSPDFDataModel;
import com.kastle.kastlesdk.services.api.model.KSServiceResponse;
import com.kastle.kastlesdk.services.api.model.KSServiceResponse.KSServiceError;
import com.kastle.kastlesdk.services.api.model.request.KSRegisterUserWithPin;
import com.kastle.kastlesdk.services.api.model.request.KSValidateUser;
import com.kastle.kastlesdk.services.api.model.response.KSAuthorizedUserResponse;
import com.kastle.kastlesdk.services.api.model.response.KSGetAppPreferenceResponse;
import com.kastle.kastlesdk.services.api.model.response.KSRegisterUserResponse;
import com.kastle.kastlesdk.services.api.model.response.KSValidateUserResponse;
import com.kastle.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.kastle.kastlesdk.storage.preference.KSUserPreferenceModel;
import com.kastle.kastlesdk.storage.preference.KSUserSettingModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class KastleManager {
    private static final KastleManager INSTANCE = new KastleManager();

    private Application application;
    private SharedPreferences prefs;
    private boolean bleStarted;
    private KSBLECallback readerCallback;
    private KSUserSettingModel userSetting;
    private final List<String> log = new ArrayList<>();

    private KastleManager() {
    }

    public static KastleManager getInstance() {
        return INSTANCE;
    }

    public interface InitCallback {
        void onInitComplete(KSBLEReaderErrorModel state);
    }

    public interface ServiceCallback {
        void onResponse(KSServiceResponse response);
    }

    public interface LogExportCallback {
        void onExported(KSPDFDataModel logs);
    }

    /** Answers with code 0 when a registered user is stored, else 9002. */
    public void init(Application application, InitCallback callback) {
        this.application = application;
        prefs = application.getSharedPreferences("kastle_sdk", Application.MODE_PRIVATE);
        log("init");
        boolean registered = isRegistered();
        KSBLEReaderErrorModel state = registered
                ? new KSBLEReaderErrorModel(0, "Ready") : new KSBLEReaderErrorModel(9002, "User not registered");
        onMain(() -> callback.onInitComplete(state));
    }

    public void initBLE(KSInitBLECallback callback) {
        if (prefs == null) {
            onMain(() -> callback.onInitFailure(9001, "SDK not initialised"));
        } else if (!isRegistered()) {
            onMain(() -> callback.onInitFailure(9002, "User not registered"));
        } else {
            bleStarted = true;
            log("reader service started");
            onMain(callback::onInitSuccess);
            reportReaders();
        }
    }

    public void forceStopBLEService() {
        bleStarted = false;
        log("reader service stopped");
    }

    public ReaderInteractor fetchReaderInteractor() {
        return new ReaderInteractor();
    }

    public PushNotificationInteractor fetchPushNotificationInteractor() {
        return new PushNotificationInteractor();
    }

    public ServiceManagerInteractor fetchServiceManagerInteractor() {
        return new ServiceManagerInteractor();
    }

    public LoggingInteractor fetchLoggingInteractor() {
        return new LoggingInteractor();
    }

    public final class ReaderInteractor {
        public void registerReaderCallback(KSBLECallback callback) {
            readerCallback = callback;
            reportReaders();
        }

        public void unregisterReaderCallback() {
            readerCallback = null;
        }

        public void openDoorForIntentType(KSBLEReaderModel reader) {
            KSBLECallback callback = readerCallback;
            if (callback == null) {
                return;
            }
            Map<String, KSBLEReaderModel> readers = readers();
            KSBLEReaderModel known = reader == null ? null : readers.get(reader.getReaderId());
            if (!bleStarted) {
                onMain(() -> callback.notifyState(new KSBLEReaderErrorModel(6, "Reader service not running")));
            } else if (known == null) {
                onMain(() -> callback.notifyState(new KSBLEReaderErrorModel(7, "Reader not in range")));
            } else if (known.getReaderZone() == 1) {
                onMain(() -> callback.notifyState(new KSBLEReaderErrorModel(8, "Move closer to the reader")));
            } else {
                log("door opened at " + known.getReaderId());
                KSBLEReaderModel opened = new KSBLEReaderModel(known.getReaderId(), known.getDescription(),
                        known.getReaderTypeString(), known.getReaderZone(), known.getReaderRSSI(),
                        known.getReaderModeOfOperation(), true);
                onMain(() -> callback.onReaderProcessUpdate(opened));
            }
        }
    }

    public final class PushNotificationInteractor {
        public void processToken(String token) {
            requirePrefs().edit().putString("push_token", token).apply();
            log("push token stored");
        }

        /** Reads the message as the app's map text, {key=value, ...}; one with a readerId tells of a reader. */
        public void processReceivedMessage(String message) {
            Map<String, String> entries = new HashMap<>();
            String body = message == null ? "" : message.trim();
            if (body.startsWith("{") && body.endsWith("}")) {
                body = body.substring(1, body.length() - 1);
            }
            for (String entry : body.split(", ")) {
                int eq = entry.indexOf('=');
                if (eq > 0) {
                    entries.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
                }
            }
            String id = entries.get("readerId");
            if (id == null || id.isEmpty()) {
                return;
            }
            try {
                JSONObject readers = new JSONObject(requirePrefs().getString("readers", "{}"));
                readers.put(id, new JSONObject()
                        .put("description", value(entries, "description", id))
                        .put("type", value(entries, "readerTypeString", "Door"))
                        .put("zone", Integer.parseInt(value(entries, "readerZone", "2")))
                        .put("rssi", Integer.parseInt(value(entries, "readerRSSI", "-60")))
                        .put("mode", Integer.parseInt(value(entries, "readerModeOfOperation", "3"))));
                prefs.edit().putString("readers", readers.toString()).apply();
            } catch (JSONException | NumberFormatException e) {
                log("unreadable reader message: " + e.getMessage());
                return;
            }
            log("reader " + id + " told of");
            reportReaders();
        }
    }

    public final class ServiceManagerInteractor {
        public void validateUser(KSValidateUser request, ServiceCallback callback) {
            String email = request.getEmailId() == null ? "" : request.getEmailId().trim().toLowerCase(Locale.ROOT);
            if (prefs == null) {
                fail(callback, 9001, "SDK not initialised");
            } else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                fail(callback, 9004, "Invalid e-mail address");
            } else {
                String oneTimePin = String.format(Locale.ROOT, "%06d", new java.security.SecureRandom().nextInt(1000000));
                prefs.edit().putString("validated_email", email).putString("one_time_pin", oneTimePin).apply();
                log("user validated");
                answer(callback, new KSValidateUserResponse("A one-time PIN was sent to " + email));
            }
        }

        public void registerUserWithPin(KSRegisterUserWithPin request, ServiceCallback callback) {
            String email = prefs == null ? null : prefs.getString("validated_email", null);
            String pin = request.getTemporaryPin() == null ? "" : request.getTemporaryPin().trim();
            if (prefs == null) {
                fail(callback, 9001, "SDK not initialised");
            } else if (email == null) {
                fail(callback, 9003, "Validate the user's e-mail first");
            } else if (!pin.equals(prefs.getString("one_time_pin", null))) {
                fail(callback, 9005, "Invalid PIN");
            } else {
                String[] parts = email.substring(0, email.indexOf('@')).split("[._-]+", 2);
                String firstName = capitalise(parts[0]);
                String lastName = parts.length > 1 ? capitalise(parts[1].replaceAll("[._-]+", " ")) : "";
                prefs.edit().putBoolean("registered", true).putString("first_name", firstName)
                        .putString("last_name", lastName).apply();
                log("user registered");
                answer(callback, new KSRegisterUserResponse(
                        new KSRegisterUserResponse.Data("User registered", firstName, lastName, null)));
            }
        }

        public void validateAuthorizedUser(ServiceCallback callback) {
            if (registered(callback)) {
                answer(callback, new KSAuthorizedUserResponse());
            }
        }

        public void getAppPreferences(ServiceCallback callback) {
            if (registered(callback)) {
                answer(callback, new KSGetAppPreferenceResponse(
                        new KSUserPreferenceModel(prefs.getInt("mode_of_operation", 0), prefs.getInt("reader_range", 4),
                                userSetting != null ? userSetting : new KSUserSettingModel())));
            }
        }

        public void saveAdvanceSetting(KSAdvanceSettingModel settings, ServiceCallback callback) {
            if (registered(callback)) {
                if (settings.getModeOfOperation() >= 0) {
                    prefs.edit().putInt("mode_of_operation", settings.getModeOfOperation()).apply();
                    log("mode of operation " + settings.getModeOfOperation());
                }
                if (settings.getReaderRange() >= 0) {
                    prefs.edit().putInt("reader_range", settings.getReaderRange()).apply();
                }
                answer(callback, new KSServiceResponse());
            }
        }

        public void saveUserSetting(KSUserSettingModel settings, ServiceCallback callback) {
            if (registered(callback)) {
                userSetting = settings;
                answer(callback, new KSServiceResponse());
            }
        }

        public void refreshReaderData(ServiceCallback callback) {
            if (registered(callback)) {
                answer(callback, new KSServiceResponse());
                reportReaders();
            }
        }

        private boolean registered(ServiceCallback callback) {
            if (prefs == null) {
                fail(callback, 9001, "SDK not initialised");
                return false;
            }
            if (!isRegistered()) {
                fail(callback, 9002, "User not registered");
                return false;
            }
            return true;
        }
    }

    public final class LoggingInteractor {
        /** Writes the log to kastle_log.txt in the app's cache directory. */
        public void exportLogs(LogExportCallback callback) {
            requirePrefs();
            File file = new File(application.getCacheDir(), "kastle_log.txt");
            try (FileWriter writer = new FileWriter(file)) {
                for (String line : log) {
                    writer.write(line + "\n");
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            KSPDFDataModel logs = new KSPDFDataModel(Uri.fromFile(file));
            onMain(() -> callback.onExported(logs));
        }
    }

    private boolean isRegistered() {
        return prefs != null && prefs.getBoolean("registered", false);
    }

    private SharedPreferences requirePrefs() {
        if (prefs == null) {
            throw new IllegalStateException("KastleManager.init was not called");
        }
        return prefs;
    }

    private Map<String, KSBLEReaderModel> readers() {
        Map<String, KSBLEReaderModel> readers = new HashMap<>();
        if (prefs == null) {
            return readers;
        }
        try {
            JSONObject stored = new JSONObject(prefs.getString("readers", "{}"));
            for (Iterator<String> ids = stored.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject r = stored.getJSONObject(id);
                readers.put(id, new KSBLEReaderModel(id, r.getString("description"), r.getString("type"),
                        r.getInt("zone"), r.getInt("rssi"), r.getInt("mode"), false));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return readers;
    }

    /** Tells the reader callback of every known reader, or that none is in range. */
    private void reportReaders() {
        KSBLECallback callback = readerCallback;
        if (callback == null || !bleStarted) {
            return;
        }
        List<KSBLEReaderModel> inRange = new ArrayList<>(readers().values());
        onMain(() -> {
            if (inRange.isEmpty()) {
                callback.notifyState(new KSBLEReaderErrorModel(7, "No reader in range"));
            }
            for (KSBLEReaderModel reader : inRange) {
                callback.onReaderProcessUpdate(reader);
            }
        });
    }

    private static String value(Map<String, String> entries, String key, String fallback) {
        String v = entries.get(key);
        return v == null || v.isEmpty() || v.equals("null") ? fallback : v;
    }

    private static String capitalise(String word) {
        return word.isEmpty() ? word : word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1);
    }

    private void log(String line) {
        log.add(new Date() + " " + line);
    }

    private static void fail(ServiceCallback callback, int code, String description) {
        answer(callback, new KSServiceResponse(new KSServiceError(code, description)));
    }

    private static void answer(ServiceCallback callback, KSServiceResponse response) {
        onMain(() -> callback.onResponse(response));
    }

    private static void onMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
