/*
 * Shows the user's shared-space bookings and acts as the view for BookedSpacesPresenter. onCreate
 * builds a BookingsState over a new AvailabilityRepository, creates the presenter from that state
 * and this fragment, then registers the presenter with the state. onViewCreated looks up the views
 * and, after a network check, asks the presenter to load bookings; pull-to-refresh asks again with
 * true. The presenter calls back into the loading, list, empty-state, unlock and cancellation
 * methods here. Row actions from the adapter go back to the presenter, while details open a
 * BookedSpaceFragment. The view fields are null until onViewCreated runs, which is why the list
 * callbacks check them.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookings;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.CbreModalDialog;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.SpacingItemDecoration;
import com.dalteza.fusionapplication.data.repository.AvailabilityRepository;
import com.dalteza.fusionapplication.feature.sharedspace.bookedspace.BookedSpaceFragment;
import com.dalteza.fusionapplication.feature.sharedspace.sharedspace.SharedSpaceFragment;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.util.List;

import app.format.ViewExtensionsKt;

public class BookedSpacesFragment extends CbreFragment implements BookedSpacesPresenter.View {

	/**
	 * Created in onCreate, so it belongs to the fragment instance rather than to one view.
	 */
	private BookedSpacesPresenter presenter;

	private RecyclerView bookedSpaceList;
	private View progressBar;
	private SwipeRefreshLayout refreshLayout;
	private ViewGroup noBookingLayout;

	/**
	 * Public no-argument constructor, which the framework needs to recreate the fragment.
	 */
	public BookedSpacesFragment() {
	}

	public static BookedSpacesFragment newInstance() {
		return new BookedSpacesFragment();
	}

	@Override
	public void hideLoading() {
		// Clears both indicators, because a load may have been started by the initial request or
		// by a pull-to-refresh.
		progressBar.setVisibility(View.GONE);
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The state and the presenter refer to each other, so the presenter is built from the
		// state first and only then registered on it.
		BookingsState bookingsState = new BookingsState(new AvailabilityRepository());
		presenter = new BookedSpacesPresenter(bookingsState, this);
		bookingsState.register(presenter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Runs on every view creation, so the screen is tracked again each time the view is
		// rebuilt.
		AnalyticsTracker.trackScreen(getActivity(), ScreenName.SPACES_MYBOOKINGS.getKey());

		return inflater.inflate(R.layout.fragment_booked_spaces, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bookedSpaceList = view.findViewById(R.id.booked_space_list);
		progressBar = view.findViewById(R.id.progress_bar);
		refreshLayout = view.findViewById(R.id.swipeRefreshSpaceBookings);
		noBookingLayout = view.findViewById(R.id.no_booking_layout);

		ViewExtensionsKt.replaceItemDecoration(bookedSpaceList, new SpacingItemDecoration(0, true));


		// Pull-to-refresh goes through the same network check but passes true, whereas the initial
		// load below passes false.
		refreshLayout.setOnRefreshListener(() -> AppUtils.checkNetwork(getContext(), () -> presenter.loadBookings(true)));

		CustomButton btnEvents = view.findViewById(R.id.btn_events);
		btnEvents.setText(R.string.return_to_spaces);
		// The button does something only when this fragment is hosted in SharedSpaceFragment;
		// under any other parent the tap is ignored.
		btnEvents.setOnClickListener(v -> {
			Fragment parentFragment = getParentFragment();
			if (parentFragment instanceof SharedSpaceFragment) {
				((SharedSpaceFragment) parentFragment).selectFirstTab();
			}
		});

		AppUtils.checkNetwork(getContext(), () -> presenter.loadBookings(false));
	}

	@Override
	public void presentUnlockError(String bookId) {
		// Confirming the access-denied dialog retries the unlock for the same booking; the other
		// dialog callbacks do nothing.
		final CbreModalDialog cbreModalDialog = CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.ACCESS_DENIED, null);
		cbreModalDialog.setListener(new CbreModalDialog.ModalListener() {
			@Override
			public void onConfirm() {
				presenter.unlockSpace(bookId);
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onSecondary() {

			}

			@Override
			public void onDismissed() {

			}
		});
		cbreModalDialog.show(getParentFragmentManager(), null);
	}

	@Override
	public void presentUnlockSuccess() {
		// Shown with no listener, so it only informs the user.
		final CbreModalDialog cbreModalDialog = CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.ACCESS_GRANTED, null);
		cbreModalDialog.show(getParentFragmentManager(), null);
	}

	@Override
	public void showCancellationConfirmationDialog(final String bookId, final String date, final String time) {
		// The base text stays plain and the info text is bold, because the span runs from the end
		// of the base to the end of the whole string. For example, a 20-character base and a
		// 15-character info make characters 20 to 35 bold.
		final String baseText = getStringFromResourceWrapper(R.string.space_cancel_alert_subtitle_base);
		final String infoText = getStringFromResourceWrapper(R.string.space_cancel_alert_subtitle_info, date, time);
		final SpannableString spannable = new SpannableString(baseText + infoText);
		spannable.setSpan(
				new StyleSpan(Typeface.BOLD),
				baseText.length(),
				spannable.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		final Drawable icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_event_cancel_alert);

		// Of the four callbacks, only confirm acts: it runs a network check and then cancels the
		// booking.
		final CbreModalDialog dialog = CbreModalDialog.newInstance(getStringFromResourceWrapper(R.string.space_cancel_alert_title), spannable, icon, getStringFromResourceWrapper(R.string.space_cancel_alert_Cancel), getStringFromResourceWrapper(R.string.space_cancel_alert_keep), true, new CbreModalDialog.ModalListener() {
			@Override
			public void onConfirm() {
				AppUtils.checkNetwork(getContext(), () -> confirmCancel(bookId));
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onSecondary() {

			}

			@Override
			public void onDismissed() {
			}

			// The cancellation event is tracked right after the presenter is asked to cancel,
			// without waiting for its result.
			private void confirmCancel(String bookId) {
				presenter.confirmCancellation(bookId);
				AnalyticsTracker.trackEvent(getContext(), EventName.SPACE_CANCELLED.getKey(), EventCategory.SPACES.getKey(), bookId);
			}

		});
		dialog.show(getParentFragmentManager(), null);
	}

	@Override
	public void showLoading() {
		// Only the progress bar is shown here; the swipe indicator is started by the refresh
		// gesture itself and cleared in hideLoading.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void showMyBookings(List<BookedSpaceItem> bookings) {
		// The presenter may call this before onViewCreated has set these fields; in that case
		// nothing is shown.
		if (bookedSpaceList != null && noBookingLayout != null) {
			noBookingLayout.setVisibility(View.GONE);
			// Each call builds a new adapter, which replaces the previous list as a whole.
			final BookedSpacesAdapter bookedSpacesAdapter = new BookedSpacesAdapter(bookings);
			bookedSpaceList.setAdapter(bookedSpacesAdapter);
			bookedSpacesAdapter.setListener(new BookedSpacesAdapter.BookedSpaceActionListener() {
				@Override
				public void onUnlock(String bookId) {
					presenter.unlockSpace(bookId);
				}

				@Override
				public void onCancel(String bookId, String title, String bookingDate, boolean isPastCutoff, int cancellationCutoff) {
					presenter.cancelBooking(getContext(), bookId, title, bookingDate, isPastCutoff, cancellationCutoff);
				}

				@Override
				public void onDetails(BookedSpaceItem bookedSpaceItem) {
					// The bundle carries the space id and name, and the same id is also passed as
					// the event label.
					Bundle eventBundle = new Bundle();
					eventBundle.putString(EventParameter.SPACE_ID.getKey(), bookedSpaceItem.spaceId);
					eventBundle.putString(EventParameter.SPACE_NAME.getKey(), bookedSpaceItem.title);
					AnalyticsTracker.trackEventWithBundle(getContext(),
							EventName.SPACE_DETAILS_VIEWED.getKey(),
							EventCategory.SPACES.getKey(),
							bookedSpaceItem.spaceId,
							eventBundle);
					// The details screen receives the whole item.
					BookedSpaceFragment.newInstance(bookedSpaceItem).display(requireActivity());
				}
			});
			bookedSpaceList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showNoBookings() {
		// Swaps the list for the empty-state layout, with the same guard against views that are
		// not set yet.
		if (bookedSpaceList != null && noBookingLayout != null) {
			noBookingLayout.setVisibility(View.VISIBLE);
			bookedSpaceList.setVisibility(View.GONE);
		}
	}

	@Override
	public void showNotCancellableMsg(final String cutoff) {
		// The cutoff text is inserted into the not-cancellable message, which is shown with a null
		// third argument.
		AppUtils.showTitledMessage(requireContext(), getStringFromResourceWrapper(R.string.space_not_cancellable_msg, cutoff), null);
	}
}
