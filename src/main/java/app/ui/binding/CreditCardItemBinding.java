/*
 * Binds an already-inflated card row and exposes its digits and expiry text views, card icon and
 * selected-badge image as public fields. There is no inflate method here. Callers inflate the
 * layout themselves and pass the root to bind. bind looks up the four children below that root and
 * either builds the binding or throws, naming the first absent ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class CreditCardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CustomTextView cardDigitsLabel;

  @NonNull
  public final CustomTextView cardExpiryLabel;

  @NonNull
  public final ImageView creditCardIcon;

  @NonNull
  public final ImageView selectedBadge;

  private CreditCardItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CustomTextView cardDigitsLabel, @NonNull CustomTextView cardExpiryLabel,
      @NonNull ImageView creditCardIcon, @NonNull ImageView selectedBadge) {
    this.rootView = rootView;
    this.cardDigitsLabel = cardDigitsLabel;
    this.cardExpiryLabel = cardExpiryLabel;
    this.creditCardIcon = creditCardIcon;
    this.selectedBadge = selectedBadge;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before every lookup, so after a break it identifies the child that came
    // back null. The lookups run in the order cardDigitsLabel, cardExpiryLabel, creditCardIcon,
    // selectedBadge. If both the icon and the badge are absent, only creditCardIcon is reported
    // because it is checked first.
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

      id = R.id.selectedBadge;
      ImageView selectedBadge = ViewBindings.findChildViewById(rootView, id);
      if (selectedBadge == null) {
        break missingId;
      }

      // The root must itself be a LinearLayoutCompat, or this cast throws ClassCastException even
      // though all four children were found.
      return new CreditCardItemBinding((LinearLayoutCompat) rootView, cardDigitsLabel,
          cardExpiryLabel, creditCardIcon, selectedBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
