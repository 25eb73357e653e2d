/*
 * Binds a dialog layout rooted in a LinearLayout with a title, a message label, and two text views
 * acting as negative and positive buttons inside a button container. inflate builds the layout
 * from view_info_label, optionally attaches it, then hands the root to bind. bind looks up five
 * children and takes the root itself as container, so rootView and container are the same object.
 * All six views are exposed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WarningDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView btnNegative;

  @NonNull
  public final CustomTextView btnPositive;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * Holds the same object as the root. bind sets it from the root, not from a child lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CustomTextView warningLabel;

  @NonNull
  public final CustomTextView warningTitle;

  private WarningDialogBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView btnNegative,
      @NonNull CustomTextView btnPositive, @NonNull LinearLayout buttonContainer,
      @NonNull LinearLayout container, @NonNull CustomTextView warningLabel,
      @NonNull CustomTextView warningTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.buttonContainer = buttonContainer;
    this.container = container;
    this.warningLabel = warningLabel;
    this.warningTitle = warningTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent supply layout params without attaching. A true flag
    // needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.view_info_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if that view is missing.
    int id;
    // A null result from any lookup exits this block. Only a full pass reaches the return.
    missingId: {
      id = R.id.btnNegative;
      CustomTextView btnNegative = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      CustomTextView btnPositive = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up because findChildViewById skips the root. Because
      // this cast comes after the first three lookups, a non-LinearLayout root passes them and
      // then throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.warningLabel;
      CustomTextView warningLabel = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (warningLabel == null) {
        break missingId;
      }

      id = R.id.warningTitle;
      CustomTextView warningTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (warningTitle == null) {
        break missingId;
      }

      // The same root object fills both the rootView and container parameters.
      return new WarningDialogBinding(container, btnNegative, btnPositive,
          buttonContainer, container, warningLabel, warningTitle);
    }
    // Names the failed id. For example, a missing warningTitle gives a message ending in
    // id/warningTitle after the other four children were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
