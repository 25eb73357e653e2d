/*
 * Shows one offer passed in the arguments and handles redeeming it. A tap on Redeem is debounced,
 * then the custom fields are validated, the network is checked and the user confirms, and only
 * then does the presenter get redeemOffer with the offer's hasPin flag. A single PinEntryDialog
 * field is reused for entering the PIN and for showing the outcome. For offers without a PIN,
 * showErrorMessage and showSuccessMessage create that dialog first, so the result always appears
 * in the same dialog. The PIN path re-validates the fields, locks the dialog buttons while the
 * request runs, and re-enables them when an error comes back.
 */
package com.dalteza.fusionapplication.feature.offers.details;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomImageView;
import com.dalteza.fusionapplication.customview.ExternalLinksView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer;
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel;
import com.dalteza.fusionapplication.data.repository.OffersRepository;
import com.dalteza.fusionapplication.feature.offers.OffersModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;

import java.util.Objects;

import kotlin.Pair;

import pin.dialog.PinEntryDialog;

import app.format.ViewExtensionsKt;

import theme.ThemeModel;

public class OfferDetailsFragment extends CbreFragment implements PinEntryDialog.PinEntryListener {

    /**
     * Null until displayRedeemPINDialog first runs. The listener methods below assume it has been
     * created, which holds because the listener is attached only to a shown dialog.
     */
    private PinEntryDialog offersRedeemPinEntryDialog;
    private String title;
    private OffersModel offersModel;
    private OfferDetailsPresenter presenter;
    private ScrollView scrollView = null;
    /**
     * Kept as a field because both the Redeem button and the PIN confirm button validate it and
     * read its data.
     */
    private CustomFieldsContainer customFieldsContainer;
    // The time of the last successful click (which starts the action)
    private long mLastClickTime = 0;

    public OfferDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The presenter is built once, with a new repository, and receives this fragment. The
     * analytics call reads offersModel.offerId, so the "offers_model" argument must be present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            offersModel = (OffersModel) arguments.getSerializable("offers_model");
        }

        OfferDetailsInteractor offerDetailsInteractor = new OfferDetailsInteractor(new OffersRepository());
        presenter = new OfferDetailsPresenter(this, offerDetailsInteractor);

        AnalyticsTracker.trackEvent(
                getContext(),
                EventName.OFFERS_TAPPED.getKey(),
                EventCategory.OFFERS.getKey(),
                "" + offersModel.offerId
        );
    }

    /**
     * These keys must match the ones onCreate reads.
     */
    public static OfferDetailsFragment newInstance(OffersModel offersModel, String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("offers_model", offersModel);
        OfferDetailsFragment fragment = new OfferDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offers_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(R.id.scroll_layout);

        CustomImageView imgOffers = view.findViewById(R.id.image);
        if (AppUtils2.isNotBlank(title)) {
            cbreToolbar.setTitle(title);
        }

        // Only the first image of the slider model is loaded into the banner.
        if (offersModel.images != null && AppUtils2.hasItems(offersModel.images.images)) {
            ViewExtensionsKt.loadImage(imgOffers, offersModel.images.images.get(0).imageURL);
        }

        TextView tvOffersHeading = view.findViewById(R.id.tv_offer_title);
        TextView tvOfferSubHeading = view.findViewById(R.id.tv_offer_summary);
        TextView tvOfferDetails = view.findViewById(R.id.tv_offer_details);
        TextView tvOfferTerms = view.findViewById(R.id.tv_offer_term);
        FooterButton btnRedeem = view.findViewById(R.id.btn_redeem);
        ThemeModel themeModel = cbreConfig.getThemeModel();
        FrameLayout frameLayoutImg = view.findViewById(R.id.frame_banner);
        // The layout's banner height is kept unless the theme gives a positive value.
        if (themeModel.offerBannerHeight > 0) {
            frameLayoutImg.getLayoutParams().height = (int) themeModel.offerBannerHeight;
        }

        customFieldsContainer = view.findViewById(R.id.customFieldsContainer);
        if (AppUtils2.hasItems(offersModel.customFields)) {
            customFieldsContainer.setFields(getParentFragmentManager(), offersModel.customFields);
            customFieldsContainer.setVisibility(View.VISIBLE);
        } else {
            customFieldsContainer.setVisibility(View.GONE);
        }

        tvOffersHeading.setText(offersModel.offerTitle);
        tvOfferSubHeading.setText(offersModel.offerSummary);
        tvOfferDetails.setText(offersModel.offerDetails);
        tvOfferTerms.setText(offersModel.offerTerms);

        // Being enabled and being visible are set separately: a non-redeemable offer can still
        // show a disabled button when displayRedeemButton is true.
        if (!offersModel.redeemable) {
            btnRedeem.setEnabled(false);
        }

        btnRedeem.setVisibility(offersModel.displayRedeemButton ? View.VISIBLE : View.GONE);

        btnRedeem.setOnClickListener(v -> {
            // Taps less than 500 ms after the last accepted one are dropped, and only accepted
            // taps move mLastClickTime. For example, taps at 1000, 1300 and 1600 ms run at 1000
            // and 1600 only.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500L) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // The first value says whether all fields passed. The second is the field to scroll to
            // when they did not.
            Pair<Boolean, View> result = customFieldsContainer.validateFields();
            if (result.getFirst()) {
                // The steps are nested: a network check, then the container's confirmation, then
                // the request. The field data is read when the request runs, after the user
                // confirms.
                AppUtils.checkNetwork(getContext(), () ->
                        customFieldsContainer.runAfterConfirm(getParentFragmentManager(),
                                () -> presenter.redeemOffer(offersModel.offerId, offersModel.hasPin, customFieldsContainer.getData())
                        )
                );
            } else {
                View view1 = result.getSecond();
                // The scroll target is the container's top plus the field's top. For example, 400
                // + 120 scrolls to y = 520.
                scrollView.scrollTo(0, customFieldsContainer.getTop() + view1.getTop());
            }
        });

        ExternalLinksView externalLinksView = view.findViewById(R.id.externalLinksView);
        // offersModel.externalLinks is used without a null check, so an ExternalLinks object,
        // possibly with no links, is expected.
        externalLinksView.setVisibility(AppUtils2.hasItems(offersModel.externalLinks.getLinks()) ? View.VISIBLE : View.GONE);
        externalLinksView.setLinks(offersModel.externalLinks,
                this::onExternalLinkPress
        );
    }

    /**
     * Builds the analytics extras (origin "offers", the lowercased link type, the offer id and the
     * resolved URL) and passes them to the helper. The title parameters are null because the offer
     * id is sent instead.
     */
    private void onExternalLinkPress(ExternalLinksFieldsModel externalLinksFieldsModel) {
        String linkType = externalLinksFieldsModel.linkType.toLowerCase();
        String linkUrl = ExternalLinkHelper.getLinkUrl(externalLinksFieldsModel);

        Bundle additionalParams = new Bundle();
        additionalParams.putString(EventParameter.NEW_ORIGIN.getKey(), EventCategory.OFFERS.getKey());
        additionalParams.putString(EventParameter.LINK_TYPE.getKey(), linkType);
        additionalParams.putString(EventParameter.OFFER_ID.getKey(), String.valueOf(offersModel.offerId));
        additionalParams.putString(EventParameter.LINK_URL.getKey(), linkUrl);

        ExternalLinkHelper.handleExternalLink(
                getActivity(),
                externalLinksFieldsModel,
                null,
                null,
                null,
                EventCategory.OFFERS.getKey(),
                String.valueOf(offersModel.offerId),
                additionalParams
        );
    }

    public void displayRedeemPINDialog() {

        // Returns early while the dialog is showing, so repeated calls do not stack dialogs.
        // Otherwise a fresh dialog replaces the field.
        if (offersRedeemPinEntryDialog != null && offersRedeemPinEntryDialog.isShowing()) {
            return;
        }

        ThemeModel themeModel = cbreConfig.getThemeModel();

        offersRedeemPinEntryDialog = new PinEntryDialog(getActivity(),
                getStringFromResourceWrapper(R.string.offers_redeem_title),
                getStringFromResourceWrapper(R.string.offers_redeem_msg),
                getStringFromResourceWrapper(R.string.offers_redeem),
                getStringFromResourceWrapper(R.string.cancel),
                themeModel.pinDialogStyle, null);
        Window window = offersRedeemPinEntryDialog.getWindow();
        // Opens the keyboard as the dialog appears so the PIN can be typed straight away.
        // requireNonNull fails fast if the dialog has no window.
        Objects.requireNonNull(window).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        offersRedeemPinEntryDialog.show();
        // The listener is attached after show, so the button callbacks always find this field set.
        offersRedeemPinEntryDialog.setListener(this);
    }

    @Override
    public void onNegativeButtonClicked() {
        offersRedeemPinEntryDialog.dismiss();
    }

    @Override
    public void onPositiveButtonClicked(String pinCode) {
        if (!AppUtils2.isNotBlank(pinCode)) {
            showErrorMessage(getStringFromResourceWrapper(R.string.offers_enter_pin));
            return;
        }

        Pair<Boolean, View> result = customFieldsContainer.validateFields();
        if (result.getFirst()) {
            AppUtils.checkNetwork(getContext(), () -> {
                // Both buttons are locked and a spinner is shown until showErrorMessage re-enables
                // the buttons or showSuccessMessage replaces the content.
                offersRedeemPinEntryDialog.disablePositiveButton();
                offersRedeemPinEntryDialog.disableNegativeButton();
                offersRedeemPinEntryDialog.clearError();
                offersRedeemPinEntryDialog.showProgress();
                customFieldsContainer.runAfterConfirm(getParentFragmentManager(),
                        () -> presenter.redeemOfferWithPin(offersModel.offerId, pinCode, customFieldsContainer.getData())
                );
            });
        } else {
            View view1 = result.getSecond();
            scrollView.scrollTo(0, customFieldsContainer.getTop() + view1.getTop());
        }
    }

    /**
     * For offers without a PIN, the dialog is created first. For PIN offers it must already exist
     * from the PIN step.
     */
    public void showErrorMessage(String errorMessage) {
        initPinDialogForNoPinOffers();
        offersRedeemPinEntryDialog.hideProgress();
        offersRedeemPinEntryDialog.showError(errorMessage);
        offersRedeemPinEntryDialog.enablePositiveButton();
        offersRedeemPinEntryDialog.enableNegativeButton();
    }

    /**
     * The redemption is tracked only here, after the success content is shown.
     */
    public void showSuccessMessage(String message) {
        initPinDialogForNoPinOffers();
        offersRedeemPinEntryDialog.hideProgress();
        offersRedeemPinEntryDialog.showSuccess(
                getStringFromResourceWrapper(R.string.offers_offer_redeemed),
                message,
                getStringFromResourceWrapper(R.string.dismiss_button_text));
        AnalyticsTracker.trackEvent(
                getContext(),
                EventName.OFFERS_REDEEMED.getKey(),
                EventCategory.OFFERS.getKey(),
                "" + offersModel.offerId
        );
    }

    /**
     * Does nothing for PIN offers. For other offers it opens the dialog (which returns early if
     * already showing) and hides the screen's loading indicator.
     */
    private void initPinDialogForNoPinOffers() {
        if (!offersModel.hasPin) {
            displayRedeemPINDialog();
            hideLoading();
        }
    }

    @Override
    public void onPINSuccessDismissCallback() {
        offersRedeemPinEntryDialog.dismiss();
        onBackPressed();
    }
}
