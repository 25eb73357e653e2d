/*
 * Groups a promo code text field, its action button and a status label under a ConstraintLayout
 * root, so screen code can read the entered code and update the status through fields. Instances
 * come only from bind, which looks up the three children in button, field, label order and throws
 * a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class PromoCodeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CustomMaterialButton promoCodeButton;

  public final EditText promoCodeField;

  public final CustomTextView statusLabel;

  private PromoCodeBinding(final ConstraintLayout rootView,
      final CustomMaterialButton promoCodeButton, final EditText promoCodeField,
      final CustomTextView statusLabel) {
    this.rootView = rootView;
    this.promoCodeButton = promoCodeButton;
    this.promoCodeField = promoCodeField;
    this.statusLabel = statusLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PromoCodeBinding bind(final View view) {
    int id;
    missingId: {
      id = R.id.promoCodeButton;
      final CustomMaterialButton promoCodeButton = ViewBindings.findChildViewById(view, id);
      if (promoCodeButton == null) {
        break missingId;
      }

      id = R.id.promoCodeField;
      final EditText promoCodeField = ViewBindings.findChildViewById(view, id);
      if (promoCodeField == null) {
        break missingId;
      }

      // The cost summary binding also looks up a statusLabel id; each bind searches only under the
      // view it is given, so the two do not collide as long as each receives its own layout root.
      id = R.id.statusLabel;
      final CustomTextView statusLabel = ViewBindings.findChildViewById(view, id);
      if (statusLabel == null) {
        break missingId;
      }

      // Cast last, after all three children resolve; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new PromoCodeBinding((ConstraintLayout) view, promoCodeButton, promoCodeField, statusLabel);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
