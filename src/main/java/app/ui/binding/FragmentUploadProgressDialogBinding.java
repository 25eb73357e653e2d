/*
 * Wraps an upload-progress dialog layout rooted at a ConstraintLayout and exposes its cancel
 * button and progress bar to callers. bind requires six children: the cancel button, a progress
 * label, an image, a subtitle, a title and the progress bar. These are checked in that order, and
 * the first absent one is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentUploadProgressDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomMaterialButton cancelUploadButton;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentUploadProgressDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomMaterialButton cancelUploadButton, @NonNull CustomTextView labelProgress,
      @NonNull ImageView modalImage, @NonNull CustomTextView modalSubtitle,
      @NonNull CustomTextView modalTitle, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cancelUploadButton = cancelUploadButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadProgressDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one aborts with its resource name.
    int id;
    // Leaving this block by break skips the return. For example, if modalImage is absent, id stays
    // at R.id.modalImage, and modalSubtitle, modalTitle and progressBar are never searched.
    missingId: {
      // The cancelUploadButton field is found under the layout id btnCancelUpload, so the two
      // names differ.
      id = R.id.btnCancelUpload;
      CustomMaterialButton cancelUploadButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelUploadButton == null) {
        break missingId;
      }

      id = R.id.labelProgress;
      CustomTextView labelProgress = ViewBindings.findChildViewById(rootView, id);
      if (labelProgress == null) {
        break missingId;
      }

      id = R.id.modalImage;
      ImageView modalImage = ViewBindings.findChildViewById(rootView, id);
      if (modalImage == null) {
        break missingId;
      }

      id = R.id.modalSubtitle;
      CustomTextView modalSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (modalSubtitle == null) {
        break missingId;
      }

      id = R.id.modalTitle;
      CustomTextView modalTitle = ViewBindings.findChildViewById(rootView, id);
      if (modalTitle == null) {
        break missingId;
      }

      // Last lookup. The field and layout id are both named progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Only reached with all six views non-null. The cast throws ClassCastException unless the
      // root is a ConstraintLayout.
      return new FragmentUploadProgressDialogBinding((ConstraintLayout) rootView, cancelUploadButton, labelProgress,
          modalImage, modalSubtitle, modalTitle, progressBar);
    }
    // The message carries the full resource name of the id that failed, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
