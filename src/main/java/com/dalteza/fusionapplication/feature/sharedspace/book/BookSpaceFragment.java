/*
 * Shows one bookable space, collects the booking form, custom fields and policy consent, and hands
 * the booking to a presenter. onCreate builds an interactor and a presenter from the arguments and
 * links the interactor's callbacks to the presenter, which answers through the BookSpaceView
 * methods below. onViewCreated asks for the space, and showThisSpace fills the views. When filter
 * selections were passed in, showThisSpace also requests availability for the filter date, and
 * showAvailabilityList uses the result to preselect a slot. Pressing Book now validates the
 * inputs, accepts any policies, submits the custom fields and then the booking, which ends in
 * doPayNow for checkout or presentBookingSuccess.
 */
package com.dalteza.fusionapplication.feature.sharedspace.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.ConfirmationFragment;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.ExternalLinksView;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.customview.TsAndCsView;
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer;
import com.dalteza.fusionapplication.customview.imageslider.ImageSlider;
import com.dalteza.fusionapplication.data.Timer;
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel;
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository;
import com.dalteza.fusionapplication.data.repository.CheckoutRepository;
import com.dalteza.fusionapplication.data.repository.AvailabilityRepository;
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem;
import com.dalteza.fusionapplication.feature.payment.checkout.CheckoutFragment;
import com.dalteza.fusionapplication.feature.payment.checkout.CheckoutInfo;
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceAvailabilityItem;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarFragment;
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections;
import com.dalteza.fusionapplication.feature.sharedspace.model.FormInputModel;
import com.dalteza.fusionapplication.feature.sharedspace.sharedspace.SharedSpaceFragment;
import com.dalteza.fusionapplication.feature.sharedspace.view.SharedSpaceBookingFormView;
import com.dalteza.fusionapplication.feature.sharedspace.view.SharedSpaceDescriptionView;
import com.dalteza.fusionapplication.utility.FragmentUtil;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.ValidationUtil;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import app.booking.SpacesBookingUtil;
import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookSpaceFragment extends CbreFragment implements BookSpacePresenter.BookSpaceView {

    /**
     * Argument key for the toolbar title that is shown until the loaded space supplies its own
     * title.
     */
    private static final String SCREEN_TITLE = "screen_title";
    private BookSpacePresenter presenter;

    private ScrollView cvSpaceContainer;
    private ImageSlider imageSlider;
    private SharedSpaceDescriptionView spaceDescriptionView;
    private SharedSpaceBookingFormView sharedSpaceBookingFormView;
    private TsAndCsView privacyView, termsView;
    private CustomFieldsContainer customFieldsContainer;
    private CustomMaterialButton bookNowBtn;
    private ExternalLinksView externalLinksView;
    private InfoLabelView requiresApprovalLabel;
    /**
     * Read from the "SPACE_POSITION_KEY" argument and only passed on to the calendar screen;
     * Bundle.getInt yields 0 when the key is absent.
     */
    private int position;
    private String spaceId;
    private String screenTitle;
    private Policy privacyPolicy, terms;
    /**
     * Set in showThisSpace when either pay option is on; book() uses it to choose between
     * PaymentMethod.NOW and BOOK_NOW.
     */
    private boolean requiresPayment = false;
    /**
     * One-shot prefill for the booking form, taken from the arguments or from the calendar result
     * in onActivityResult; showThisSpace applies it and then clears it.
     */
    private FormInputModel formInputModel;
    /**
     * Search filter from the previous screen; it triggers an availability request and a slot
     * preselection, and showAvailabilityList clears it after the first result.
     */
    private FilterSelections filterSelections;

    public BookSpaceFragment() {
    }

    /**
     * Optional form and filter values are stored only when non-null, so onCreate reads back null
     * for them; the keys must match the ones read in onCreate.
     */
    public static BookSpaceFragment newInstance(String spaceId, String screenTitle, FormInputModel formInputModel, FilterSelections filterSelections) {
        Bundle args = new Bundle();
        args.putString("space_id_key", spaceId);
        args.putString(SCREEN_TITLE, screenTitle);
        if (formInputModel != null) {
            args.putSerializable("FORM_INPUT_MODEL_KEY", formInputModel);
        }
        if (filterSelections != null) {
            args.putParcelable("filter_selections", filterSelections);
        }
        BookSpaceFragment fragment = new BookSpaceFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("SPACE_POSITION_KEY");
            spaceId = args.getString("space_id_key");
            screenTitle = args.getString(SCREEN_TITLE);
            formInputModel = (FormInputModel) args.getSerializable("FORM_INPUT_MODEL_KEY");
            filterSelections = args.getParcelable("filter_selections");
        }
        // One interactor per fragment instance, set up with the space id, currency symbol and date
        // formats from the app config. setListener closes the loop so that interactor results
        // reach the presenter and, through it, this fragment.
        BookSpaceInteractor interactor = new BookSpaceInteractor(spaceId,
                cbreConfig.getConfig().currencySymbol,
                new AvailabilityRepository(),
                new AdHocOrderRepository(),
                cbreConfig.getConfig().dateFormats,
                new CheckoutRepository());
        presenter = new BookSpacePresenter(this, interactor);
        interactor.setListener(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_space, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (cbreToolbar != null){
            cbreToolbar.setTitle(screenTitle);
        }
        // The space is requested inside the network check callback.
        UiHelper.checkNetwork(getContext(), () -> {
            presenter.loadSpace();
        });

        cvSpaceContainer = view.findViewById(R.id.cv_space);
        customFieldsContainer = view.findViewById(R.id.customFieldsContainer);
        bookNowBtn = view.findViewById(R.id.book_now_btn);
        imageSlider = view.findViewById(R.id.image_slider);
        spaceDescriptionView = view.findViewById(R.id.space_description_view);
        sharedSpaceBookingFormView = view.findViewById(R.id.space_booking_form);
        privacyView = view.findViewById(R.id.privacyPolicyView);
        termsView = view.findViewById(R.id.termsPolicyView);
        externalLinksView = view.findViewById(R.id.externalLinksView);
        requiresApprovalLabel = view.findViewById(R.id.requiresApprovalLabel);

        // Screen view analytics, recorded on each view creation.
        AnalyticsTracker.trackScreen(getActivity(), ScreenName.SPACES_BOOKING.getKey());
    }

    @Override
    public void showAvailabilityList(List<SpaceAvailabilityItem> availabilityItems) {
        // Without filter selections nothing is prefilled, but the field is still cleared at the
        // end.
        if (filterSelections != null) {
            SpaceAvailabilityItem preselectedSlot;
            // A single slot is taken as is; otherwise the first slot whose start to end range
            // contains the filter start time is chosen, with both ends inclusive. Example: a
            // filter start of 630 minutes against slots spanning 540–600 and 600–720 skips the
            // first (630 > 600) and picks the second.
            if (availabilityItems.size() == 1) {
                preselectedSlot = availabilityItems.get(0);
            } else {
                Timer filterStartTime = new Timer(filterSelections.startTime);
                preselectedSlot = null;
                for (SpaceAvailabilityItem item : availabilityItems) {
                    Timer start = new Timer(item.startTime);
                    Timer end = new Timer(item.endTime);
                    if (filterStartTime.toMinutes() >= start.toMinutes() && filterStartTime.toMinutes() <= end.toMinutes()){
                        preselectedSlot = item;
                        break;
                    }
                }
            }

            // The filter date is expected as yyyy-MM-dd in the US locale; a parse failure is
            // logged and leaves filterDate null, so no prefill happens.
            SimpleDateFormat inputdateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date filterDate = null;
            try {
                filterDate = inputdateFormat.parse(filterSelections.date);
            } catch (Exception e) {
                Timber.e(e);
            }
            if (filterDate != null && preselectedSlot != null) {
                Timer bookingStart = new Timer(preselectedSlot.startTime);
                Timer availabilityEnd = new Timer(preselectedSlot.endTime);
                // The prefilled duration covers the whole chosen slot, from its start to its end.
                Timer bookingDuration = new Timer(availabilityEnd.minus(bookingStart));
                // Capacity falls back to -1 when the filter has none. The filter's own start time
                // and duration travel alongside the slot values.
                FormInputModel formInputModel = new FormInputModel(filterDate, bookingStart, bookingDuration, filterSelections.capacity != null ? filterSelections.capacity : -1, new Timer(filterSelections.startTime), new Timer(filterSelections.durationMinutes));
                sharedSpaceBookingFormView.setFormInput(formInputModel);
            }
        }
        // Cleared in every case so later availability results do not prefill again.
        filterSelections = null;
    }

    @Override
    public void showThisSpace(BookSpaceItem space) {
        // A null space leaves the screen as it was.
        if (space == null) {
            return;
        }

        if (cbreToolbar != null && ValidationUtil.hasText(space.title)) {
            cbreToolbar.setTitle(space.title);
        }

        requiresPayment = (space.payLater || space.payNow);
        // Display-only spaces hide the form, the custom fields and the Book now button, so none of
        // these can be used; other spaces show all three.
        if (space.isDisplayOnly) {
            sharedSpaceBookingFormView.setVisibility(View.GONE);
            customFieldsContainer.setVisibility(View.GONE);
            bookNowBtn.setVisibility(View.GONE);
        } else {
            sharedSpaceBookingFormView.setVisibility(View.VISIBLE);
            customFieldsContainer.setVisibility(View.VISIBLE);
            bookNowBtn.setVisibility(View.VISIBLE);
        }

        // The links view is shown only when the space has at least one link.
        if (ValidationUtil.hasItems(space.externalLinks.getLinks())) {
            externalLinksView.setVisibility(View.VISIBLE);
        } else {
            externalLinksView.setVisibility(View.GONE);
        }

        // The link analytics event differs for bookable and display-only spaces.
        EventName externalLinkEventName = space.isDisplayOnly ?
                EventName.EXT_LINK_NON_BOOKABLE_INFO :
                EventName.EXT_LINK_BOOKABLE_INFO;

        externalLinksView.bindLinks(space.externalLinks, externalLinkEventName, EventCategory.SPACES, externalLinksFieldsModel -> handleExternalLinkPress(space, externalLinksFieldsModel));

        if(space.doesRequireApproval){
            requiresApprovalLabel.setVisibility(View.VISIBLE);
        } else {
            requiresApprovalLabel.setVisibility(View.GONE);
        }
        cvSpaceContainer.setVisibility(View.VISIBLE);
        // The click listener is attached only here, so the button does nothing until a space has
        // loaded.
        bookNowBtn.setOnClickListener(view -> validateAndSubmitData());
        imageSlider.setDataWithSubtitle(space.imageSlider, space.title, space.location);
        spaceDescriptionView.setDetails(getStringFromResourceWrapper(R.string.spaces_seats_upto, space.seats),
                space.feeAndPeriod,
                space.description,
                space.features,
                SpacesBookingUtil.formatDurationRange(space.minimumBookingMinutes, space.maximumBookingMinutes, getContext()),
                SpacesBookingUtil.formatReservationNotice(space.bookingCutoffMinutes, getContext()));
        // The form is configured with capacity, time block and duration limits before any prefill
        // is applied.
        sharedSpaceBookingFormView.configure(space.seatsCapacity, space.blockInMinute, space.minBookingDuration, space.maxBookingDuration, getParentFragmentManager());
        // The form's calendar action opens the calendar screen for this space, limited by how many
        // days ahead it can be booked.
        sharedSpaceBookingFormView.setCallBackListener(() -> SpaceCalendarFragment.newInstance(space.spaceId, position, screenTitle, space.bookingDaysAdvanced).display(getActivity()));
        // A pending prefill, from the arguments or a calendar result, is applied once and then
        // dropped so a later reload keeps the user's edits.
        if (sharedSpaceBookingFormView != null && formInputModel != null) {
            sharedSpaceBookingFormView.setFormInput(formInputModel);
            formInputModel = null;
        }

        customFieldsContainer.setupFields(getParentFragmentManager(), space.customFields);

        // A filter date makes the presenter fetch availability for that day; the answer comes back
        // through showAvailabilityList. Parse errors are logged and skip the request.
        if (filterSelections != null) {
            SimpleDateFormat inputdateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date filterDate = inputdateFormat.parse(filterSelections.date);
                if (filterDate != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(filterDate);
                    presenter.loadAvailability(calendar);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        // Kept in fields because validateForms and validateAndSubmitData read them later.
        privacyPolicy = space.privacyPolicy;
        terms = space.terms;
        if (privacyPolicy != null) {
            // The third argument is false for the first display; validateForms binds again with
            // true for a mandatory policy left unchecked.
            privacyView.bind(privacyPolicy, true, false, () -> null);
        }

        if (terms != null) {
            // The terms view gets true as its second flag only when there is no privacy policy.
            termsView.bind(terms, privacyPolicy == null, false, () -> null);
        }
    }

    @Override
    public void hideThisSpace() {
        cvSpaceContainer.setVisibility(View.GONE);
    }

    /**
     * With no policies the booking starts straight away; otherwise acceptance is sent first and
     * booking resumes in onTnCsAccepted.
     */
    private void validateAndSubmitData() {
        if (validateForms()) {
            if (privacyPolicy == null && terms == null) {
                book();
            } else {
                UiHelper.checkNetwork(requireContext(), () -> presenter.acceptPolicies(privacyPolicy, terms));
            }
        }
    }

    /**
     * Every check runs before the result is combined, so each failing section gets its feedback in
     * one pass. Only one scroll happens: to the booking form if it failed, otherwise to the first
     * invalid custom field.
     */
    private boolean validateForms() {
        Boolean isBookingDetailsCaptured = sharedSpaceBookingFormView.validateInputs().first;
        Boolean isCustomFieldValid = customFieldsContainer.validateFields().getFirst();
        // A policy counts as captured when it is absent, not mandatory, or checked; for example a
        // mandatory, unchecked policy gives false.
        boolean privacyPolicyCaptured = privacyPolicy == null || (!privacyPolicy.isMandatory || privacyView.isChecked());
        boolean tncCaptured = terms == null || (!terms.isMandatory || termsView.isChecked());

        if (!isBookingDetailsCaptured) {
            cvSpaceContainer.scrollTo(0, sharedSpaceBookingFormView.validateInputs().second.getTop());
        } else if (!isCustomFieldValid) {
            View offsetView = customFieldsContainer.validateFields().getSecond();
            // The field's top is relative to the fields container, so the container's own top is
            // added to get the scroll offset.
            cvSpaceContainer.scrollTo(0, customFieldsContainer.getTop() + offsetView.getTop());
        }

        if (!privacyPolicyCaptured) {
            privacyView.bind(privacyPolicy, true, true, () -> null);
        }

        if (!tncCaptured) {
            termsView.bind(terms, privacyPolicy == null, true, () -> null);
        }

        return isBookingDetailsCaptured && isCustomFieldValid && privacyPolicyCaptured && tncCaptured;
    }

    /**
     * Passes the link on with the space name and id as analytics parameters.
     */
    private void handleExternalLinkPress(BookSpaceItem space, ExternalLinksFieldsModel externalLinksFieldsModel) {
        ExternalLinkHelper.handleExternalLink(requireContext(),
                externalLinksFieldsModel,
                EventParameter.SPACE_NAME.getKey(),
                space.title,
                EventParameter.SPACE_ID.getKey(),
                EventCategory.SPACES.getKey(),
                space.spaceId,
                null);
    }

    /**
     * Reached through the presenter once the policy acceptance succeeds.
     */
    @Override
    public void onTnCsAccepted() {
        book();
    }

    @Override
    protected boolean onBackPressed() {
        // Pops back to the shared spaces list when it is on the stack; otherwise the default back
        // handling runs.
        return FragmentUtil.popToFragment(SharedSpaceFragment.class, this) || super.onBackPressed();
    }

    @Override
    public void doPayNow(BookSpaceRequest request,
                         double totalCost,
                         String totalCostString,
                         BookSpaceItem bookSpaceItem,
                         AdHocOrderCostItem costItem) {

        // Checkout offers card when pay now is allowed and pay later when that is allowed, in that
        // order.
        ArrayList<PaymentType> supportedPaymentTypes = new ArrayList<>();
        if (bookSpaceItem.payNow){
            supportedPaymentTypes.add(PaymentType.CARD);
        }
        if (bookSpaceItem.payLater){
            supportedPaymentTypes.add(PaymentType.LATER);
        }
        // Checkout details combine the submitted request (date, start, duration, attendees,
        // captured fields) with the loaded space's details.
        CheckoutInfo.SpacesCheckoutInfo info = new CheckoutInfo.SpacesCheckoutInfo(getStringFromResourceWrapper(R.string.spaces_checkout_title),
                bookSpaceItem.title,
                request.selectedDate,
                request.startTime,
                request.durationInMinutes,
                bookSpaceItem.location,
                bookSpaceItem.feeAndPeriod,
                bookSpaceItem.doesRequireApproval,
                cbreConfig.getConfig().currencySymbol,
                supportedPaymentTypes,
                bookSpaceItem.spaceId,
                request.numberOfAttendees,
                request.captureFields,
                bookSpaceItem.discountExpiryInfo);
        CheckoutFragment.newInstance(info, costItem).display(requireActivity());
    }

    @Override
    public void presentBookingSuccess(boolean requiresApproval) {
        // The confirmation text depends on whether the booking still needs approval.
        ConfirmationFragment.newInstance(SpacesBookingUtil.createConfirmationModel(resourceWrapper,
                requiresApproval,
                getStringFromResourceWrapper(R.string.spaces_checkout_title),
                true)).display(requireActivity());
    }

    private void book() {
        // Custom fields are submitted first, and the booking is sent only from their completion
        // callback. Paid spaces use PaymentMethod.NOW, which leads to checkout; others use
        // BOOK_NOW.
        UiHelper.checkNetwork(getContext(), () -> customFieldsContainer.submitFields(getParentFragmentManager(), () -> {
            if (requiresPayment) {
                presenter.submitBooking(sharedSpaceBookingFormView.getFormData(), customFieldsContainer.getData(), BookSpaceRequest.PaymentMethod.NOW);
            } else {
                presenter.submitBooking(sharedSpaceBookingFormView.getFormData(), customFieldsContainer.getData(), BookSpaceRequest.PaymentMethod.BOOK_NOW);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 533 and data is taken; the stored model is
        // applied the next time showThisSpace runs.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 533 && data != null) {
            formInputModel = (FormInputModel) data.getSerializableExtra("FORM_INPUT_DATA_KEY");
        }
    }

}
