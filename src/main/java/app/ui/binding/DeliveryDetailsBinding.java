/*
 * Binds the delivery details section, rooted at a ConstraintLayout: a container for custom fields
 * plus a location row and a time row. Each row exposes an arrow, a label and a ConstraintLayout
 * Group. bind looks up eleven child ids in a fixed order and throws NullPointerException naming
 * the first one that is absent. Only after every lookup succeeds does it cast the root and build
 * the binding. Because the rows are exposed as Groups, callers can change the visibility of all
 * the views a group references with a single call.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class DeliveryDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed as a LinearLayout so callers can add custom field views to it at run time.
   */
  @NonNull
  public final LinearLayout customFieldsContainer;

  @NonNull
  public final ImageView deliveryLocationArrow;

  /**
   * A Group sets the visibility of the views it references, so hiding this one hides the whole
   * location row.
   */
  @NonNull
  public final Group deliveryLocationGroup;

  @NonNull
  public final CustomTextView deliveryLocationLabel;

  @NonNull
  public final ImageView deliveryTimeArrow;

  @NonNull
  public final Group deliveryTimeGroup;

  @NonNull
  public final CustomTextView deliveryTimeLabel;

  private DeliveryDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout customFieldsContainer, @NonNull ImageView deliveryLocationArrow,
      @NonNull Group deliveryLocationGroup, @NonNull CustomTextView deliveryLocationView,
      @NonNull CustomTextView deliveryLocationLabel, @NonNull ImageView deliveryTimeArrow,
      @NonNull Group deliveryTimeGroup, @NonNull CustomTextView deliveryTimeView,
      @NonNull CustomTextView deliveryTimeLabel, @NonNull Guideline endGuideline,
      @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.customFieldsContainer = customFieldsContainer;
    this.deliveryLocationArrow = deliveryLocationArrow;
    this.deliveryLocationGroup = deliveryLocationGroup;
    this.deliveryLocationLabel = deliveryLocationLabel;
    this.deliveryTimeArrow = deliveryTimeArrow;
    this.deliveryTimeGroup = deliveryTimeGroup;
    this.deliveryTimeLabel = deliveryTimeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order here differs from the constructor's parameter order. Only the constructor
    // call below has to match the parameters.
    missingId: {
      id = R.id.customFieldsContainer;
      LinearLayout customFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsContainer == null) {
        break missingId;
      }

      id = R.id.deliveryLocationArrow;
      ImageView deliveryLocationArrow = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLocationArrow == null) {
        break missingId;
      }

      id = R.id.deliveryLocationGroup;
      Group deliveryLocationGroup = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLocationGroup == null) {
        break missingId;
      }

      id = R.id.deliveryLocationLabel;
      CustomTextView deliveryLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLocationLabel == null) {
        break missingId;
      }

      // This view must exist for bind to succeed even though no field exposes it.
      id = R.id.deliveryLocationView;
      CustomTextView deliveryLocationView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLocationView == null) {
        break missingId;
      }

      id = R.id.deliveryTimeArrow;
      ImageView deliveryTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTimeArrow == null) {
        break missingId;
      }

      id = R.id.deliveryTimeGroup;
      Group deliveryTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTimeGroup == null) {
        break missingId;
      }

      id = R.id.deliveryTimeLabel;
      CustomTextView deliveryTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTimeLabel == null) {
        break missingId;
      }

      // Like the location row, the time row needs both a label and a view to be present.
      id = R.id.deliveryTimeView;
      CustomTextView deliveryTimeView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTimeView == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // Each label and its matching view are both CustomTextView. If deliveryLocationView and
      // deliveryLocationLabel were swapped in this call, it would still compile, but the label
      // field would hold the wrong view.
      return new DeliveryDetailsBinding((ConstraintLayout) rootView, customFieldsContainer,
          deliveryLocationArrow, deliveryLocationGroup, deliveryLocationView,
          deliveryLocationLabel, deliveryTimeArrow, deliveryTimeGroup,
          deliveryTimeView, deliveryTimeLabel, endGuideline, startGuideline);
    }
    // Reached only through a break, with id still set to the first lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
