/*
 * Wraps an inflated view whose root is a LinearLayout. It checks that a list and two buttons exist
 * below that root and exposes them as final fields; bind is the only way to construct it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

/** Binding for bottom_sheet_multiselect. */
public final class BottomSheetMultiselectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRecyclerView list;

  @NonNull
  public final CustomMaterialButton primaryButton;

  @NonNull
  public final CustomMaterialButton secondaryButton;

  private BottomSheetMultiselectBinding(@NonNull LinearLayout rootView, @NonNull CustomRecyclerView list, @NonNull CustomMaterialButton primaryButton, @NonNull CustomMaterialButton secondaryButton) {
    this.rootView = rootView;
    this.list = list;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMultiselectBinding bind(@NonNull View rootView) {
    // id holds the ID of the current lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      // Lookups run list, primaryButton, secondaryButton; if both buttons are missing, only
      // primaryButton is reported.
      id = R.id.list;
      CustomRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      CustomMaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      CustomMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails with ClassCastException here, after all three
      // lookups have passed.
      return new BottomSheetMultiselectBinding((LinearLayout) rootView, list, primaryButton, secondaryButton);
    }
    // getResourceName yields a name of the form package:id/entry, for example ending in
    // id/secondaryButton when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
