package com.dalteza.fusionapplication.feature.braxos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J58: a user registers for lift access with the PIN the backend texted (a wrong one is refused, resend texts a new
 * one), the beacon at the ground-floor landing is seen, the user picks floor 5 and calls a lift; the dialog shows the
 * car the backend sent.
 */
@RunWith(RobolectricTestRunner.class)
public class BraxosLiftTest {

    @Test
    public void aTextedPinGivesLiftAccessAndACarComes() throws Exception {
        BackendServer server = BackendServer.start();
        AndroidHost.bluetoothAndLocationOn();
        Application app = ApplicationProvider.getApplicationContext();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "braxos_elevator_access");
        AndroidHost.follow(main, 500);
        Screen.tap(Screen.content(main).requireView(), "Confirm details");
        AndroidHost.follow(main, 500);

        View pinScreen = Screen.content(main).requireView();
        String first = lastPin(server);
        ((EditText) pinScreen.findViewById(R.id.pin_entry)).setText(first.equals("111111") ? "222222" : "111111");
        Screen.tap(pinScreen, "Register");
        AndroidHost.follow(main, 300);
        assertEquals(View.VISIBLE, pinScreen.findViewById(R.id.pin_error).getVisibility());

        // Resend: a new PIN is texted, the first no longer counts.
        TextView resend = pinScreen.findViewById(R.id.resend);
        ((Spanned) resend.getText()).getSpans(0, resend.getText().length(), ClickableSpan.class)[0].onClick(resend);
        AndroidHost.follow(main, 300);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof BraxosResendPinBottomSheet) Screen.tap(f.requireView(), "Resend");
        }
        // The text goes out when the backend answers, which a busy machine may take a while to do.
        String second = first;
        for (int i = 0; i < 40 && second.equals(first); i++) {
            AndroidHost.follow(main, 250);
            second = lastPin(server);
        }
        assertNotEquals(first, second);
        ((EditText) pinScreen.findViewById(R.id.pin_entry)).setText(second);
        Screen.tap(pinScreen, "Register");
        AndroidHost.follow(main, 800);
        Fragment elevator = Screen.content(main);
        assertTrue(String.valueOf(elevator), elevator instanceof BraxosElevatorFragment);

        // The beacon of lift group 7 at the landing advertises, as the Bluetooth scanner reports it.
        byte[] advert = new byte[30];
        byte[] frame = {26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(frame, 0, advert, 0, frame.length);
        advert[22] = 0; advert[23] = 7;   // major: car group 7
        advert[24] = 0; advert[25] = 0;   // minor: not busy, in service
        advert[26] = (byte) -59;          // signal at one metre
        ScanRecord record = ScanRecord.parseFromBytes(java.util.Arrays.copyOf(advert, 27));
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ScanResult beacon = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), record, -60, SystemClock.elapsedRealtimeNanos());
        View panel = null;
        for (int i = 0; i < 40 && panel == null; i++) {
            advertise(adapter, beacon);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(250);
            panel = elevator.requireView().findViewById(R.id.from_floor);
        }
        assertEquals("Ground floor", ((TextView) panel).getText().toString());
        // As the call becomes possible the screen looks for the beacons once more and puts up a new panel, which drops a
        // floor picked on the one before: the user waits until the call is possible and the panel stays.
        BraxosElevatorViewModel lift = ((BraxosElevatorFragment) elevator).getViewModel();
        Object before = null;
        for (int i = 0, same = 0; i < 40 && same < 3; i++) {
            advertise(adapter, beacon);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(250);
            Object now = Boolean.TRUE.equals(lift.getCallEnabled().getValue()) ? elevatorItem(lift) : null;
            same = now != null && now == before ? same + 1 : 0;
            before = now;
        }

        // A pick that met a new panel is made again.
        boolean picked = false;
        for (int tap = 0; tap < 3 && !picked; tap++) {
            elevator.requireView().findViewById(R.id.to_floor).performClick();
            AndroidHost.follow(main, 300);
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if ("destinationFloors".equals(f.getTag()) && f.getView() != null) clickText(f.requireView(), "Floor 5");
            }
            AndroidHost.follow(main, 300);
            picked = "Floor 5".equals(((TextView) elevator.requireView().findViewById(R.id.to_floor)).getText().toString());
        }
        assertTrue(picked);
        // The user still stands at the landing, where the beacon keeps advertising.
        advertise(adapter, beacon);
        Screen.tap(elevator.requireView(), "Call elevator");
        BraxosElevatorCalledDialog called = null;
        for (int i = 0; i < 20 && called == null; i++) {
            advertise(adapter, beacon);
            AndroidHost.follow(main, 200);
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof BraxosElevatorCalledDialog) called = (BraxosElevatorCalledDialog) f;
            }
        }
        View dialog = called.requireView();
        assertTrue(((TextView) dialog.findViewById(R.id.braxos_elevator_called_destination)).getText().toString().contains("Floor 5"));
        assertTrue(((TextView) dialog.findViewById(R.id.braxos_elevator_called_car_text)).getText().toString().contains("A"));
        server.stop();
    }

    /** The beacon's frame as the Bluetooth scanner hands it to the app's scan callback. */
    private static void advertise(BluetoothAdapter adapter, ScanResult beacon) {
        ScanResult now = new ScanResult(beacon.getDevice(), beacon.getScanRecord(), beacon.getRssi(), SystemClock.elapsedRealtimeNanos());
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, now);
        }
    }

    /** The lift panel the screen's list holds, if any. */
    private static Object elevatorItem(BraxosElevatorViewModel lift) {
        if (lift.getItems().getValue() == null) return null;
        for (Object item : lift.getItems().getValue()) {
            if (item instanceof BraxosElevatorItem) return item;
        }
        return null;
    }

    /** The PIN of the last text message the backend sent. */
    private static String lastPin(BackendServer server) {
        List<JsonObject> sent = server.sentEmails();
        JsonObject text = sent.get(sent.size() - 1);
        assertEquals("+34600111222", text.get("to").getAsString());
        return text.get("pin").getAsString();
    }

    /** Taps the row showing this text. */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
