/*
 * Holds typed references to a text label and a warning view found beneath a given root, so callers
 * reach them through fields instead of repeated id lookups. bind resolves both children and throws
 * if either is absent. inflate places the layout's content into the parent and then binds the
 * parent itself, so the binding's root is the supplied parent rather than a newly created view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;

import java.util.Objects;

public final class CheckboxInputFieldBinding implements ViewBinding {
  private final View rootView;

  public final CustomTextView labelView;

  public final InfoLabelView warningLabelView;

  private CheckboxInputFieldBinding(final View rootView, final CustomTextView labelView,
      final InfoLabelView warningLabelView) {
    this.rootView = rootView;
    this.labelView = labelView;
    this.warningLabelView = warningLabelView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static CheckboxInputFieldBinding bind(final View view) {
    int id;
    // Each step stores its id in id before the lookup, so a break leaves id at the child that was
    // not found; e.g. if labelView resolves but warningLabelView is absent, id is
    // R.id.warningLabelView when the block exits.
    missingId: {
      id = R.id.labelView;
      final CustomTextView labelView = ViewBindings.findChildViewById(view, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.warningLabelView;
      final InfoLabelView warningLabelView = ViewBindings.findChildViewById(view, id);
      if (warningLabelView == null) {
        break missingId;
      }

      return new CheckboxInputFieldBinding(view, labelView, warningLabelView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CheckboxInputFieldBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent, so the children must be
    // searched for under parent; calling bind before this would fail because they are not there
    // yet.
    inflater.inflate(R.layout.view_checkbox_input_field, parent);
    return bind(parent);
  }
}
