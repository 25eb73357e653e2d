/*
 * Tests the loading-bay request flow against a local BackendServer. The steps are: list the bays,
 * submit an empty form, filter the list, request tomorrow's first slot, then check the stored
 * request and the refusal of a second identical request. The private helpers fill the request form
 * field by field through the same widgets a user would touch. text and type are shared by
 * package-private or public access; MyBayRequestsTest imports text.
 */
package com.dalteza.fusionapplication.feature.loadingbay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.CbreModalDialog;
import com.dalteza.fusionapplication.common.ConfirmationFragment;
import com.dalteza.fusionapplication.common.SelectionDialogFragment;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.feature.filter.FilterBottomSheet;
import com.dalteza.fusionapplication.feature.loadingbay.bays.LoadingBayListFragment;
import com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

import static com.dalteza.fusionapplication.feature.vms.VmsRequestTest.find;
import static com.dalteza.fusionapplication.feature.vms.VmsRequestTest.tap;

/**
 * J50: the loading bay tile lists the bays of the user's building; a bay's form sent empty flags the empty fields; back
 * on the list, the filter narrows it to the open one, and the user requests it for tomorrow's first slot (floor, shop,
 * company, van, registration); the same slot asked for again is refused with the backend's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingBayRequestTest {

    @Test
    public void aBayIsRequestedAndTheSameSlotIsRefusedAfter() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "loading_bay");
        // The list is reached through VmsRequestTest.find, which is also used for every dialog and
        // fragment lookup in this file.
        RecyclerView bays = find(main, LoadingBayListFragment.class).requireView().findViewById(R.id.loadingBayRecyclerView);
        // Two bays are listed before any filter is applied.
        assertEquals(2, bays.getAdapter().getItemCount());

        // A bay's form sent empty flags its empty fields; left, the filter reaches the list shown again.
        bays.findViewHolderForAdapterPosition(0).itemView.performClick();
        AndroidHost.follow(main, 500);
        View empty = find(main, LoadingBayRequestFragment.class).requireView();
        Screen.tap(empty, "Submit request");
        AndroidHost.follow(main, 300);
        InfoLabelView shopError = empty.findViewById(R.id.shopNumberField).findViewById(R.id.warningLabelView);
        // The label must start with the error string formatted with an empty argument. This holds
        // when the field name is placed at the end of that string.
        assertTrue(String.valueOf(shopError.getLabel()).startsWith(main.getString(R.string.custom_field_error, "")));
        main.onBackPressed();
        AndroidHost.follow(main, 500);
        // The RecyclerView is looked up again after going back, and this new reference is what the
        // filter check below counts.
        bays = find(main, LoadingBayListFragment.class).requireView().findViewById(R.id.loadingBayRecyclerView);

        find(main, LoadingBayMainFragment.class).requireView().findViewById(R.id.menu_text).performClick();
        AndroidHost.follow(main, 300);
        FilterBottomSheet<?> filter = find(main, FilterBottomSheet.class);
        RecyclerView options = filter.requireView().findViewById(R.id.filterListView);
        // Position 2 of the filter list must be the "open" option before it is clicked; otherwise
        // the count check below would test a different filter.
        assertEquals(main.getString(R.string.loading_bay_filter_open),
                ((TextView) options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.labelView)).getText().toString());
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        Screen.tap(filter.requireView(), "Done");
        AndroidHost.follow(main, 300);
        // The count drops from 2 to 1 with the open filter applied.
        assertEquals(1, bays.getAdapter().getItemCount());

        // Adding to DAY_OF_YEAR rolls over months and years, so the last day of a year gives the
        // first day of the next.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        requestFirstSlot(main, bays, tomorrow);
        ConfirmationFragment done = find(main, ConfirmationFragment.class);
        assertEquals(main.getString(R.string.loading_bay_successfully_submitted), text(done.requireView(), R.id.confirmationTitle));
        // The confirmation carries the reference number 700, formatted into the string resource.
        assertEquals(main.getString(R.string.loading_bay_ref_num, 700), text(done.requireView(), R.id.confirmationSubtitle));
        String stored = AndroidHost.call(server.baseUrl() + "api/loadingbay/requests", "seed-user-lucia", null);
        // The typed registration "1234 ABC" must be stored as "1234ABC". Floor option 2 must store
        // "G", and vehicle option 1 must store the van label. The date is formatted with %tF in
        // year-month-day form, and comments are stored empty.
        assertTrue(stored, stored.contains("\"floor\":\"G\",\"shop\":\"12\",\"company\":\"Acme Logistics\",\"vehicle\":\""
                + main.getString(R.string.loading_bay_van) + "\",\"registration\":\"1234ABC\",\"date\":\""
                + String.format(Locale.US, "%tF", tomorrow) + "\",\"comments\":\"\""));
        // Arrival option 0, the first slot, must be stored as 06:00:00.
        assertTrue(stored, stored.contains("\"time\":\"06:00:00\""));

        // Reopening the tile shows the bay list again. The same day and the same first choices are
        // then submitted, which the backend rejects with the message checked on the modal.
        AndroidHost.openTile(main, "loading_bay");
        requestFirstSlot(main, find(main, LoadingBayListFragment.class).requireView().findViewById(R.id.loadingBayRecyclerView), tomorrow);
        View refused = find(main, CbreModalDialog.class).requireView();
        assertEquals("North bay is already booked at that time", text(refused, R.id.modalSubtitle));
        server.stop();
    }

    /** Opens the first bay listed and asks for the first slot of that day. */
    private static void requestFirstSlot(Activity main, RecyclerView bays, Calendar day) throws Exception {
        bays.findViewHolderForAdapterPosition(0).itemView.performClick();
        AndroidHost.follow(main, 500);
        View form = find(main, LoadingBayRequestFragment.class).requireView();
        // Floor option 2 is the one the stored-request check expects as "G".
        choose(main, form, R.id.floorNumberField, 2);
        type(form, R.id.shopNumberField, "12");
        tap(form.findViewById(R.id.accessDateField).findViewById(R.id.inputView));
        AndroidHost.follow(main, 300);
        DatePickerDialog date = find(main, DatePickerDialog.class);
        // Calendar.MONTH is zero-based and is passed unchanged, matching the picker's own month
        // numbering.
        date.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Selecting a day alone does not close the picker; the OK button confirms it.
        date.requireView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        AndroidHost.follow(main, 300);
        // The arrival slot is chosen only after the date has been confirmed; this order is kept on
        // every request.
        choose(main, form, R.id.arrivalTimeField, 0);
        type(form, R.id.companyField, "Acme Logistics");
        choose(main, form, R.id.vehicleDetailsField, 1);
        type(form, R.id.registrationNumberField, "1234 ABC");
        Screen.tap(form, "Submit request");
        // The longer wait covers the submit and the backend's answer before callers look for the
        // confirmation or the refusal.
        AndroidHost.follow(main, 800);
    }

    /** Taps a selection field and picks the option at this position in the list it opens. */
    private static void choose(Activity main, View form, int field, int position) throws Exception {
        // Each selection field opens a SelectionDialogFragment. onSelection is called on it
        // directly with the list position, so no list row needs to be on screen.
        tap(form.findViewById(field).findViewById(R.id.inputView));
        AndroidHost.follow(main, 300);
        find(main, SelectionDialogFragment.class).onSelection(position);
        AndroidHost.follow(main, 300);
    }

    /**
     * Each form field is a container whose inner inputView is the EditText; a field without one
     * fails with a cast or null error.
     */
    static void type(View form, int field, String text) {
        ((EditText) form.findViewById(field).findViewById(R.id.inputView)).setText(text);
    }

    /**
     * A ClassCastException follows if the id is not a TextView, and a NullPointerException if it
     * is absent under the parent.
     */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
