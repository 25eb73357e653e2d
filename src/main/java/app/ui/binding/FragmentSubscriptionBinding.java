/*
 * Wraps an inflated subscription screen in a holder that exposes its add and cancel buttons,
 * credit card selector, error row, card progress bar, history button and two text views as typed
 * fields. bind checks eleven child ids one after another. The first id whose view is missing ends
 * the search and is reported by resource name in a NullPointerException. Callers therefore get
 * either a holder whose public fields were all found or an exception, never a partly filled
 * holder.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CreditCardSelector;
import com.dalteza.fusionapplication.customview.CustomCardView;
import com.dalteza.fusionapplication.customview.CustomLinearLayout;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.module.FabButton;

/**
 * Holds references only and inflates nothing itself, so the caller must pass a view whose layout
 * contains every id that bind checks.
 */
public final class FragmentSubscriptionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomMaterialButton addButton;

  public final CustomMaterialButton cancelButton;

  public final CustomLinearLayout creditCardError;

  public final ProgressBar creditCardProgress;

  public final CreditCardSelector creditCardSelector;

  /**
   * Filled from the child with id tv_subscription_history, so renaming that id in the layout also
   * means changing its lookup in bind.
   */
  public final FabButton subscriptionHistoryButton;

  public final CustomTextView subscriptionDetails;

  public final CustomTextView subscriptionName;

  private FragmentSubscriptionBinding(final LinearLayout rootView,
      final CustomMaterialButton addButton, final CustomMaterialButton cancelButton,
      final CustomCardView setDefaultPaymentMethodBtn, final CbreToolbar cbreToolbar,
      final CustomLinearLayout creditCardError, final ProgressBar creditCardProgress,
      final CreditCardSelector creditCardSelector, final ProgressBar progressBar,
      final FabButton subscriptionHistoryButton, final CustomTextView subscriptionDetails,
      final CustomTextView subscriptionName) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.cancelButton = cancelButton;
    this.creditCardError = creditCardError;
    this.creditCardProgress = creditCardProgress;
    this.creditCardSelector = creditCardSelector;
    this.subscriptionHistoryButton = subscriptionHistoryButton;
    this.subscriptionDetails = subscriptionDetails;
    this.subscriptionName = subscriptionName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSubscriptionBinding bind(final View view) {
    int id;
    // The order of the checks below decides which id is reported. For example, if both btn_cancel
    // and credit_card_error are absent, the break happens at btn_cancel and id keeps that value.
    // Only btn_cancel appears in the message, and the later lookups never run.
    missingId: {
      id = R.id.addBtn;
      final CustomMaterialButton addButton = ViewBindings.findChildViewById(view, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      final CustomMaterialButton cancelButton = ViewBindings.findChildViewById(view, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.card_subscription;
      final CustomCardView setDefaultPaymentMethodBtn = ViewBindings.findChildViewById(view, id);
      if (setDefaultPaymentMethodBtn == null) {
        break missingId;
      }

      id = R.id.cbre_toolbar_view;
      final CbreToolbar cbreToolbar = ViewBindings.findChildViewById(view, id);
      if (cbreToolbar == null) {
        break missingId;
      }

      id = R.id.credit_card_error;
      final CustomLinearLayout creditCardError = ViewBindings.findChildViewById(view, id);
      if (creditCardError == null) {
        break missingId;
      }

      id = R.id.credit_card_progress;
      final ProgressBar creditCardProgress = ViewBindings.findChildViewById(view, id);
      if (creditCardProgress == null) {
        break missingId;
      }

      id = R.id.credit_card_selector;
      final CreditCardSelector creditCardSelector = ViewBindings.findChildViewById(view, id);
      if (creditCardSelector == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      final ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_subscription_history;
      final FabButton subscriptionHistoryButton = ViewBindings.findChildViewById(view, id);
      if (subscriptionHistoryButton == null) {
        break missingId;
      }

      id = R.id.txt_subscription_details;
      final CustomTextView subscriptionDetails = ViewBindings.findChildViewById(view, id);
      if (subscriptionDetails == null) {
        break missingId;
      }

      id = R.id.txt_subscription_name;
      final CustomTextView subscriptionName = ViewBindings.findChildViewById(view, id);
      if (subscriptionName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The cast throws ClassCastException
      // if the root passed in is not a LinearLayout.
      return new FragmentSubscriptionBinding((LinearLayout) view, addButton, cancelButton, setDefaultPaymentMethodBtn, cbreToolbar, creditCardError, creditCardProgress, creditCardSelector, progressBar, subscriptionHistoryButton, subscriptionDetails, subscriptionName);
    }
    // getResourceName turns the integer id into its full resource name string, and concat appends
    // that to the fixed prefix.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
