package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

/**
 * Binding for the confirmation layout, rooted at a LinearLayout. It exposes the image, the three
 * text views and the two buttons, and all of them are non-null after bind.
 */
public final class ConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView confirmationImage;

  @NonNull
  public final CustomTextView confirmationPrompt;

  @NonNull
  public final CustomTextView confirmationSubtitle;

  @NonNull
  public final CustomTextView confirmationTitle;

  @NonNull
  public final CustomMaterialButton ctaButton;

  @NonNull
  public final CustomMaterialButton dismissButton;

  /**
   * bind has already found every argument before it calls this, so none of them is null.
   */
  private ConfirmationBinding(@NonNull LinearLayout rootView, @NonNull CbreToolbar cbreToolbarView,
      @NonNull ImageView confirmationImage, @NonNull CustomTextView confirmationPrompt,
      @NonNull CustomTextView confirmationSubtitle, @NonNull CustomTextView confirmationTitle,
      @NonNull CustomMaterialButton ctaButton, @NonNull CustomMaterialButton dismissButton,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.confirmationImage = confirmationImage;
    this.confirmationPrompt = confirmationPrompt;
    this.confirmationSubtitle = confirmationSubtitle;
    this.confirmationTitle = confirmationTitle;
    this.ctaButton = ctaButton;
    this.dismissButton = dismissButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.confirmationImage;
      ImageView confirmationImage = ViewBindings.findChildViewById(rootView, id);
      if (confirmationImage == null) {
        break missingId;
      }

      id = R.id.confirmationPrompt;
      CustomTextView confirmationPrompt = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPrompt == null) {
        break missingId;
      }

      id = R.id.confirmationSubtitle;
      CustomTextView confirmationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmationSubtitle == null) {
        break missingId;
      }

      id = R.id.confirmationTitle;
      CustomTextView confirmationTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmationTitle == null) {
        break missingId;
      }

      // The layout IDs are ctaBtn and dismissBtn, while the fields are named ctaButton and
      // dismissButton. If the IDs are renamed, these lookups must be changed to match.
      id = R.id.ctaBtn;
      CustomMaterialButton ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.dismissBtn;
      CustomMaterialButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      // This ID comes from a library's R class, not the app's. The layout must use that same ID
      // for its scroll view, or bind fails here.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ConfirmationBinding((LinearLayout) rootView, cbreToolbarView, confirmationImage,
          confirmationPrompt, confirmationSubtitle, confirmationTitle, ctaButton, dismissButton, scrollView);
    }
    // Names the first view that was not found, for example "<package>:id/ctaBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
