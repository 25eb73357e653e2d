/*
 * Finds the FooterButton under R.id.placeOrderButton in an inflated row and keeps it with the
 * LinearLayout root. Callers get both through bind; a layout missing the button makes bind throw
 * instead of returning.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.FooterButton;

/** Binding for row_ordering_place_order. */
public final class PlaceOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Final and public, so the button reference stays the one found in bind.
   */
  @NonNull
  public final FooterButton placeOrderButton;

  private PlaceOrderBinding(@NonNull LinearLayout rootView, @NonNull FooterButton placeOrderButton) {
    this.rootView = rootView;
    this.placeOrderButton = placeOrderButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.placeOrderButton;
      // The generic lookup is assigned to a FooterButton, so a child of another class with this ID
      // throws ClassCastException.
      FooterButton placeOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (placeOrderButton == null) {
        break missingId;
      }

      return new PlaceOrderBinding((LinearLayout) rootView, placeOrderButton);
    }
    // Builds the error text from the resource name of the missing ID and throws instead of
    // returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
