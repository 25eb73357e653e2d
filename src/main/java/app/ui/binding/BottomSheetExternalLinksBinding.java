/*
 * Wraps an inflated bottom sheet view whose root is a LinearLayout. It finds the single required
 * list below that root and exposes it as linksList, or throws when the list is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

/** Binding for bottom_sheet_external_links. */
public final class BottomSheetExternalLinksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRecyclerView linksList;

  private BottomSheetExternalLinksBinding(@NonNull LinearLayout rootView, @NonNull CustomRecyclerView linksList) {
    this.rootView = rootView;
    this.linksList = linksList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetExternalLinksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.linksList is the only ID checked, so a missing-view error from this class always
      // names it.
      id = R.id.linksList;
      CustomRecyclerView linksList = ViewBindings.findChildViewById(rootView, id);
      if (linksList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, and only after the list
      // was found.
      return new BottomSheetExternalLinksBinding((LinearLayout) rootView, linksList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
