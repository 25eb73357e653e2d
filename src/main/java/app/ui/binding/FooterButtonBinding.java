/*
 * Binds the view_footer_button layout, whose root is a LinearLayout. It exposes a border, a
 * primary and a secondary button, a controls layout, a count label and two containers looked up by
 * the add and remove IDs. inflate builds the tree and passes it to bind. bind looks up all seven
 * children and hands them to the private constructor, or throws a NullPointerException naming the
 * first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class FooterButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the ID addBtn, although the view is a FrameLayout and not a button type.
   */
  @NonNull
  public final FrameLayout addContainer;

  @NonNull
  public final View border;

  @NonNull
  public final CustomMaterialButton button;

  @NonNull
  public final LinearLayout controls;

  @NonNull
  public final CustomTextView countLabel;

  /**
   * Looked up by the ID removeBtn; like addContainer it is typed as a FrameLayout.
   */
  @NonNull
  public final FrameLayout removeContainer;

  @NonNull
  public final CustomMaterialButton secondaryButton;

  private FooterButtonBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addContainer, @NonNull View border,
      @NonNull CustomMaterialButton button, @NonNull LinearLayout controls,
      @NonNull CustomTextView countLabel, @NonNull FrameLayout removeContainer,
      @NonNull CustomMaterialButton secondaryButton) {
    this.rootView = rootView;
    this.addContainer = addContainer;
    this.border = border;
    this.button = button;
    this.controls = controls;
    this.countLabel = countLabel;
    this.removeContainer = removeContainer;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here. The layout is inflated unattached, so parent only
   * contributes layout parameters, and the root is added to parent only when attachToParent is
   * true. parent may be null only when attachToParent is false, because addView is then called on
   * it.
   */
  @NonNull
  public static FooterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_footer_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterButtonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break exits to the error path with id still set to the failed lookup. For example, a
    // layout missing countLabel passes the first four lookups, and the message names the
    // countLabel resource.
    missingId: {
      id = R.id.addBtn;
      FrameLayout addContainer = ViewBindings.findChildViewById(rootView, id);
      if (addContainer == null) {
        break missingId;
      }

      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.button;
      CustomMaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.controls;
      LinearLayout controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.countLabel;
      CustomTextView countLabel = ViewBindings.findChildViewById(rootView, id);
      if (countLabel == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      FrameLayout removeContainer = ViewBindings.findChildViewById(rootView, id);
      if (removeContainer == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      CustomMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; otherwise the cast throws ClassCastException
      // instead of the missing-view error.
      return new FooterButtonBinding((LinearLayout) rootView, addContainer, border, button,
          controls, countLabel, removeContainer, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
