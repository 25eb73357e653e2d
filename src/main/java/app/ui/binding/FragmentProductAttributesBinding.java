/*
 * Gives typed handles to an attributes list and a close button under a LinearLayout root. bind
 * searches the given root for the recycler view first and the image button second. It builds the
 * holder only when both are present; otherwise the first one missing ends the search and is
 * reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

/** Binding for fragment_product_attributes. */
public final class FragmentProductAttributesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRecyclerView attributesRecyclerView;

  @NonNull
  public final ImageButton closeButton;

  private FragmentProductAttributesBinding(@NonNull LinearLayout rootView, @NonNull CustomRecyclerView attributesRecyclerView, @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    this.attributesRecyclerView = attributesRecyclerView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductAttributesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when both children are absent the error names attributesRecyclerView
      // rather than closeButton.
      id = R.id.attributesRecyclerView;
      CustomRecyclerView attributesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attributesRecyclerView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      // A view with this id that is not an ImageButton fails with ClassCastException at this
      // assignment, not with the missing-view message.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root cast comes last, after both lookups have succeeded.
      return new FragmentProductAttributesBinding((LinearLayout) rootView, attributesRecyclerView, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
