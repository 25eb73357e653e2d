/*
 * Gives typed access to an empty-state layout: a button, an image, a title, a subtitle and a
 * progress bar under a ConstraintLayout root. Callers either inflate the layout through inflate,
 * which then delegates to bind, or pass an existing root to bind directly. bind resolves all five
 * children in one pass and either builds the binding or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomMaterialButton emptyStateButton;

  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final CustomTextView emptyStateSubtitle;

  @NonNull
  public final CustomTextView emptyStateTitle;

  @NonNull
  public final ProgressBar progressBar;

  private EmptyStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomMaterialButton emptyStateButton, @NonNull ImageView emptyStateImage,
      @NonNull CustomTextView emptyStateSubtitle, @NonNull CustomTextView emptyStateTitle,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.emptyStateButton = emptyStateButton;
    this.emptyStateImage = emptyStateImage;
    this.emptyStateSubtitle = emptyStateSubtitle;
    this.emptyStateTitle = emptyStateTitle;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labeled block sends every null check to a single error path. Because id is overwritten
    // before each lookup, after a break it names exactly the view not found: a missing title
    // reports R.id.emptyStateTitle, and the progress bar is left unchecked.
    missingId: {
      id = R.id.emptyStateButton;
      CustomMaterialButton emptyStateButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateButton == null) {
        break missingId;
      }

      id = R.id.emptyStateImage;
      ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.emptyStateSubtitle;
      CustomTextView emptyStateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateSubtitle == null) {
        break missingId;
      }

      id = R.id.emptyStateTitle;
      CustomTextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new EmptyStateBinding((ConstraintLayout) rootView, emptyStateButton, emptyStateImage,
          emptyStateSubtitle, emptyStateTitle, progressBar);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows the
    // layout's id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated view itself, while passing parent
    // still lets layout parameters be generated for it. Inflating with attach set to true would
    // return parent instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.view_empty_state, parent, false);
    // Attaching is done by hand afterwards, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
