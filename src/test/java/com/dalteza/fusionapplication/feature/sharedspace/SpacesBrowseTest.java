/*
 * Checks browsing of shared spaces against a local backend server: the spaces list, one space's
 * calendar and free blocks, and the filter sheet narrowing the list. openCalendar and pickDay are
 * public helpers that SpacesBookTest reuses. openCalendar leaves a SpaceCalendarFragment on
 * screen, and pickDay must be called after it. Calendar and date pickers are driven by calling
 * their listeners directly, with Robolectric reflection reaching the fields involved, and
 * AndroidHost.follow runs after each step before the screen is read.
 */
package com.dalteza.fusionapplication.feature.sharedspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.SelectionDialogFragment;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.feature.sharedspace.book.BookSpaceFragment;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarFragment;
import com.dalteza.fusionapplication.feature.sharedspace.filter.SpacesFilterSheet;
import com.dalteza.fusionapplication.feature.sharedspace.sharedspace.SharedSpaceFragment;
import com.dalteza.fusionapplication.feature.vms.VmsRequestTest;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import backend.BackendServer;
import calendar.decorators.SpaceStatusDecorator;
import start.AndroidHost;

/**
 * J33: a registered user opens Spaces from the menu and sees the building's three spaces with their seats and price;
 * a space's calendar marks the month's days and lists the free blocks of the day picked; after a space is opened and
 * left, the filter sheet flags a missing date and duration, offers the building's space categories and narrows the list
 * to the meeting rooms with seats enough.
 */
@RunWith(RobolectricTestRunner.class)
public class SpacesBrowseTest {

    /**
     * Computed once when the class loads, in the Europe/Madrid zone rather than the device's. For
     * example, run at 23:30 UTC, Madrid is already on the next day, so TOMORROW falls two days
     * after the UTC date.
     */
    public static final LocalDate TOMORROW = LocalDate.now(ZoneId.of("Europe/Madrid")).plusDays(1);

    @Test
    public void theSpacesListAndADaysFreeBlocks() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        Activity now = AndroidHost.openTile(main, "spaces");
        RecyclerView list = now.findViewById(R.id.space_list);
        // Each row is the texts of its visible views joined with " | ", so contains checks match
        // any part of a row.
        List<String> rows = Screen.rows(list);
        // The seeded building has three spaces, and the third row must hold the auditorium and the
        // price 15.00.
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.get(2), rows.get(2).contains("Auditorium") && rows.get(2).contains("15.00"));

        openCalendar(main, list, "Sala Retiro");
        // The month calendar is the MaterialCalendarView inside the last added
        // SpaceCalendarFragment.
        MaterialCalendarView calendar = Screen.fragment(main, SpaceCalendarFragment.class).requireView().findViewById(R.id.calendar_view);
        // The decorators field is read by reflection, and the assignment treats every decorator in
        // it as a SpaceStatusDecorator.
        List<SpaceStatusDecorator> days = ReflectionHelpers.getField(calendar, "decorators");
        assertFalse(days.isEmpty());
        // CalendarDay takes a threeten backport date, so the java.time date is converted through
        // its ISO string.
        CalendarDay tomorrow = CalendarDay.from(org.threeten.bp.LocalDate.parse(TOMORROW.toString()));
        // A day may match several decorators, and every one that covers tomorrow must show no
        // status mark while nothing is booked.
        for (SpaceStatusDecorator day : days) {
            if (day.shouldDecorate(tomorrow)) assertFalse("a free day has no mark", day.hasStatusIndicator());
        }
        RecyclerView blocks = pickDay(main, TOMORROW);
        // With nothing booked, tomorrow has a single free block covering the whole bookable day.
        assertEquals(List.of("08:00 - 20:00"), Screen.rows(blocks));
        server.stop();
    }

    @Test
    public void theFilterShowsOnlyTheSpacesWithSeatsEnough() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        Activity now = AndroidHost.openTile(main, "spaces");
        // A space opened and left: the filter reaches the list shown again.
        Screen.rowWith(now.findViewById(R.id.space_list), "Sala Retiro").findViewById(R.id.space_description_view).performClick();
        AndroidHost.follow(main, 500);
        // Back leaves the space that was opened; then the SharedSpaceFragment's menu icon opens
        // the filter sheet.
        main.onBackPressed();
        AndroidHost.follow(main, 500);
        Screen.fragment(main, SharedSpaceFragment.class).requireView().findViewById(R.id.menu_icon).performClick();
        AndroidHost.follow(main, 300);
        View sheet = Screen.fragment(main, SpacesFilterSheet.class).requireView();
        // Applying with nothing filled in must leave a warning label under both the date-time
        // field and the duration field.
        start.Screen.tap(sheet, "Apply filters");
        AndroidHost.follow(main, 300);
        for (int field : new int[] {R.id.dateTimeField, R.id.durationField}) {
            InfoLabelView error = sheet.findViewById(field).findViewById(R.id.warningLabelView);
            // The error string is formatted with an empty field name, so this checks only the
            // message prefix shared by both fields.
            assertTrue(String.valueOf(error.getLabel()).startsWith(main.getString(R.string.custom_field_error, "")));
        }
        // VmsRequestTest.tap and find are reused to tap the input and get the picker dialog it
        // opened.
        VmsRequestTest.tap(sheet.findViewById(R.id.dateTimeField).findViewById(R.id.inputView));
        AndroidHost.follow(main, 300);
        DatePickerDialog date = VmsRequestTest.find(main, DatePickerDialog.class);
        // The date picker takes a zero-based month, hence the minus one; for example, March is
        // passed as 2.
        date.onDayOfMonthSelected(TOMORROW.getYear(), TOMORROW.getMonthValue() - 1, TOMORROW.getDayOfMonth());
        // OK confirms the date, after which a TimePickerDialog is expected on screen.
        date.requireView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        AndroidHost.follow(main, 300);
        TimePickerDialog time = VmsRequestTest.find(main, TimePickerDialog.class);
        // The time listener is called directly with 10:00:00, and the dialog is then closed by
        // hand.
        time.getOnTimeSetListener().onTimeSet(time, 10, 0, 0);
        time.dismiss();
        VmsRequestTest.tap(sheet.findViewById(R.id.durationField).findViewById(R.id.inputView));
        AndroidHost.follow(main, 300);
        // Duration option 3 is picked by index; its label is not checked.
        VmsRequestTest.find(main, SelectionDialogFragment.class).onSelection(3);
        ((EditText) sheet.findViewById(R.id.capacityField).findViewById(R.id.inputView)).setText("10");
        // A capacity of 10 was typed on the line above; the categories dialog is opened next.
        VmsRequestTest.tap(sheet.findViewById(R.id.categoriesField).findViewById(R.id.inputView));
        AndroidHost.follow(main, 300);
        SelectionDialogFragment categories = VmsRequestTest.find(main, SelectionDialogFragment.class);
        // The categories come from the backend, with the All entry from the app's strings last.
        assertEquals(List.of("Meeting rooms", "Event spaces", main.getString(R.string.common_all)), Screen.rows(categories.requireView().findViewById(R.id.itemsList)));
        // Index 0 picks Meeting rooms.
        categories.onSelection(0);
        start.Screen.tap(sheet, "Apply filters");
        AndroidHost.follow(main, 500);
        List<String> rows = Screen.rows(now.findViewById(R.id.space_list));
        // With both category and capacity applied, only Sala Retiro remains.
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Sala Retiro"));
        server.stop();
    }

    /** Taps the space in the list, then the booking form's date, which opens the space's calendar. */
    public static void openCalendar(Activity main, RecyclerView list, String space) throws Exception {
        // The row's description view is clicked to open the space's booking form.
        Screen.rowWith(list, space).findViewById(R.id.space_description_view).performClick();
        AndroidHost.follow(main, 500);
        View date = Screen.fragment(main, BookSpaceFragment.class).requireView().findViewById(R.id.select_date_view);
        // The date input is sent a bare ACTION_UP event at the current uptime, with equal down and
        // event times and coordinates 0,0; this opens the calendar.
        long time = SystemClock.uptimeMillis();
        date.findViewById(R.id.inputView).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
        AndroidHost.follow(main, 500);
    }

    /** Taps a day in the calendar (the calendar view tells its listener, as on a phone); answers the list of its free blocks. */
    public static RecyclerView pickDay(Activity main, LocalDate day) throws Exception {
        View screen = Screen.fragment(main, SpaceCalendarFragment.class).requireView();
        // The MaterialCalendarView's first child is cast to a platform CalendarView, whose
        // date-change listener is read by reflection from its delegate's fields.
        CalendarView calendar = (CalendarView) ((MaterialCalendarView) screen.findViewById(R.id.calendar_view)).getChildAt(0);
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        // CalendarView months are zero-based as well, so July becomes 6.
        listener.onSelectedDayChange(calendar, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        AndroidHost.follow(main, 500);
        // The free-block list is in the calendar fragment's view, so it is read from the view
        // captured before the day was picked.
        return screen.findViewById(R.id.space_availability_list);
    }
}
