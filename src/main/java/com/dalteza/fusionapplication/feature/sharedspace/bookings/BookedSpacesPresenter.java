/*
 * Sits between the view and a BookingsState: requests go to the state, and results come back
 * through the Listener methods this class implements, once it is registered with
 * BookingsState.register. Each request that shows the loading overlay has listener methods that
 * hide it again. Cancelling takes two steps: cancelBooking only checks the cut-off and asks for
 * confirmation, and confirmCancellation carries it out. After a successful cancel the state
 * reloads, so the result arrives as onBookingsLoaded rather than through a callback of its own.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookings;

import android.content.Context;

import com.dalteza.fusionapplication.utility.DateTimeUtil;

import java.util.List;

/**
 * "My bookings" of spaces: lists them, cancels one after confirmation (not once its cancellation
 * cut-off has passed), unlocks a booked space's door.
 */
public class BookedSpacesPresenter implements BookingsState.Listener {

    public interface View {
        void showLoading();

        void hideLoading();

        void showMyBookings(List<BookedSpaceItem> bookings);

        void showNoBookings();

        void showCancellationConfirmationDialog(String bookId, String date, String time);

        void showNotCancellableMsg(String cutoff);

        void presentUnlockSuccess();

        void presentUnlockError(String bookId);
    }

    private final BookingsState state;
    private final View view;

    public BookedSpacesPresenter(BookingsState state, View view) {
        this.state = state;
        this.view = view;
    }

    /** A pull-to-refresh shows its own spinner, so no loading overlay then. */
    public void loadBookings(Boolean isRefresh) {
        // Boolean.TRUE.equals treats null as not a refresh, so the overlay is shown for null as
        // well.
        if (!Boolean.TRUE.equals(isRefresh)) view.showLoading();
        state.load();
    }

    public void cancelBooking(Context context, String bookId, String title, String bookingDate,
                              boolean isPastCutoff, int cancellationCutoff) {
        // The cut-off check trusts the flag passed in, not the cached item. The cut-off minutes
        // are formatted as a short duration for the message.
        if (isPastCutoff) {
            view.showNotCancellableMsg(DateTimeUtil.formatDurationShort(context, cancellationCutoff));
            return;
        }
        BookedSpaceItem item = state.find(bookId);
        // The third argument is the cached item's display time when the id is found. If bookings
        // are not loaded yet or the id is missing, the title is passed instead.
        view.showCancellationConfirmationDialog(bookId, bookingDate, item != null ? item.displayTime : title);
    }

    public void confirmCancellation(String bookId) {
        view.showLoading();
        state.cancel(bookId);
    }

    public void unlockSpace(String bookId) {
        view.showLoading();
        state.unlock(bookId);
    }

    @Override
    public void onBookingsLoaded(List<BookedSpaceItem> bookings) {
        view.hideLoading();
        // An empty result shows the empty state instead of an empty list.
        if (bookings.isEmpty()) {
            view.showNoBookings();
        } else {
            view.showMyBookings(bookings);
        }
    }

    @Override
    public void onBookingsFailed(String message) {
        view.hideLoading();
        // A failed load or a failed cancel shows the same empty state as having no bookings; the
        // error message is not displayed.
        view.showNoBookings();
    }

    @Override
    public void onUnlocked(String bookId) {
        view.hideLoading();
        view.presentUnlockSuccess();
    }

    @Override
    public void onUnlockFailed(String bookId) {
        view.hideLoading();
        // The id goes back with the error, so the view knows which booking could not be unlocked.
        view.presentUnlockError(bookId);
    }
}
