/*
 * Binds the door list layout. bind requires a CustomRecyclerView with ID cardsList and a toolbar,
 * then returns an instance that exposes the list and the LinearLayout root. A missing child causes
 * a NullPointerException naming its resource rather than a partly filled binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

public final class FragmentOpenpathListDoorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRecyclerView cardsList;

  private FragmentOpenpathListDoorsBinding(@NonNull LinearLayout rootView, @NonNull CustomRecyclerView cardsList,
      @NonNull CbreToolbar cbreToolbarView) {
    this.rootView = rootView;
    this.cardsList = cardsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentOpenpathListDoorsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cardsList;
      CustomRecyclerView cardsList = ViewBindings.findChildViewById(rootView, id);
      if (cardsList == null) {
        break missingId;
      }

      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, since this cast is unchecked and fails with
      // ClassCastException otherwise.
      return new FragmentOpenpathListDoorsBinding((LinearLayout) rootView, cardsList, cbreToolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
