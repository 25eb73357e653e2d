/*
 * Wraps a LinearLayoutCompat row holding a card-digits label and a credit card icon: bind checks
 * that both children exist under the given root, casts that root, and returns a binding whose
 * getRoot hands back the same root view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardDigitsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private CardDigitsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CustomTextView cardDigitsLabel, @NonNull ImageView creditCardIcon) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDigitsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one aborts with its resource name.
    int id;
    missingId: {
      id = R.id.cardDigitsLabel;
      CustomTextView cardDigitsLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardDigitsLabel == null) {
        break missingId;
      }

      id = R.id.creditCardIcon;
      ImageView creditCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (creditCardIcon == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast throws ClassCastException if the view
      // passed to bind is not a LinearLayoutCompat.
      return new CardDigitsBinding((LinearLayoutCompat) rootView, cardDigitsLabel, creditCardIcon);
    }
    // id still holds the last resource id tried, so the message names the exact child whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
