/*
 * Collects the views of a visit-invitation detail screen: an image header, reference and status
 * labels, four icon rows for start time, end time, floor access and visit type, a content
 * container and a cancel footer button. bind checks ten ids in a fixed order and stops at the
 * first one it cannot find, naming it in a NullPointerException. On success it returns a holder
 * rooted at a LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;

/**
 * Holds references only, so the caller must supply a view whose layout contains every id that bind
 * checks.
 */
public final class FragmentVmsInvitationDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FooterButton cancelButton;

  /**
   * A LinearLayout child inside the LinearLayout root, separate from rootView.
   */
  @NonNull
  public final LinearLayout contentContainer;

  /**
   * The four HeaderWithIconView rows share one type. Swapping their ids in bind would still
   * compile but would bind the wrong row to each field.
   */
  @NonNull
  public final HeaderWithIconView endTimeRow;

  @NonNull
  public final HeaderWithIconView floorAccessRow;

  @NonNull
  public final AdjustableImageHeaderView imageHeader;

  @NonNull
  public final CustomTextView referenceLabel;

  @NonNull
  public final HeaderWithIconView startTimeRow;

  @NonNull
  public final CustomTextView statusLabel;

  @NonNull
  public final HeaderWithIconView visitTypeRow;

  private FragmentVmsInvitationDetailsBinding(@NonNull LinearLayout rootView, @NonNull FooterButton cancelButton,
      @NonNull CbreToolbar cbreToolbarView, @NonNull LinearLayout contentContainer,
      @NonNull HeaderWithIconView endTimeRow, @NonNull HeaderWithIconView floorAccessRow,
      @NonNull AdjustableImageHeaderView imageHeader, @NonNull CustomTextView referenceLabel,
      @NonNull HeaderWithIconView startTimeRow, @NonNull CustomTextView statusLabel,
      @NonNull HeaderWithIconView visitTypeRow) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contentContainer = contentContainer;
    this.endTimeRow = endTimeRow;
    this.floorAccessRow = floorAccessRow;
    this.imageHeader = imageHeader;
    this.referenceLabel = referenceLabel;
    this.startTimeRow = startTimeRow;
    this.statusLabel = statusLabel;
    this.visitTypeRow = visitTypeRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVmsInvitationDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Leaving this block by break skips the return. For example, if both floorAccessRow and
    // statusLabel are missing, the break happens at floorAccessRow, so only that id is reported,
    // and the later lookups do not run.
    missingId: {
      id = R.id.cancelButton;
      FooterButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.endTimeRow;
      HeaderWithIconView endTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (endTimeRow == null) {
        break missingId;
      }

      id = R.id.floorAccessRow;
      HeaderWithIconView floorAccessRow = ViewBindings.findChildViewById(rootView, id);
      if (floorAccessRow == null) {
        break missingId;
      }

      id = R.id.imageHeader;
      AdjustableImageHeaderView imageHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageHeader == null) {
        break missingId;
      }

      id = R.id.referenceLabel;
      CustomTextView referenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (referenceLabel == null) {
        break missingId;
      }

      id = R.id.startTimeRow;
      HeaderWithIconView startTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (startTimeRow == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      CustomTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.visitTypeRow;
      HeaderWithIconView visitTypeRow = ViewBindings.findChildViewById(rootView, id);
      if (visitTypeRow == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The cast requires the root to be a
      // LinearLayout.
      return new FragmentVmsInvitationDetailsBinding((LinearLayout) rootView, cancelButton, cbreToolbarView,
          contentContainer, endTimeRow, floorAccessRow, imageHeader, referenceLabel, startTimeRow,
          statusLabel, visitTypeRow);
    }
    // id still holds the value set just before the failed lookup, so the resource name in the
    // message matches the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
