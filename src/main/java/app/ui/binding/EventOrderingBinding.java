/*
 * Binds a card layout for an event entry: the root card, a cost label, a description, info text,
 * an image header and a last-transaction timestamp label. bind checks five child ids in a fixed
 * order and gives up at the first missing one, reporting its resource name. When all are found, it
 * builds an immutable holder with public fields. There is no inflate method, so the caller
 * supplies the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CustomTextView;

@SuppressWarnings("all")
public final class EventOrderingBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  /**
   * Same object as root: bind fills it with the root view itself, not a child.
   */
  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final CustomTextView costLabel;

  @NonNull
  public final CustomTextView eventDescription;

  @NonNull
  public final CustomTextView eventOrderingInfo;

  @NonNull
  public final AdjustableImageHeaderView imageHeaderView;

  @NonNull
  public final CustomTextView lastTransactionDateTimeView;

  private EventOrderingBinding(@NonNull CardView root, @NonNull CardView cardContainer,
      @NonNull CustomTextView costLabel, @NonNull CustomTextView eventDescription,
      @NonNull CustomTextView eventOrderingInfo,
      @NonNull AdjustableImageHeaderView imageHeaderView,
      @NonNull CustomTextView lastTransactionDateTimeView) {
    this.root = root;
    this.cardContainer = cardContainer;
    this.costLabel = costLabel;
    this.eventDescription = eventDescription;
    this.eventOrderingInfo = eventOrderingInfo;
    this.imageHeaderView = imageHeaderView;
    this.lastTransactionDateTimeView = lastTransactionDateTimeView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static EventOrderingBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a CardView throws ClassCastException
    // even when child views are also missing.
    CardView cardContainer = (CardView) rootView;

    int id;
    missingId: {
      id = R.id.costLabel;
      CustomTextView costLabel = ViewBindings.findChildViewById(rootView, id);
      if (costLabel == null) {
        break missingId;
      }

      id = R.id.eventDescription;
      CustomTextView eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.eventOrderingInfo;
      CustomTextView eventOrderingInfo = ViewBindings.findChildViewById(rootView, id);
      if (eventOrderingInfo == null) {
        break missingId;
      }

      id = R.id.imageHeaderView;
      AdjustableImageHeaderView imageHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (imageHeaderView == null) {
        break missingId;
      }

      // The id name differs from the field name, so a missing view here is reported as
      // lastTransactionDateTimeTV in the error message.
      id = R.id.lastTransactionDateTimeTV;
      CustomTextView lastTransactionDateTimeView = ViewBindings.findChildViewById(rootView, id);
      if (lastTransactionDateTimeView == null) {
        break missingId;
      }

      return new EventOrderingBinding((CardView) rootView, cardContainer, costLabel, eventDescription, eventOrderingInfo, imageHeaderView, lastTransactionDateTimeView);
    }
    // getResourceName returns the full package:type/entry form, so a missing description yields a
    // message ending in id/eventDescription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
