/*
 * Binds the RelativeLayout root of a payment screen to its pay-now, pay-later and subscribe
 * buttons, toolbar, product image, card summary labels and change-card button, plus title,
 * description, tax and disclaimer texts. bind looks up nineteen children in a fixed order and
 * checks each for null. It builds the binding only when all are found; otherwise the first missing
 * ID ends the run with a NullPointerException. The root also doubles as rootContainer, so two
 * members refer to the same view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomCardView;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.module.FabButton;
import com.dalteza.fusionapplication.customview.module.FabLabel;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCommonPaymentBinding implements ViewBinding {
  /**
   * rootView and rootContainer end up as the same object, since bind passes one cast value for
   * both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The two pay buttons use different types: the pay-later button is a FabButton, while pay-now
   * and subscribe are CustomButton, so code that styles them together must handle both types.
   */
  @NonNull
  public final FabButton payLaterButton;

  @NonNull
  public final CustomButton payNowButton;

  @NonNull
  public final CustomButton subscribeButton;

  @NonNull
  public final CbreToolbar toolbar;

  @NonNull
  public final CustomTextView disclaimerText;

  @NonNull
  public final FrameLayout bannerFrame;

  @NonNull
  public final ImageView ivProduct;

  /**
   * rootContainer is not found by ID. bind assigns it the root itself, so rootContainer ==
   * getRoot() holds for every binding this class builds.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final CustomTextView taxText;

  @NonNull
  public final CustomTextView descriptionText;

  /**
   * The two card summary labels are FabLabel views, not CustomTextView, even though the other text
   * fields use CustomTextView.
   */
  @NonNull
  public final FabLabel cardNumberLabel;

  @NonNull
  public final FabLabel cardTypeLabel;

  @NonNull
  public final FabButton changeCardButton;

  @NonNull
  public final CustomTextView titleText;

  /**
   * bind requires dummyCardView, personalDetailCardView, summaryCardImageRight and progressBar to
   * exist, but no field keeps them. Of the twenty arguments, sixteen are stored: the root plus
   * fifteen views.
   */
  private FragmentCommonPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull FabButton payLaterButton, @NonNull CustomButton payNowButton,
      @NonNull CustomButton subscribeButton, @NonNull CbreToolbar toolbar,
      @NonNull CustomCardView dummyCardView, @NonNull CustomCardView personalDetailCardView,
      @NonNull CustomTextView disclaimerText, @NonNull FrameLayout bannerFrame,
      @NonNull ImageView ivProduct, @NonNull ImageView summaryCardImageRight,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rootContainer,
      @NonNull RelativeLayout cardLayout, @NonNull CustomTextView taxText,
      @NonNull CustomTextView descriptionText, @NonNull FabLabel cardNumberLabel,
      @NonNull FabLabel cardTypeLabel, @NonNull FabButton changeCardButton,
      @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.payLaterButton = payLaterButton;
    this.payNowButton = payNowButton;
    this.subscribeButton = subscribeButton;
    this.toolbar = toolbar;
    this.disclaimerText = disclaimerText;
    this.bannerFrame = bannerFrame;
    this.ivProduct = ivProduct;
    this.rootContainer = rootContainer;
    this.cardLayout = cardLayout;
    this.taxText = taxText;
    this.descriptionText = descriptionText;
    this.cardNumberLabel = cardNumberLabel;
    this.cardTypeLabel = cardTypeLabel;
    this.changeCardButton = changeCardButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonPaymentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one aborts with its resource name.
    int id;
    // The order of lookups decides which ID is reported. With both cvDummy and tax_text missing,
    // the message names cvDummy, because it is checked earlier.
    missingId: {
      id = R.id.btn_common_pay_later;
      FabButton payLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (payLaterButton == null) {
        break missingId;
      }

      id = R.id.btn_common_pay_now;
      CustomButton payNowButton = ViewBindings.findChildViewById(rootView, id);
      if (payNowButton == null) {
        break missingId;
      }

      // The subscribe button is required even though it sits beside the pay buttons, so a layout
      // without btn_common_subscribe cannot be bound at all.
      id = R.id.btn_common_subscribe;
      CustomButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      // Same toolbar ID as in FragmentMobileAccessRegisterBinding; both layouts must give their CbreToolbar this
      // ID.
      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The two card views are looked up and checked only as a layout requirement, since neither
      // is stored.
      id = R.id.cvDummy;
      CustomCardView dummyCardView = ViewBindings.findChildViewById(rootView, id);
      if (dummyCardView == null) {
        break missingId;
      }

      id = R.id.cvPersonalDetail;
      CustomCardView personalDetailCardView = ViewBindings.findChildViewById(rootView, id);
      if (personalDetailCardView == null) {
        break missingId;
      }

      id = R.id.disclaimer_text;
      CustomTextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.frame_banner;
      FrameLayout bannerFrame = ViewBindings.findChildViewById(rootView, id);
      if (bannerFrame == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.iv_summary_card_fb;
      ImageView summaryCardImageRight = ViewBindings.findChildViewById(rootView, id);
      if (summaryCardImageRight == null) {
        break missingId;
      }

      // The progress bar is required but not exposed, so a caller of this binding cannot show or
      // hide it through a field.
      id = R.id.progressBar_commonPayment;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast runs in the middle of the sequence, after ten lookups and before rl_card. A root
      // that is not a RelativeLayout therefore throws ClassCastException here, even when every
      // later child exists.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      // cardLayout is a child RelativeLayout found by ID, separate from the root RelativeLayout
      // held in rootContainer.
      id = R.id.rl_card;
      RelativeLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.tax_text;
      CustomTextView taxText = ViewBindings.findChildViewById(rootView, id);
      if (taxText == null) {
        break missingId;
      }

      // The XML ID is spelled tvDecription; the field is descriptionText. Searching for either
      // name alone misses the other.
      id = R.id.tvDecription;
      CustomTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_summary_card_number_fb;
      FabLabel cardNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberLabel == null) {
        break missingId;
      }

      id = R.id.tv_summary_card_type;
      FabLabel cardTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeLabel == null) {
        break missingId;
      }

      // The change-card control uses FabButton, like the pay-later button. A CustomButton with
      // this ID fails with ClassCastException.
      id = R.id.tv_summary_change_card_fb;
      FabButton changeCardButton = ViewBindings.findChildViewById(rootView, id);
      if (changeCardButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast a second time here for the rootView parameter. The two casts agree, since
      // both act on the same object.
      return new FragmentCommonPaymentBinding((RelativeLayout) rootView, payLaterButton, payNowButton,
          subscribeButton, toolbar, dummyCardView, personalDetailCardView, disclaimerText,
          bannerFrame, ivProduct, summaryCardImageRight, progressBar, rootContainer, cardLayout,
          taxText, descriptionText, cardNumberLabel, cardTypeLabel, changeCardButton, titleText);
    }
    // The message is built only on the failure path. For a missing title it ends in a name whose
    // entry part is tvTitle, because that is the last lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
