/*
 * Wraps an already inflated confirmation layout. bind looks up eight child views by id in a fixed
 * order. If all are found, it passes them to the private constructor; otherwise it throws, naming
 * the first one missing. The constructor keeps the root and six of those children, while the
 * toolbar and scroll view are only checked for presence. getRoot hands back the same view object
 * that bind received.
 */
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
public final class FragmentCommonSuccessBinding implements ViewBinding {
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
  public final CustomMaterialButton ctaBtn;

  @NonNull
  public final CustomMaterialButton dismissBtn;

  /**
   * bind has already found every argument before it calls this, so none of them is null.
   */
  private FragmentCommonSuccessBinding(@NonNull LinearLayout rootView, @NonNull CbreToolbar cbreToolbarView,
      @NonNull ImageView confirmationImage, @NonNull CustomTextView confirmationPrompt,
      @NonNull CustomTextView confirmationSubtitle, @NonNull CustomTextView confirmationTitle,
      @NonNull CustomMaterialButton ctaBtn, @NonNull CustomMaterialButton dismissBtn,
      @NonNull ScrollView scrollView) {
    // cbreToolbarView and scrollView arrive here but are dropped, so exposing either one means
    // adding a field and assigning it in this constructor.
    this.rootView = rootView;
    this.confirmationImage = confirmationImage;
    this.confirmationPrompt = confirmationPrompt;
    this.confirmationSubtitle = confirmationSubtitle;
    this.confirmationTitle = confirmationTitle;
    this.ctaBtn = ctaBtn;
    this.dismissBtn = dismissBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view passed to bind, already cast to LinearLayout there.
    return rootView;
  }

  @NonNull
  public static FragmentCommonSuccessBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. After a break it still holds the id whose lookup
    // returned null, and the code after the block uses it to build the message.
    int id;
    // break missingId skips the return and falls through to the exception code. The return at the
    // end of this block is the only way bind finishes normally.
    missingId: {
      // The toolbar is required even though no field keeps it. A layout without it fails here,
      // before any later view is looked up.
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

      id = R.id.ctaBtn;
      CustomMaterialButton ctaBtn = ViewBindings.findChildViewById(rootView, id);
      if (ctaBtn == null) {
        break missingId;
      }

      id = R.id.dismissBtn;
      CustomMaterialButton dismissBtn = ViewBindings.findChildViewById(rootView, id);
      if (dismissBtn == null) {
        break missingId;
      }

      // scrollView is required in the same way as the toolbar, though it is not stored either.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentCommonSuccessBinding((LinearLayout) rootView, cbreToolbarView, confirmationImage,
          confirmationPrompt, confirmationSubtitle, confirmationTitle, ctaBtn, dismissBtn, scrollView);
    }
    // Names the first view that was not found, for example "<package>:id/ctaBtn".
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null. Callers get either a binding with every field set or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
