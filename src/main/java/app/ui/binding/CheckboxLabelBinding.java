/*
 * Wraps a LinearLayout root that holds a checkbox and its text label, exposing both as final
 * fields. bind is the only way to get an instance: it looks each child up by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomCheckBox;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class CheckboxLabelBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomCheckBox checkBox;

  public final CustomTextView labelView;

  private CheckboxLabelBinding(final LinearLayout rootView, final CustomCheckBox checkBox,
      final CustomTextView labelView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.labelView = labelView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CheckboxLabelBinding bind(final View view) {
    int id;
    missingId: {
      id = R.id.checkBox;
      // The checkbox is looked up first, so if both children are absent the message names
      // checkBox.
      final CustomCheckBox checkBox = ViewBindings.findChildViewById(view, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.labelView;
      final CustomTextView labelView = ViewBindings.findChildViewById(view, id);
      if (labelView == null) {
        break missingId;
      }

      // The cast runs only after both children are found; a root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-id error.
      return new CheckboxLabelBinding((LinearLayout) view, checkBox, labelView);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
