/*
 * Wraps a LinearLayout root whose one required descendant is itemsList; bind finds that view, or
 * throws naming it, and hands both to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

/** Binding for fragment_selection_dialog. */
public final class FragmentSelectionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRecyclerView itemsList;

  private FragmentSelectionDialogBinding(@NonNull LinearLayout rootView, @NonNull CustomRecyclerView itemsList) {
    this.rootView = rootView;
    this.itemsList = itemsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectionDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemsList;
      // Null both when no descendant carries this ID and when rootView is not a ViewGroup, so
      // either case throws naming itemsList.
      CustomRecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      // The cast runs only after itemsList is found, so a wrong root type surfaces here as
      // ClassCastException.
      return new FragmentSelectionDialogBinding((LinearLayout) rootView, itemsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
