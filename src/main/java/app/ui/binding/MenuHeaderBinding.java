/*
 * Looks up the ListSectionHeaderView under R.id.headerView in an inflated row and wraps it with
 * the row's LinearLayout root. A missing header ends bind with a NullPointerException and no
 * binding is returned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.ListSectionHeaderView;

/** Binding for row_menu_header. */
public final class MenuHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListSectionHeaderView headerView;

  private MenuHeaderBinding(@NonNull LinearLayout rootView, @NonNull ListSectionHeaderView headerView) {
    this.rootView = rootView;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerView;
      // A child with this ID but another class throws ClassCastException at this assignment,
      // before the null check runs.
      ListSectionHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // Casting the root last means a layout lacking the header is reported by ID even when its
      // root is also the wrong type.
      return new MenuHeaderBinding((LinearLayout) rootView, headerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
