/*
 * Fills in the visitor invitation form through its own widgets and pickers, then reads the stored
 * invitation back from the API. The floor sheet, date picker, time picker and terms sheet are each
 * found as the last fragment of their type. Each one has to be opened by its field before it is
 * found, which is why AndroidHost.follow runs after every tap. The first submit leaves out the
 * visitor's name and must store nothing and flag the field. The second submit must reach the
 * confirmation and store the invitation with exact fields. tap and find are public static so other
 * tests reuse them.
 */
package com.dalteza.fusionapplication.feature.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.ConfirmationFragment;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.customview.multiselect.MultiSelectBottomSheet;
import com.dalteza.fusionapplication.feature.vms.request.VmsRequestFragment;
import com.dalteza.fusionapplication.feature.vms.request.VmsTermsSheet;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J48: from the visitor management tile the user invites a visitor for tomorrow 10:00-12:00 to Floor 3, accepting the
 * terms; the first "+" adds a second visitor, "-" takes it off; a visitor with no name is refused first, as the form
 * refuses it; the stand-in stores the invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class VmsRequestTest {

    @Test
    public void aVisitorIsInvitedAndOneWithNoNameIsRefused() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "visitor_management");
        // The create button is a wrapper view; the click goes to the inner button.
        main.findViewById(R.id.createNewBtn).findViewById(R.id.button).performClick();
        AndroidHost.follow(main, 500);
        View form = find(main, VmsRequestFragment.class).requireView();

        // The field's input reacts to a touch rather than a click, so a DOWN and UP pair opens the
        // floor sheet.
        tap(form.findViewById(R.id.floorNumberField).findViewById(R.id.inputView));
        AndroidHost.follow(main, 300);
        MultiSelectBottomSheet floors = find(main, MultiSelectBottomSheet.class);
        Screen.tap(floors.requireView(), "Floor 3");
        // The chosen floor takes effect only through the sheet's Done.
        Screen.tap(floors.requireView(), "Done");
        AndroidHost.follow(main, 300);

        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over into the month and year, so the last day of a year gives the
        // first day of the next.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tap(form.findViewById(R.id.arrivalField).findViewById(R.id.inputView));
        AndroidHost.follow(main, 300);
        DatePickerDialog date = find(main, DatePickerDialog.class);
        // Calendar months start at zero, and the picker takes them in the same form.
        date.onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.requireView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        AndroidHost.follow(main, 300);
        // No tap comes first here: the arrival time picker is expected to be up once the date is
        // confirmed.
        pickTime(main, 10);
        tap(form.findViewById(R.id.singleDepartureField).findViewById(R.id.inputView));
        AndroidHost.follow(main, 300);
        pickTime(main, 12);

        form.findViewById(R.id.termsLabel).performClick();
        AndroidHost.follow(main, 300);
        // The terms sheet is closed through its inner button, after the terms label opened it.
        find(main, VmsTermsSheet.class).requireView().findViewById(R.id.closeBtn).findViewById(R.id.button).performClick();

        // The first "+" adds a second visitor and "-" takes it off again.
        ViewGroup visitors = form.findViewById(R.id.container);
        int shown = visitors.getChildCount();
        form.findViewById(R.id.submitBtn).findViewById(R.id.addBtn).performClick();
        // The add and remove buttons live inside the submit view, and each changes the visitor
        // count by one.
        assertEquals(shown + 1, visitors.getChildCount());
        form.findViewById(R.id.submitBtn).findViewById(R.id.removeBtn).performClick();
        assertEquals(shown, visitors.getChildCount());

        View visitor = form.findViewById(R.id.visitorDetailsView);
        ((EditText) visitor.findViewById(R.id.emailField).findViewById(R.id.inputView)).setText("marta@example.com");
        ((EditText) visitor.findViewById(R.id.companyField).findViewById(R.id.inputView)).setText("Acme");
        View submit = form.findViewById(R.id.submitBtn).findViewById(R.id.button);
        submit.performClick();
        AndroidHost.follow(main, 500);
        // The email being absent shows that the refused form sent nothing to the backend.
        assertFalse(AndroidHost.call(server.baseUrl() + "api/vms/invitations", "seed-user-lucia", null).contains("marta@example.com"));
        InfoLabelView nameError = visitor.findViewById(R.id.nameField).findViewById(R.id.warningLabelView);
        // The error is formatted with an empty argument, so startsWith accepts any field name
        // added at the end of the message.
        assertTrue(String.valueOf(nameError.getLabel()).startsWith(main.getString(R.string.custom_field_error, "")));

        ((EditText) visitor.findViewById(R.id.nameField).findViewById(R.id.inputView)).setText("Marta Diaz");
        submit.performClick();
        AndroidHost.follow(main, 800);

        ConfirmationFragment done = find(main, ConfirmationFragment.class);
        assertEquals(main.getString(R.string.vms_invitation_success_title),
                ((TextView) done.requireView().findViewById(R.id.confirmationTitle)).getText().toString());
        // 600 is the id the stored invitation is checked for below.
        assertTrue(((TextView) done.requireView().findViewById(R.id.confirmationSubtitle)).getText().toString().contains("600"));
        // %tF gives the date as four-digit year, month and day joined by dashes, the form the
        // backend stores.
        String day = String.format(Locale.US, "%tF", tomorrow);
        String stored = AndroidHost.call(server.baseUrl() + "api/vms/invitations", "seed-user-lucia", null);
        // The substrings depend on the key order and compact spacing of the backend's JSON.
        assertTrue(stored, stored.contains("\"id\":600,\"userId\":\"1\",\"buildingId\":\"1\",\"status\":\"active\",\"visitType\":\"single\",\"startDate\":\""
                + day + "\",\"startTime\":\"10:00\",\"endDate\":\"" + day + "\",\"endTime\":\"12:00\""));
        assertTrue(stored, stored.contains("\"floorAccess\":[{\"floorName\":\"Floor 3\"}],\"visitors\":[{\"name\":\"Marta Diaz\",\"email\":\"marta@example.com\""));
        server.stop();
    }

    /** Picks the hour in the time picker the field opened, as its OK button hands it on. */
    static void pickTime(Activity main, int hour) throws Exception {
        // Calls the picker's listener directly with minute and second 0, as the OK button would,
        // then closes the dialog.
        TimePickerDialog time = find(main, TimePickerDialog.class);
        time.getOnTimeSetListener().onTimeSet(time, hour, 0, 0);
        time.dismiss();
        AndroidHost.follow(main, 300);
    }

    /** A finger's tap on a view that reacts to touch. */
    public static void tap(View view) {
        // DOWN and UP go to the same point 50 ms apart; the view itself decides from them whether
        // a tap took place.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The last fragment of this type shown, on the screen or in a screen's tabs. */
    public static <T extends Fragment> T find(Activity main, Class<T> type) {
        // Searches the activity's fragments and their children, and turns a miss into an
        // AssertionError naming the type.
        T found = find(((FragmentActivity) main).getSupportFragmentManager(), type);
        if (found == null) throw new AssertionError("No " + type.getSimpleName() + " shown");
        return found;
    }

    /**
     * A later match replaces an earlier one, and a match inside a fragment's children replaces the
     * fragment itself. The result is the last match, searched depth-first.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) found = type.cast(fragment);
            // Only added fragments are searched further, since getChildFragmentManager throws for
            // a fragment that is not attached.
            T inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) found = inner;
        }
        return found;
    }
}
