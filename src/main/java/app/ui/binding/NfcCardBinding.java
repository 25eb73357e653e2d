/*
 * Binds a card layout whose CardView root holds tenant and user name labels plus two logo images.
 * bind casts the root to a card first, then requires the four children in order, throwing on the
 * first one absent. Only the two labels are kept. The logos are checked for presence, and the root
 * is also passed as cardView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NfcCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomTextView labelTenantName;

  @NonNull
  public final CustomTextView labelUserName;

  /**
   * bind passes the same root object as both rootView and cardView. Of the remaining views, only
   * the two labels are stored.
   */
  private NfcCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull CustomTextView labelTenantName, @NonNull CustomTextView labelUserName,
      @NonNull ImageView logoNfc, @NonNull ImageView logoWifi) {
    this.rootView = rootView;
    this.labelTenantName = labelTenantName;
    this.labelUserName = labelUserName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if that view is missing.
    int id;
    missingId: {
      // The card is the root itself, cast rather than looked up, because findChildViewById
      // searches only below the root. A root of another type throws ClassCastException before any
      // lookup runs.
      CardView cardView = (CardView) rootView;

      id = R.id.labelTenantName;
      CustomTextView labelTenantName = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTenantName == null) {
        break missingId;
      }

      id = R.id.labelUserName;
      CustomTextView labelUserName = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelUserName == null) {
        break missingId;
      }

      // The logos must be present for bind to succeed, though neither is kept once found.
      id = R.id.logoNfc;
      ImageView logoNfc = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoNfc == null) {
        break missingId;
      }

      id = R.id.logoWifi;
      ImageView logoWifi = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoWifi == null) {
        break missingId;
      }

      return new NfcCardBinding(cardView, cardView, labelTenantName, labelUserName,
          logoNfc, logoWifi);
    }
    // Names the failed id. For example, a layout without logoWifi fails after the other three
    // lookups with a message ending in id/logoWifi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
