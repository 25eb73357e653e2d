/*
 * Wraps a LinearLayout that must contain two CustomTextView children, a caption and a title. The
 * constructor is private, so bind is the only way to get an instance. bind looks up each ID under
 * the given root in turn and either builds the binding or throws an exception that names the first
 * absent ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class ElevatorCaptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ElevatorCaptionBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView elevatorCaption, @NonNull CustomTextView elevatorTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElevatorCaptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // The caption is checked before the title, so when both are absent the error names the caption
    // ID.
    missingId: {
      id = R.id.braxos_elevator_caption;
      CustomTextView elevatorCaption = ViewBindings.findChildViewById(rootView, id);
      if (elevatorCaption == null) {
        break missingId;
      }

      id = R.id.braxos_elevator_title;
      CustomTextView elevatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (elevatorTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ElevatorCaptionBinding((LinearLayout) rootView, elevatorCaption, elevatorTitle);
    }
    // Turns the numeric ID into its resource name so the exception message is readable rather than
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
