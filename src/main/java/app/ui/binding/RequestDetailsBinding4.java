/*
 * Binds a request details card: bind requires a container and seven child views under a CardView
 * root, checks them one by one in a fixed order, and throws naming the first one it cannot find.
 * The container is passed to the constructor but not stored, so callers can reach only the three
 * header rows, the four text views and the root. Each lookup is cast explicitly to its view type.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.castellana200.castellana200.R;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RequestDetailsBinding4 implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final HeaderWithIconView dateRow;

  @NonNull
  public final CustomTextView detailsLabel;

  @NonNull
  public final HeaderWithIconView locationRow;

  @NonNull
  public final HeaderWithIconView personRow;

  @NonNull
  public final CustomTextView requestIdLabel;

  @NonNull
  public final CustomTextView requestTitleLabel;

  @NonNull
  public final CustomTextView statusChip;

  /**
   * container is accepted only so that bind can demand that it exists; no field keeps it.
   */
  private RequestDetailsBinding4(@NonNull CardView rootView, @NonNull LinearLayoutCompat container,
      @NonNull HeaderWithIconView dateRow, @NonNull CustomTextView detailsLabel,
      @NonNull HeaderWithIconView locationRow, @NonNull HeaderWithIconView personRow,
      @NonNull CustomTextView requestIdLabel, @NonNull CustomTextView requestTitleLabel,
      @NonNull CustomTextView statusChip) {
    this.rootView = rootView;
    this.dateRow = dateRow;
    this.detailsLabel = detailsLabel;
    this.locationRow = locationRow;
    this.personRow = personRow;
    this.requestIdLabel = requestIdLabel;
    this.requestTitleLabel = requestTitleLabel;
    this.statusChip = statusChip;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * rootView must be a CardView for the final cast to succeed.
   */
  @NonNull
  public static RequestDetailsBinding4 bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if that view is missing.
    int id;
    // The order is container, dateRow, detailsLabel, locationRow, personRow, requestIdLabel,
    // requestTitleLabel, statusChip. If personRow alone is missing, four views are found, id is
    // left at R.id.personRow, and the last three are never looked up.
    missingId: {
      id = R.id.container;
      // The explicit cast throws ClassCastException if a view with this ID exists but has another
      // type; only a view that is absent reaches the null check.
      LinearLayoutCompat container = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.castellana200.castellana200.R.id.dateRow;
      HeaderWithIconView dateRow = (HeaderWithIconView) ViewBindings.findChildViewById(rootView, id);
      if (dateRow == null) {
        break missingId;
      }

      id = com.castellana200.castellana200.R.id.detailsLabel;
      CustomTextView detailsLabel = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (detailsLabel == null) {
        break missingId;
      }

      id = com.castellana200.castellana200.R.id.locationRow;
      HeaderWithIconView locationRow = (HeaderWithIconView) ViewBindings.findChildViewById(rootView, id);
      if (locationRow == null) {
        break missingId;
      }

      id = com.castellana200.castellana200.R.id.personRow;
      HeaderWithIconView personRow = (HeaderWithIconView) ViewBindings.findChildViewById(rootView, id);
      if (personRow == null) {
        break missingId;
      }

      id = com.castellana200.castellana200.R.id.requestIdLabel;
      CustomTextView requestIdLabel = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (requestIdLabel == null) {
        break missingId;
      }

      id = com.castellana200.castellana200.R.id.requestTitleLabel;
      CustomTextView requestTitleLabel = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (requestTitleLabel == null) {
        break missingId;
      }

      // Although named as a chip, statusChip is typed and cast as a CustomTextView.
      id = com.castellana200.castellana200.R.id.statusChip;
      CustomTextView statusChip = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusChip == null) {
        break missingId;
      }

      return new RequestDetailsBinding4((CardView) rootView, container, dateRow, detailsLabel,
          locationRow, personRow, requestIdLabel, requestTitleLabel, statusChip);
    }
    // Reached only by a break, with id set to the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
