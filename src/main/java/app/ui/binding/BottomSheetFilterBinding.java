/*
 * Binds the filter bottom sheet's done button and filter list to typed fields. bind must be given
 * a LinearLayout root holding both children; it builds the binding only when both lookups succeed
 * and otherwise throws with the first missing view's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMaterialButton doneButton;

  @NonNull
  public final CustomRecyclerView filterList;

  private BottomSheetFilterBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMaterialButton doneButton, @NonNull CustomRecyclerView filterList) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.filterList = filterList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one aborts with its resource name.
    int id;
    missingId: {
      // The layout ids doneBtn and filterListView differ from the field names doneButton and
      // filterList; only the ids matter to the lookups.
      id = R.id.doneBtn;
      CustomMaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.filterListView;
      CustomRecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of another type fails here with a
      // ClassCastException.
      return new BottomSheetFilterBinding((LinearLayout) rootView, doneButton, filterList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
