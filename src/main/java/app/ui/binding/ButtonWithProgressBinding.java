/*
 * Binds a button layout whose LinearLayoutCompat root holds an icon, a progress bar and a text
 * view, and exposes all three. inflate builds the layout, optionally attaches it, then hands the
 * root to bind. bind looks up the three children in order and throws on the first one absent,
 * naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonWithProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView buttonIcon;

  @NonNull
  public final ProgressBar buttonProgress;

  @NonNull
  public final CustomTextView buttonText;

  private ButtonWithProgressBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView buttonIcon, @NonNull ProgressBar buttonProgress,
      @NonNull CustomTextView buttonText) {
    this.rootView = rootView;
    this.buttonIcon = buttonIcon;
    this.buttonProgress = buttonProgress;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonWithProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching. Attaching is done separately below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.button_with_progressbar_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a child throws only after its root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ButtonWithProgressBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if that view is missing.
    int id;
    // Each null lookup breaks out of this block. Only a run that finds the icon, the progress bar
    // and the text reaches the return inside.
    missingId: {
      id = R.id.button_icon;
      ImageView buttonIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.button_progress;
      ProgressBar buttonProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (buttonProgress == null) {
        break missingId;
      }

      id = R.id.button_text;
      CustomTextView buttonText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      return new ButtonWithProgressBinding((LinearLayoutCompat) rootView, buttonIcon,
          buttonProgress, buttonText);
    }
    // Resolves the id of the failed lookup to its resource name. For example, a missing
    // button_progress gives a message ending in id/button_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
