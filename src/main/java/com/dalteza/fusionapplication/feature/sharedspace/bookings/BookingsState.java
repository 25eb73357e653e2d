/*
 * Owns the in-memory list of bookings and a single listener set through register. load replaces
 * the whole list on success and hands the listener that same list object, not a copy, so later
 * reloads change what the listener holds. A successful cancel triggers load, so cancellations
 * surface as onBookingsLoaded, while a failed cancel reuses onBookingsFailed. Every callback
 * checks the listener for null, so replies that arrive before register only update the list.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookings;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.repository.AvailabilityRepository;

import java.util.ArrayList;
import java.util.List;

import app.network.ErrorResponse;

/**
 * The user's space bookings as last loaded, with the requests that change them (cancel, unlock).
 * The registered presenter hears every change.
 */
public class BookingsState {

    interface Listener {
        void onBookingsLoaded(List<BookedSpaceItem> bookings);

        void onBookingsFailed(String message);

        void onUnlocked(String bookId);

        void onUnlockFailed(String bookId);
    }

    private final AvailabilityRepository repository;
    /**
     * Final and reused: it is cleared and refilled in place, so references handed out by
     * getBookings or onBookingsLoaded always see the latest load.
     */
    private final List<BookedSpaceItem> bookings = new ArrayList<>();
    private Listener listener;

    public BookingsState(AvailabilityRepository repository) {
        this.repository = repository;
    }

    public void register(BookedSpacesPresenter presenter) {
        this.listener = presenter;
    }

    List<BookedSpaceItem> getBookings() {
        return bookings;
    }

    BookedSpaceItem find(String bookId) {
        for (BookedSpaceItem item : bookings) {
            // Items with a null bookId never match. When ids repeat, the first match in list order
            // is returned.
            if (item.bookId != null && item.bookId.equals(bookId)) return item;
        }
        return null;
    }

    void load() {
        repository.fetchBookings(new ApiCallback2<List<? extends BookedSpaceItem>>() {
            @Override
            public void onSuccess(List<? extends BookedSpaceItem> items) {
                // The list is cleared before items is checked, so a success with a null body
                // empties the list instead of keeping stale bookings.
                bookings.clear();
                if (items != null) bookings.addAll(items);
                if (listener != null) listener.onBookingsLoaded(bookings);
            }

            @Override
            public void onError(ErrorResponse error) {
                // A failure leaves the previous list untouched.
                if (listener != null) listener.onBookingsFailed(error != null ? error.message : null);
            }
        });
    }

    void cancel(String bookId) {
        repository.cancelBooking(bookId, new ApiCallback2<String>() {
            @Override
            public void onSuccess(String value) {
                // Reloads instead of removing the item locally, so the list matches what the
                // repository returns after the cancel. The listener's onBookingsLoaded then hides
                // the overlay.
                load();
            }

            @Override
            public void onError(ErrorResponse error) {
                if (listener != null) listener.onBookingsFailed(error != null ? error.message : null);
            }
        });
    }

    void unlock(String bookId) {
        repository.unlockSpace(bookId, new ApiCallback2<String>() {
            @Override
            public void onSuccess(String value) {
                // Unlocking does not change the list.
                if (listener != null) listener.onUnlocked(bookId);
            }

            @Override
            public void onError(ErrorResponse error) {
                if (listener != null) listener.onUnlockFailed(bookId);
            }
        });
    }
}
