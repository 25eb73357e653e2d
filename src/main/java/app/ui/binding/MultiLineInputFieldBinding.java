/*
 * Holds typed references to the four child views of a multi-line input field: a counter label, the
 * edit text, a title label and a warning label. inflate adds the layout straight into parent and
 * then binds from parent, so the parent itself becomes the root. bind can also be called on a view
 * that already contains these children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;

import java.util.Objects;

public final class MultiLineInputFieldBinding implements ViewBinding {
  private final View rootView;

  public final CustomTextView editTextCounter;

  public final CustomEditText inputView;

  public final CustomTextView labelView;

  public final InfoLabelView warningLabelView;

  private MultiLineInputFieldBinding(
      View rootView,
      CustomTextView editTextCounter,
      CustomEditText inputView,
      CustomTextView labelView,
      InfoLabelView warningLabel
  ) {
    this.rootView = rootView;
    this.editTextCounter = editTextCounter;
    this.inputView = inputView;
    this.labelView = labelView;
    this.warningLabelView = warningLabel;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is required because the layout is attached into it rather than returned on its own. A
   * null parent fails here, before any inflation.
   */
  public static MultiLineInputFieldBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_multi_line_input_field, parent);
    return bind(parent);
  }

  public static MultiLineInputFieldBinding bind(View view) {

    int id;
    // Each lookup stores its id before searching, so a break leaves id pointing at the first child
    // that was not found. The order below decides which missing id gets reported.
    missingId: {
      id = R.id.editTextCounter;
      CustomTextView editTextCounter = ViewBindings.findChildViewById(view, id);
      if (editTextCounter == null) {
        break missingId;
      }

      id = R.id.inputView;
      CustomEditText inputView = ViewBindings.findChildViewById(view, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.labelView;
      CustomTextView labelView = ViewBindings.findChildViewById(view, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.warningLabelView;
      InfoLabelView warningLabel = ViewBindings.findChildViewById(view, id);
      if (warningLabel == null) {
        break missingId;
      }

      return new MultiLineInputFieldBinding(view, editTextCounter, inputView, labelView,
          warningLabel
      );
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
