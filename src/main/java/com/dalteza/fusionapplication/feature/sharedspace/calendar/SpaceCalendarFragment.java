/*
 * Lets the user pick a day on a month calendar for one space, see that day's bookable blocks and
 * open the booking form from a block. onCreate reads the arguments and sets up and observes a view
 * model. onViewCreated builds the calendar from the building's local today, then loads the month
 * and today's blocks behind a network check. The view model pushes loading state, day
 * availability, per-day decorators and errors back through LiveData. selectedDay is shared state:
 * date taps set it, the decorator refresh skips it, and the delayed list updates and booking taps
 * read it.
 */
package com.dalteza.fusionapplication.feature.sharedspace.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.customview.SpacingItemDecoration;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.response.DateFormats;
import com.dalteza.fusionapplication.data.repository.AvailabilityRepository;
import com.dalteza.fusionapplication.feature.sharedspace.book.BookSpaceFragment;
import com.dalteza.fusionapplication.feature.sharedspace.model.FormInputModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.DateTimeUtil;
import com.dalteza.fusionapplication.utility.FragmentUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.booking.SpacesBookingUtil;
import calendar.decorators.SpaceStatusDecorator;
import kotlin.Pair;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import timber.log.Timber;

@dagger.hilt.android.AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment.class)
public class SpaceCalendarFragment extends Hilt_SpaceCalendarFragment {

    private MaterialCalendarView calendarView;
    private RecyclerView spaceAvailabilityList;
    private AvailabilityAdapter adapter;
    private CustomTextView availabilityHeader;
    private CustomTextView noAvailabilityText;
    private InfoLabelView unavailableWarning;
    private String spaceId;
    /**
     * How many days past today can be booked. An empty day beyond that range shows a warning
     * instead of the plain no-availability text.
     */
    private int daysInAdvance;
    private String screenTitle;
    private CalendarDay selectedDay;
    private SpaceCalendarViewModel viewModel;
    /**
     * The latest decorators from the view model, keyed by day string. Keys are compared with
     * selectedDay.toString(), so the selected day is only skipped when both use the same format.
     */
    private Map<String, SpaceStatusDecorator> dayDecorators;
    /**
     * Today in the building's time zone, or in the device zone if the lookup fails. It is set in
     * onViewCreated and is the base of the booking cut-off in showNoAvailabilityText.
     */
    LocalDate timeZonedToday;

    public static SpaceCalendarFragment newInstance(String spaceId, int spacePosition, String screenTitle, int daysInAdvance) {
        Bundle args = new Bundle();
        args.putString("space_id_key", spaceId);
        args.putInt("SPACE_POSITION_KEY", spacePosition);
        args.putString("screen_title", screenTitle);
        args.putInt("SPACE_DAYS_IN_ADVANCE_KEY", daysInAdvance);
        SpaceCalendarFragment fragment = new SpaceCalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Assumes getArguments() is non-null, so the fragment must be created through newInstance.
        spaceId = args.getString("space_id_key");
        screenTitle = args.getString("screen_title");
        daysInAdvance = args.getInt("SPACE_DAYS_IN_ADVANCE_KEY");

        DateFormats dateFormats = cbreConfig.getBuildingData().dateFormats;

        // The provider is scoped to this fragment, so the same view model instance is returned
        // while the fragment lives. init is called on each onCreate.
        viewModel = new ViewModelProvider(this).get(SpaceCalendarViewModel.class);
        viewModel.init(new AvailabilityRepository(), spaceId, dateFormats);

        // Observers use the fragment, not its view, as lifecycle owner, so they are registered
        // once per onCreate and can fire when no view exists. This is why hiding checks getView().
        viewModel.loading.observe(this, isLoading -> {
            if (isLoading) {
                showLoading();
            } else {
                View view = getView();
                if (view != null) {
                    // Hiding waits 250 ms, which is longer than the 125 ms delay in
                    // showAvailabilityList. When both are posted together, the list appears before
                    // the spinner goes away.
                    view.postDelayed(this::hideLoading, 250);
                }
            }
        });

        viewModel.availability.observe(this, this::handleAvailabilityData);
        viewModel.calendarCapacity.observe(this, this::showCalendarCapacity);
        viewModel.error.observe(this, this::showError);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_space_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (cbreToolbar != null) {
            cbreToolbar.setTitle(screenTitle);
            cbreToolbar.hideLogo();
        }

        calendarView = view.findViewById(R.id.calendar_view);
        calendarView.setWeekDayFormatter(SpacesBookingUtil.getWeekdayLabels(Locale.getDefault()));
        // Paging to another month requests that month's capacity data, which arrives later through
        // calendarCapacity.
        calendarView.setOnMonthChangedListener((widget, date) ->
                AppUtils.checkNetwork(getContext(), () -> viewModel.loadMonth(date.getYear(), date.getMonth())));
        // Only selections act; deselection events are ignored. selectedDay is set before loadDay
        // so the later availability result is matched against the new day. Decorators are then
        // refreshed so the new day loses its decoration and the previous one gets it back.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            if (selected) {
                AppUtils.checkNetwork(getContext(), () -> {
                    selectedDay = date;
                    viewModel.loadDay(date);
                    updateDecorators();
                });
            }
        });

        BuildingDataModel buildingData = cbreConfig.getBuildingData();
        try {
            // ZoneId.of throws on a missing or invalid zone id; the exception is logged and the
            // device's default zone is used instead.
            timeZonedToday = LocalDate.now(ZoneId.of(buildingData.buildingTimeZone));
        } catch (Exception e) {
            Timber.e(e);
            timeZonedToday = LocalDate.now();
        }
        CalendarDay today = CalendarDay.from(timeZonedToday);
        // selectedDay is a field, so it survives view recreation while the fragment instance
        // lives. It is set to today here to match the calendar's selection.
        selectedDay = today;
        calendarView.setSelectedDate(today);
        calendarView.setCurrentDate(today);
        // Setting the minimum date to today stops past days from being selected.
        calendarView.state().edit().setMinimumDate(today).commit();
        calendarView.setSelectionColor(cbreConfig.getColors().primaryColor);
        calendarView.setWeekDayTextAppearance(R.style.CalendarDayTextAppearance_WeekDay);
        calendarView.setHeaderTextAppearance(R.style.CalendarDayTextAppearance);

        spaceAvailabilityList = view.findViewById(R.id.space_availability_list);
        spaceAvailabilityList.addItemDecoration(
                new SpacingItemDecoration((int) requireContext().getResources().getDimension(R.dimen.list_space_condensed)));
        availabilityHeader = view.findViewById(R.id.availabilityHeader);
        noAvailabilityText = view.findViewById(R.id.no_availability_text);
        unavailableWarning = view.findViewById(R.id.unavailableWarning);

        // The first load asks for the current month's capacity and today's blocks together, after
        // every view field used by the results has been assigned.
        AppUtils.checkNetwork(getContext(), () -> {
            viewModel.loadMonth(today.getYear(), today.getMonth());
            viewModel.loadDay(today);
        });
    }

    /**
     * The pair's first value is the day-of-month the list belongs to, compared later with
     * selectedDay.getDay(); the second is the list of blocks.
     */
    private void handleAvailabilityData(Pair<Integer, List<SpaceAvailabilityItem>> pair) {
        if (AppUtils2.hasItems(pair.getSecond())) {
            // List of availability entries
            showAvailabilityList(pair.getFirst(), pair.getSecond());
        } else {
            // Empty or no availability
            showNoAvailabilityText();
        }
    }

    private void showCalendarCapacity(Map<String, SpaceStatusDecorator> dayDecorators) {
        this.dayDecorators = dayDecorators;
        updateDecorators();
    }

    private void updateDecorators() {
        // Everything is removed and re-added, so the calendar reflects both the latest map and the
        // current selection. With no map yet, the calendar is left undecorated.
        calendarView.removeDecorators();
        if (dayDecorators != null) {
            for (Map.Entry<String, SpaceStatusDecorator> entry : dayDecorators.entrySet()) {
                // The selected day is left undecorated.
                if (selectedDay != null && entry.getKey().equals(selectedDay.toString())) {
                    continue;
                }
                calendarView.addDecorator(entry.getValue());
            }
        }
    }

    private void showAvailabilityList(int day, List<SpaceAvailabilityItem> availabilityItems) {
        // Runs after a short delay; the list is shown only if the selected day still matches.
        calendarView.postDelayed(() -> {
            if (spaceAvailabilityList == null || noAvailabilityText == null) {
                return;
            }
            // Drops a result that arrives after the user has picked another day. Only the day of
            // the month is compared, not the month or the year.
            if (selectedDay == null || selectedDay.getDay() != day) {
                return;
            }
            spaceAvailabilityList.setVisibility(View.VISIBLE);
            noAvailabilityText.setVisibility(View.GONE);
            unavailableWarning.setVisibility(View.GONE);
            availabilityHeader.setVisibility(View.VISIBLE);
            // The adapter is created once and reused for later days. Its click listener reads
            // selectedDay when tapped, the day whose list is shown.
            if (adapter == null) {
                adapter = new AvailabilityAdapter(availabilityItems);
                spaceAvailabilityList.setAdapter(adapter);
                adapter.setClickListener(item -> {
                    FormInputModel model = viewModel.createFormInput(selectedDay, item);
                    if (model != null) {
                        navigateToBookSpaceScreen(model);
                    }
                });
            } else {
                // After the view is recreated, the new RecyclerView holds no adapter, so the kept
                // adapter is attached again before the new items are set.
                if (spaceAvailabilityList.getAdapter() != adapter) {
                    spaceAvailabilityList.setAdapter(adapter);
                }
                adapter.setItems(availabilityItems);
                // setItems replaces the whole list, so a full refresh is signalled rather than
                // item-level changes.
                adapter.notifyDataSetChanged();
            }
        }, 125);
    }

    /**
     * Unlike showAvailabilityList, this runs at once, with no delay and no check that the result's
     * day matches selectedDay.
     */
    private void showNoAvailabilityText() {
        if (spaceAvailabilityList == null || noAvailabilityText == null || selectedDay == null) {
            return;
        }
        LocalDate cutOffDate = timeZonedToday.plusDays(daysInAdvance);
        // Example: with daysInAdvance at 30, a day 31 days after today is past the cut-off and
        // gets the warning. A day exactly 30 days ahead is not after it and gets the plain text.
        if (selectedDay.getDate().isAfter(cutOffDate)) {
            // The message is filled with the day count and with today and the cut-off, each
            // formatted as day and month.
            String messageText = getStringFromResourceWrapper(R.string.space_unavailable_message,
                    daysInAdvance, DateTimeUtil.formatDayMonth(timeZonedToday), DateTimeUtil.formatDayMonth(cutOffDate));
            unavailableWarning.setLabel(messageText);
            noAvailabilityText.setVisibility(View.GONE);
            unavailableWarning.setVisibility(View.VISIBLE);
        } else {
            noAvailabilityText.setVisibility(View.VISIBLE);
            unavailableWarning.setVisibility(View.GONE);
        }

        availabilityHeader.setVisibility(View.GONE);
        spaceAvailabilityList.setVisibility(View.GONE);
    }

    private void navigateToBookSpaceScreen(FormInputModel formInputModel) {
        // If a BookSpaceFragment is already found, the chosen input is returned to it instead of
        // opening a second one.
        BookSpaceFragment bookSpaceFragment = FragmentUtil.findFragment(BookSpaceFragment.class, this);
        if (bookSpaceFragment == null) {
            BookSpaceFragment.newInstance(spaceId, screenTitle, formInputModel, null).display(getActivity());
        } else {
            Intent data = new Intent();
            data.putExtra("FORM_INPUT_DATA_KEY", formInputModel);
            // The result is delivered by calling onActivityResult directly with request code 533
            // and RESULT_OK. The model goes under "FORM_INPUT_DATA_KEY", so the receiver must
            // match that code and key. This screen then leaves through onBackPressed.
            bookSpaceFragment.onActivityResult(533, Activity.RESULT_OK, data);
            onBackPressed();
        }
    }

}
