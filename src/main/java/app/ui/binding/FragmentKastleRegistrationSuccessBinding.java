/*
 * Binds a layout rooted in a CustomRelativeLayout and exposes its start button and its device
 * registration note. bind checks five descendants in a fixed order inside a labeled block and
 * leaves the block at the first missing one. The id recorded for that lookup becomes the text of a
 * NullPointerException. When all five are found, they go to the private constructor, which keeps
 * only the button and the note alongside the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRelativeLayout;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;

public final class FragmentKastleRegistrationSuccessBinding implements ViewBinding {
  /**
   * The cast root from bind, returned by getRoot with its specific type.
   */
  private final CustomRelativeLayout rootView;

  /**
   * Filled from the view with id btnStartUsing.
   */
  public final CustomMaterialButton startUsingButton;

  public final InfoLabelView cvDeviceRegistrationNote;

  /**
   * The toolbar, title and description arguments are only required to exist for bind to succeed;
   * none of them is kept in a field.
   */
  private FragmentKastleRegistrationSuccessBinding(final CustomRelativeLayout rootView,
      final CustomMaterialButton startUsingButton, final CbreToolbar cbreToolbar,
      final InfoLabelView cvDeviceRegistrationNote, final CustomTextView descriptionTitle,
      final CustomTextView pinVerificationDescription) {
    this.rootView = rootView;
    this.startUsingButton = startUsingButton;
    this.cvDeviceRegistrationNote = cvDeviceRegistrationNote;
  }

  @Override
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentKastleRegistrationSuccessBinding bind(final View view) {
    int id;
    // break missingId jumps to the first statement after this block with id still holding the
    // lookup that failed. The local String declared later with the same name does not clash,
    // because Java keeps labels in a separate namespace from variables.
    missingId: {
      id = R.id.btnStartUsing;
      final CustomMaterialButton startUsingButton = ViewBindings.findChildViewById(view, id);
      if (startUsingButton == null) {
        break missingId;
      }

      id = R.id.cbre_toolbar_view;
      final CbreToolbar cbreToolbar = ViewBindings.findChildViewById(view, id);
      if (cbreToolbar == null) {
        break missingId;
      }

      id = R.id.cvDeviceRegistrationNote;
      final InfoLabelView cvDeviceRegistrationNote = ViewBindings.findChildViewById(view, id);
      if (cvDeviceRegistrationNote == null) {
        break missingId;
      }

      id = R.id.descriptionTitle;
      final CustomTextView descriptionTitle = ViewBindings.findChildViewById(view, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.pinVerificationDescription;
      final CustomTextView pinVerificationDescription = ViewBindings.findChildViewById(view, id);
      if (pinVerificationDescription == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded; the cast requires the view passed to bind to
      // be a CustomRelativeLayout.
      return new FragmentKastleRegistrationSuccessBinding((CustomRelativeLayout) view, startUsingButton, cbreToolbar, cvDeviceRegistrationNote, descriptionTitle, pinVerificationDescription);
    }
    // Only the first missing view is reported; later lookups in the order never run once one
    // fails.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
