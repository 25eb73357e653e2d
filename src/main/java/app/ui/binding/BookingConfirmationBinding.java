/*
 * Binds the views of a booking confirmation card whose root is a CardView. bind looks up fifteen
 * child ids one after another and stops at the first that is absent. The name of that absent id
 * becomes the message of a NullPointerException. Every lookup must succeed, including those for
 * layout helpers such as guidelines and the divider, before an instance exists. Callers then reach
 * the texts, the two buttons, the header-with-icon rows and the image header through the public
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;

public final class BookingConfirmationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomTextView bookingReference;

  @NonNull
  public final CustomTextView confirmationTitle;

  @NonNull
  public final CustomMaterialButton eventCancelButton;

  @NonNull
  public final HeaderWithIconView eventCost;

  @NonNull
  public final HeaderWithIconView eventDatetime;

  @NonNull
  public final HeaderWithIconView eventDuration;

  @NonNull
  public final HeaderWithIconView eventLocation;

  @NonNull
  public final CustomMaterialButton eventViewDetails;

  @NonNull
  public final AdjustableImageHeaderView imageHeaderView;

  @NonNull
  public final CustomTextView statusInfo;

  private BookingConfirmationBinding(@NonNull CardView rootView,
      @NonNull LinearLayout bookingInfoContainer, @NonNull CustomTextView bookingReference,
      @NonNull CustomTextView confirmationTitle, @NonNull ConstraintLayout constraintContainer,
      @NonNull CardView container, @NonNull View divider,
      @NonNull CustomMaterialButton eventCancelButton, @NonNull HeaderWithIconView eventCost,
      @NonNull HeaderWithIconView eventDatetime, @NonNull HeaderWithIconView eventDuration,
      @NonNull HeaderWithIconView eventLocation,
      @NonNull CustomMaterialButton eventViewDetails, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull AdjustableImageHeaderView imageHeaderView,
      @NonNull CustomTextView statusInfo) {
    this.rootView = rootView;
    this.bookingReference = bookingReference;
    this.confirmationTitle = confirmationTitle;
    this.eventCancelButton = eventCancelButton;
    this.eventCost = eventCost;
    this.eventDatetime = eventDatetime;
    this.eventDuration = eventDuration;
    this.eventLocation = eventLocation;
    this.eventViewDetails = eventViewDetails;
    this.imageHeaderView = imageHeaderView;
    this.statusInfo = statusInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingConfirmationBinding bind(@NonNull View rootView) {
    // Each step overwrites id before its lookup, so after a break id holds the id of the failing
    // lookup.
    int id;
    missingId: {
      id = R.id.bookingInfoContainer;
      LinearLayout bookingInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookingInfoContainer == null) {
        break missingId;
      }

      id = R.id.bookingReference;
      CustomTextView bookingReference = ViewBindings.findChildViewById(rootView, id);
      if (bookingReference == null) {
        break missingId;
      }

      id = R.id.confirmationTitle;
      CustomTextView confirmationTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmationTitle == null) {
        break missingId;
      }

      id = R.id.constraintContainer;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      // The root is cast here, after four lookups have succeeded and before the divider lookup.
      // For example, a LinearLayout root that contains bookingInfoContainer fails here with
      // ClassCastException. If bookingReference were also absent, the NullPointerException naming
      // it would be thrown first.
      CardView container = (CardView) rootView;

      // The divider lookup uses the plain View type, so any view carrying this id satisfies it.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.eventCancelButton;
      CustomMaterialButton eventCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (eventCancelButton == null) {
        break missingId;
      }

      id = R.id.eventCost;
      HeaderWithIconView eventCost = ViewBindings.findChildViewById(rootView, id);
      if (eventCost == null) {
        break missingId;
      }

      id = R.id.eventDatetime;
      HeaderWithIconView eventDatetime = ViewBindings.findChildViewById(rootView, id);
      if (eventDatetime == null) {
        break missingId;
      }

      id = R.id.eventDuration;
      HeaderWithIconView eventDuration = ViewBindings.findChildViewById(rootView, id);
      if (eventDuration == null) {
        break missingId;
      }

      id = R.id.eventLocation;
      HeaderWithIconView eventLocation = ViewBindings.findChildViewById(rootView, id);
      if (eventLocation == null) {
        break missingId;
      }

      id = R.id.eventViewDetails;
      CustomMaterialButton eventViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (eventViewDetails == null) {
        break missingId;
      }

      // The guidelines are also required. Removing either one from the layout makes bind throw
      // even though the card's visible content is unchanged.
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imageHeaderView;
      AdjustableImageHeaderView imageHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (imageHeaderView == null) {
        break missingId;
      }

      id = R.id.statusInfo;
      CustomTextView statusInfo = ViewBindings.findChildViewById(rootView, id);
      if (statusInfo == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several neighbouring
      // parameters share a type, such as the four HeaderWithIconView rows and the two buttons, so
      // swapping them would still compile but would bind the wrong views.
      return new BookingConfirmationBinding((CardView) rootView, bookingInfoContainer,
          bookingReference, confirmationTitle, constraintContainer, container, divider,
          eventCancelButton, eventCost, eventDatetime, eventDuration, eventLocation,
          eventViewDetails, guidelineEnd, guidelineStart, imageHeaderView, statusInfo);
    }
    // getResourceName turns the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
