/*
 * Binds a card layout with a CardView root, a count label and a group label. bind also requires a
 * LinearLayoutCompat container, checking container, count and group in that order, and throws
 * naming the first one absent. The container is checked for presence only and is not kept.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.castellana200.castellana200.R;

import com.dalteza.fusionapplication.customview.CustomTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CountGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomTextView countLabel;

  @NonNull
  public final CustomTextView groupLabel;

  /**
   * container arrives from bind but is not stored. Only the card root and the two labels are held.
   */
  private CountGroupBinding(@NonNull CardView rootView, @NonNull LinearLayoutCompat container,
      @NonNull CustomTextView countLabel, @NonNull CustomTextView groupLabel) {
    this.rootView = rootView;
    this.countLabel = countLabel;
    this.groupLabel = groupLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CountGroupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if that view is missing.
    int id;
    // Each missing view breaks out of this block. The return inside is reached only when all three
    // are found.
    missingId: {
      id = R.id.container;
      LinearLayoutCompat container = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.castellana200.castellana200.R.id.countLabel;
      CustomTextView countLabel = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (countLabel == null) {
        break missingId;
      }

      id = com.castellana200.castellana200.R.id.groupLabel;
      CustomTextView groupLabel = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (groupLabel == null) {
        break missingId;
      }

      // The root is cast to CardView last, so a root of another type throws ClassCastException
      // after the children pass.
      return new CountGroupBinding((CardView) rootView, container, countLabel, groupLabel);
    }
    // Reports the failed id by resource name. For example, a missing groupLabel gives a message
    // ending in id/groupLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
