/*
 * Binds the views of a request card whose root is a CardView: an image header, date, id and status
 * labels, and two buttons for details and a QR code. bind looks up the six children in order and
 * passes them to the private constructor. It throws a NullPointerException naming the first id not
 * found, and every looked-up child is kept.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class RequestCardBinding implements ViewBinding {
  private final CardView rootView;

  public final AdjustableImageHeaderView imageHeaderView;

  public final CustomTextView requestDateLabel;

  public final CustomTextView requestIdLabel;

  public final CustomTextView requestStatusLabel;

  public final CustomMaterialButton viewDetailsButton;

  public final CustomMaterialButton viewQrBtn;

  /**
   * Parameter names do not all match the fields: imageHeader is stored as imageHeaderView and
   * viewQrButton as viewQrBtn, so edits here must keep these pairings.
   */
  private RequestCardBinding(
      CardView rootView,
      AdjustableImageHeaderView imageHeader,
      CustomTextView requestDateLabel,
      CustomTextView requestIdLabel,
      CustomTextView requestStatusLabel,
      CustomMaterialButton viewDetailsButton,
      CustomMaterialButton viewQrButton
  ) {
    this.rootView = rootView;
    this.imageHeaderView = imageHeader;
    this.requestDateLabel = requestDateLabel;
    this.requestIdLabel = requestIdLabel;
    this.requestStatusLabel = requestStatusLabel;
    this.viewDetailsButton = viewDetailsButton;
    this.viewQrBtn = viewQrButton;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static RequestCardBinding bind(View view) {

    int id;
    missingId: {
      // Uses the same imageHeaderView id as VendorHeaderBinding.
      id = R.id.imageHeaderView;
      AdjustableImageHeaderView imageHeader = ViewBindings.findChildViewById(view, id);
      if (imageHeader == null) {
        break missingId;
      }

      id = R.id.requestDateLabel;
      CustomTextView requestDateLabel = ViewBindings.findChildViewById(view, id);
      if (requestDateLabel == null) {
        break missingId;
      }

      id = R.id.requestIdLabel;
      CustomTextView requestIdLabel = ViewBindings.findChildViewById(view, id);
      if (requestIdLabel == null) {
        break missingId;
      }

      id = R.id.requestStatusLabel;
      CustomTextView requestStatusLabel = ViewBindings.findChildViewById(view, id);
      if (requestStatusLabel == null) {
        break missingId;
      }

      // The layout id is viewDetailsBtn while the field is viewDetailsButton; viewQrBtn keeps the
      // same name in both.
      id = R.id.viewDetailsBtn;
      CustomMaterialButton viewDetailsButton = ViewBindings.findChildViewById(view, id);
      if (viewDetailsButton == null) {
        break missingId;
      }

      id = R.id.viewQrBtn;
      CustomMaterialButton viewQrButton = ViewBindings.findChildViewById(view, id);
      if (viewQrButton == null) {
        break missingId;
      }

      // Casting view assumes bind receives the CardView root; any other view type throws
      // ClassCastException once all lookups pass.
      return new RequestCardBinding((CardView) view, imageHeader, requestDateLabel,
          requestIdLabel, requestStatusLabel, viewDetailsButton, viewQrButton
      );
    }
    // id still holds the last id assigned before the break, which is the one that failed.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
