/*
 * Static helpers around the mobile-access keys library. They turn a typed card code into a
 * normalized character array and a dashed display string, and validate the dashed form as it is
 * typed. They also start and stop Bluetooth reader scanning and NFC card emulation, build the
 * foreground notification whose stop action targets the service, and give vibration feedback.
 * handleScreenAction ties scanning and emulation to the screen: both start after an unlock and
 * both stop when the screen turns off while locked, but only when the stored preferences require
 * an unlock. Two static flags are shared across the process: an enabled flag that is only stored
 * and read, and the last-input-full flag used by validateCardFormat.
 */
package app.hid2;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;

import androidx.core.app.NotificationCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.feature.hid.service.HidService;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.PermissionUtilsKt;
import com.hid.origo.api.OrigoMobileKeysApi;
import com.hid.origo.api.OrigoReaderConnectionController;
import com.hid.origo.api.ble.OrigoOpeningTrigger;
import com.hid.origo.api.ble.OrigoScanConfiguration;
import com.hid.origo.api.ble.OrigoTwistAndGoOpeningTrigger;

import java.util.ArrayList;
import java.util.List;

public class HidUtils {
    /**
     * Set and read only through setHidEnabled and isHidEnabled; nothing here derives it.
     */
    private static boolean hidEnabled;
    /**
     * Records whether the previous validateCardFormat call saw a full 19-character input, so that
     * method's result depends on the order of calls.
     */
    private static boolean lastInputFull;

    /**
     * Joins the non-null characters and adds a dash after every fourth index, except after the
     * last slot. A full 16-slot array holding A to P gives ABCD-EFGH-IJKL-MNOP. Null slots are
     * skipped, but the dash test still uses the index: an array with eight letters followed by
     * nulls gives ABCD-EFGH-, with a dash after index 7.
     */
    public static String formatCode(char[] code) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < code.length; i++) {
            if (code[i] != '\0') {
                sb.append(code[i]);

                if (i > 0 && i < code.length - 1 && (i + 1) % 4 == 0) {
                    sb.append('-');
                }
            }
        }

        return sb.toString();
    }

    public static void disableHce() {
        // The controller is obtained outside the try, so only the disable call itself is guarded
        // against exceptions.
        OrigoReaderConnectionController controller = OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController();

        try {
            controller.disableHce();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void enableHceIfSupported(Context context) {
        if (HidUtils.isNfcSupported(context)) {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);

            // isNfcSupported has already ruled out a null adapter before isEnabled is called here.
            // Emulation is turned on only while NFC is switched on in the system.
            if (nfcAdapter.isEnabled()) {
                OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController().enableHce();
            }
        }
    }

    /**
     * Maps the action to a priority and a channel id. The two known actions are matched
     * case-insensitively and then rewritten to their lowercase form, so the service receives the
     * exact string. Any other action gets an empty channel id and an empty action, and
     * createServiceIntent then leaves the action unset on the intent.
     */
    public static Notification buildNotification(Context context, String action, String contentTitle, String contentText, String actionTitle) {
        int priority;
        String channelId = "";

        if ("stop_hid_monitor_service".equalsIgnoreCase(action)) {
            priority = Notification.PRIORITY_DEFAULT;
            channelId = "General notification channel";
            action = "stop_hid_monitor_service";
        } else if ("stop_hid_bt_service".equalsIgnoreCase(action)) {
            priority = Notification.PRIORITY_LOW;
            channelId = "Mobile access notification channel";
            action = "stop_hid_bt_service";
        } else {
            priority = Notification.PRIORITY_DEFAULT;
            action = "";
        }

        PendingIntent pendingIntent = HidUtils.createServicePendingIntent(context, action);

        // The single action button fires the pending service intent built above. setOnlyAlertOnce
        // keeps later updates of the same notification from alerting again.
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher_notification)
                .setContentTitle(contentTitle)
                .setOnlyAlertOnce(true)
                .setContentText(contentText)
                .setPriority(priority)
                .addAction(0, actionTitle, pendingIntent)
                .build();

        return notification;
    }

    public static boolean isHidEnabled() {
        return HidUtils.hidEnabled;
    }

    /**
     * Returns null for a null context. A blank action leaves the intent without an action.
     */
    public static Intent createServiceIntent(Context context, String action) {
        if (context == null) {
            return null;
        }

        Intent intent = new Intent(context, HidService.class);

        if (AppUtils2.isNotBlank(action)) {
            intent.setAction(action);
        }

        return intent;
    }

    public static PendingIntent createServicePendingIntent(Context context, String action) {
        Intent intent = createServiceIntent(context, action);

        if (intent == null) {
            return null;
        }

        // All calls share request code 0, but intents that differ in action are still distinct
        // pending intents, because the action takes part in intent matching.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * A count of 0 means the first launch and puts the intro page ahead of the four fixed pages,
     * giving five layouts. Any other count gives four.
     */
    public static ArrayList<Integer> tutorialLayouts(int firstTimeLaunchCount) {
        ArrayList<Integer> items = new ArrayList<>();

        if (firstTimeLaunchCount == 0) {
            items.add(R.layout.fragment_hid_tutorial_first_page);
        }

        items.add(R.layout.fragment_hid_tutorial_touch_and_go);
        items.add(R.layout.fragment_hid_tutorial_twist_and_go);
        items.add(R.layout.fragment_hid_tutorial_bt_nfc_wallet);
        items.add(R.layout.fragment_hid_tutorial_phone_access_settings);

        return items;
    }

    public static boolean isBluetoothSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isNfcSupported(Context context) {
        if (context == null) {
            return false;
        }

        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    /**
     * Accepts up to 19 characters, where indexes 4, 9 and 14 must be dashes and every other
     * position a letter or digit. ABCD-EFGH-IJKL-MNOP passes, and shorter partial input such as
     * ABCD- is also accepted.
     */
    public static boolean validateCardFormat(Editable data) {
        boolean isValid = data.length() <= 19;

        for (int i = 0; i < data.length(); i++) {
            if (i > 0 && (i + 1) % 5 == 0) {
                isValid &= '-' == data.charAt(i);
            } else {
                isValid &= Character.isLetterOrDigit(data.charAt(i));
            }
        }

        // The first time the input reaches full length it is reported as invalid; the next check reports the real result
        if (!lastInputFull && data.length() == 19) {
            lastInputFull = true;
        } else {
            lastInputFull = false;
            return isValid;
        }

        return false;
    }

    public static void setHidEnabled(boolean hidEnabled) {
        HidUtils.hidEnabled = hidEnabled;
    }

    /**
     * Scans only when no Bluetooth permission is missing and an adapter exists and is turned on.
     * The adapter check comes before isEnabled, so a device without Bluetooth is never asked
     * whether it is on.
     */
    public static void startBluetoothScanning(Context context) {
        Resources resources = context.getResources();

        if (!PermissionUtilsKt.isAnyPermissionMissing(context, AppConsts.bluetoothPermissions)
                && HidUtils.isBluetoothSupported() && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            OrigoReaderConnectionController controller = OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController();

            // A scan that is already running is left alone rather than started again with a new
            // notification.
            if (!controller.isScanning()) {
                Notification notification = HidUtils.buildNotification(context, "stop_hid_bt_service",
                        resources.getString(R.string.hid_notification_title_hid_bt_service),
                        resources.getString(R.string.hid_notification_title_hid_bt_service_description),
                        resources.getString(R.string.hid_notification_action_title_stop_service));
                // The notification goes to the controller for foreground scanning, with its stop
                // button aimed at the service.
                controller.startForegroundScanning(notification);
            }
        }
    }

    public static void stopScanning() {
        OrigoReaderConnectionController controller = OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController();

        try {
            controller.stopScanning();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Copies up to 16 letters or digits in upper case and drops everything else, such as dashes.
     * For example, ab-12 yields A, B, 1 and 2 followed by twelve null characters. Anything after
     * the sixteenth valid character is ignored. formatCode skips this null padding.
     */
    public static char[] normalizeKey(Editable editable) {
        char[] hidCode = new char[16];
        int validIndex = 0;

        for (int i = 0; i < editable.length() && validIndex < hidCode.length; i++) {
            char original = editable.charAt(i);

            if (Character.isLetterOrDigit(original)) {
                hidCode[validIndex++] = Character.toUpperCase(original);
            }
        }

        return hidCode;
    }

    /**
     * The action must be non-null, since equals is called on it. After ACTION_USER_PRESENT with
     * the keyguard unlocked, scanning and emulation start; after ACTION_SCREEN_OFF with the
     * keyguard locked, both stop. Either branch runs only when the stored preferences have
     * unlockRequired set, and other actions do nothing.
     */
    public static void handleScreenAction(Context context, String action) {
        if (action.equals(Intent.ACTION_USER_PRESENT)) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            if (keyguardManager != null) {
                SharedPrefWrapper prefWrapper = new SharedPrefWrapper(context);

                if (!keyguardManager.isKeyguardLocked() && prefWrapper.getHidPreferences().unlockRequired) {
                    HidUtils.startBluetoothScanning(context);
                    HidUtils.enableHceIfSupported(context);
                }
            }
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            if (keyguardManager != null) {
                SharedPrefWrapper prefWrapper = new SharedPrefWrapper(context);

                if (keyguardManager.isKeyguardLocked() && prefWrapper.getHidPreferences().unlockRequired) {
                    HidUtils.stopScanning();
                    HidUtils.disableHce();
                }
            }
        }
    }

    /**
     * Copies the stored twist-and-go preference onto the first twist-and-go trigger under the root
     * opening trigger. A null configuration or an empty trigger list leaves everything unchanged.
     */
    public static void applyTwistAndGoSetting(Context context, OrigoScanConfiguration scanConfiguration) {
        SharedPrefWrapper prefWrapper = new SharedPrefWrapper(context);

        if (scanConfiguration != null) {
            List<OrigoOpeningTrigger> openingTriggers = scanConfiguration.getRootOpeningTrigger().getOpeningTriggers();

            if (AppUtils2.hasItems(openingTriggers)) {
                for (OrigoOpeningTrigger trigger : openingTriggers) {
                    if (trigger instanceof OrigoTwistAndGoOpeningTrigger) {
                        trigger.setEnabled(prefWrapper.getHidPreferences().twistAndGoEnabled);
                        // Only the first matching trigger is updated.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Vibrates for 500 ms, but only when the stored preferences enable vibration and the device
     * has a vibrator.
     */
    public static void vibrateFeedback(Context context) {
        SharedPrefWrapper prefWrapper = new SharedPrefWrapper(context);

        if (prefWrapper.getHidPreferences().vibrationEnabled) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            if (vibrator != null && vibrator.hasVibrator()) {
                // VibrationEffect needs API 26, so older releases fall back to the plain 500 ms
                // vibrate call.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(500);
                }
            }
        }
    }
}
