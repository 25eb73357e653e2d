/*
 * Binds an already-inflated card layout to typed references. bind looks up four required child ids
 * in a fixed order and stops at the first one it cannot find. If all are found, it wraps the root
 * card and the four children in an immutable holder whose public fields callers read directly.
 * There is no inflate method, so callers must inflate the layout themselves and pass its root in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

@SuppressWarnings("all")
public final class CreditCardBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final CustomTextView cardDigitsLabel;

  @NonNull
  public final CustomTextView cardExpiryLabel;

  @NonNull
  public final ImageView creditCardIcon;

  @NonNull
  public final ImageView moreBtn;

  private CreditCardBinding(@NonNull CardView root, @NonNull CustomTextView cardDigitsLabel,
      @NonNull CustomTextView cardExpiryLabel, @NonNull ImageView creditCardIcon,
      @NonNull ImageView moreBtn) {
    this.root = root;
    this.cardDigitsLabel = cardDigitsLabel;
    this.cardExpiryLabel = cardExpiryLabel;
    this.creditCardIcon = creditCardIcon;
    this.moreBtn = moreBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static CreditCardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return. id still holds
    // the id that failed, so only the first missing view is reported.
    missingId: {
      id = R.id.cardDigitsLabel;
      CustomTextView cardDigitsLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardDigitsLabel == null) {
        break missingId;
      }

      id = R.id.cardExpiryLabel;
      CustomTextView cardExpiryLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiryLabel == null) {
        break missingId;
      }

      id = R.id.creditCardIcon;
      ImageView creditCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (creditCardIcon == null) {
        break missingId;
      }

      id = R.id.moreBtn;
      ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed, so a root that is not a
      // CardView fails with ClassCastException rather than the missing-view error.
      return new CreditCardBinding((CardView) rootView, cardDigitsLabel, cardExpiryLabel, creditCardIcon, moreBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
