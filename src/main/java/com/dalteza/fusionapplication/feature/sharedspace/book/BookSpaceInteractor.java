/*
 * Holds one space id for its whole life and sends every request for that space through three
 * repositories. Results go to a single Callback listener, which the callbacks call without a null
 * check, so it must be set before any request. fetchSpace converts the reply into a BookSpaceItem
 * and caches it, so getSpaceItem returns null until the first successful load. There are two
 * booking paths. submitBooking only prices the request and hands the request and its cost to
 * onPaymentReady. submitBookingNow fills in the payment method and space id itself and books
 * directly. Error replies are reduced to their message, which may be null.
 */
package com.dalteza.fusionapplication.feature.sharedspace.book;

import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.model.request.PolicyRequestUnit;
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest;
import com.dalteza.fusionapplication.data.model.response.DateFormats;
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookSpaceResponse;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpace;
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository;
import com.dalteza.fusionapplication.data.repository.AvailabilityRepository;
import com.dalteza.fusionapplication.data.repository.CheckoutRepository;
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceAvailabilityItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network.ErrorResponse;
import mapper.CaptureFieldMapper;

/**
 * Booking of one space: loads the space and a day's free blocks, accepts its policies, books it
 * (free or approval bookings at once; paid ones are priced first and paid at checkout).
 */
public class BookSpaceInteractor {

    interface Callback {
        void onSpaceLoaded(BookSpaceItem space);

        void onSpaceError(String errorMsg);

        void onAvailabilityLoaded(List<SpaceAvailabilityItem> availabilityItems);

        void onLoadFailed(String errorMsg);

        void onRequestError(String errorMsg);

        void onTermsAccepted();

        void onPaymentReady(BookSpaceRequest request, AdHocOrderCostItem costItem);

        void onSubmitError(String errorMsg);

        void onBookingSuccess();

        void onBookingFailed(String errorMsg);
    }

    /**
     * Fixed at construction; every request made here is for this one space.
     */
    private final String spaceId;
    /**
     * Passed into the space conversion together with the space's time span.
     */
    private final String currencySymbol;
    private final AvailabilityRepository availabilityRepository;
    private final AdHocOrderRepository adHocOrderRepository;
    private final DateFormats dateFormats;
    private final CheckoutRepository checkoutRepository;
    private Callback listener;
    /**
     * Cached result of the last successful fetchSpace. It is null before that and stays unchanged
     * when a load fails or returns no body.
     */
    private BookSpaceItem spaceItem;

    public BookSpaceInteractor(String spaceId, String currencySymbol, AvailabilityRepository availabilityRepository,
                               AdHocOrderRepository adHocOrderRepository, DateFormats dateFormats,
                               CheckoutRepository checkoutRepository) {
        this.spaceId = spaceId;
        this.currencySymbol = currencySymbol;
        this.availabilityRepository = availabilityRepository;
        this.adHocOrderRepository = adHocOrderRepository;
        this.dateFormats = dateFormats;
        this.checkoutRepository = checkoutRepository;
    }

    void setListener(Callback listener) {
        this.listener = listener;
    }

    BookSpaceItem getSpaceItem() {
        return spaceItem;
    }

    void fetchSpace() {
        availabilityRepository.fetchSpace(spaceId, new ApiCallback2<SharedSpace>() {
            @Override
            public void onSuccess(SharedSpace space) {
                // An empty body is reported as a space error with a null message, so the listener
                // gets no text to show.
                if (space == null) {
                    listener.onSpaceError(null);
                    return;
                }
                // The space's own timeSpanInMinutes is passed back in for the conversion, along
                // with the currency symbol given at construction.
                spaceItem = space.toBookSpaceItem(space.timeSpanInMinutes, currencySymbol);
                listener.onSpaceLoaded(spaceItem);
            }

            @Override
            public void onError(ErrorResponse error) {
                listener.onSpaceError(message(error));
            }
        });
    }

    /** month is 1-12. */
    void fetchAvailability(int year, int month, int day) {
        // The month is passed on unchanged, so a caller holding a Calendar.MONTH value (0-11) must
        // add one: March is 3 here, not 2.
        availabilityRepository.fetchDayAvailability(spaceId, year, month, day, new ApiCallback2<List<? extends SpaceAvailabilityItem>>() {
            @Override
            public void onSuccess(List<? extends SpaceAvailabilityItem> items) {
                // Copying into a new ArrayList both widens the wildcard list to
                // List<SpaceAvailabilityItem> and turns a null body into an empty list.
                listener.onAvailabilityLoaded(items != null ? new ArrayList<>(items) : new ArrayList<>());
            }

            @Override
            public void onError(ErrorResponse error) {
                listener.onLoadFailed(message(error));
            }
        });
    }

    void acceptPolicies(ArrayList<PolicyRequestUnit> policies) {
        checkoutRepository.acceptPolicies(policies, new ApiCallback2<String>() {
            @Override
            public void onSuccess(String value) {
                // The returned string is ignored; only the success itself is reported.
                listener.onTermsAccepted();
            }

            @Override
            public void onError(ErrorResponse error) {
                // Policy failures go to onRequestError, not onSubmitError, so the listener can
                // tell them apart from booking failures.
                listener.onRequestError(message(error));
            }
        });
    }

    /** Prices a paid booking (the presenter has set its space and payment method); the payment itself happens at checkout. */
    void submitBooking(BookSpaceRequest request, HashMap<String, FormFieldValue> formData) {
        // Writes the capture fields into the caller's request object before pricing, so the object
        // later handed to onPaymentReady already carries them. Unlike submitBookingNow, this
        // method does not set the space id or the payment method.
        request.captureFields = CaptureFieldMapper.toCaptureFields(formData);
        adHocOrderRepository.fetchSpaceCost(request, new ApiCallback2<AdHocOrderCostItem>() {
            @Override
            public void onSuccess(AdHocOrderCostItem costItem) {
                // Without a cost item there is nothing to pay, so this is reported as a submit
                // error with a null message.
                if (costItem == null) {
                    listener.onSubmitError(null);
                } else {
                    // The same request object goes back, changed only by its capture fields, so
                    // checkout receives exactly what was priced.
                    listener.onPaymentReady(request, costItem);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                listener.onSubmitError(message(error));
            }
        });
    }

    /** Books a free or approval-required space at once. */
    void submitBookingNow(BookSpaceRequest.PaymentMethod paymentMethod, BookSpaceRequest request, HashMap<String, FormFieldValue> formData) {
        // The request is changed in place: payment method, space id and capture fields overwrite
        // whatever the caller set. The booking therefore always targets this interactor's space.
        request.setPaymentMethod(paymentMethod);
        request.spaceId = spaceId;
        request.captureFields = CaptureFieldMapper.toCaptureFields(formData);
        availabilityRepository.bookSpace(request, new ApiCallback2<BookSpaceResponse>() {
            @Override
            public void onSuccess(BookSpaceResponse response) {
                // The response body is not read; any success counts as booked, and the cached
                // spaceItem is left as it was.
                listener.onBookingSuccess();
            }

            @Override
            public void onError(ErrorResponse error) {
                listener.onBookingFailed(message(error));
            }
        });
    }

    /**
     * Both a missing ErrorResponse and a missing message yield null, so every listener method
     * above must accept a null message.
     */
    private static String message(ErrorResponse error) {
        return error != null ? error.message : null;
    }
}
