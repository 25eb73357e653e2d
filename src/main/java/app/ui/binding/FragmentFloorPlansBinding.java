/*
 * Binds the floor plans layout to six views: an image container, a loading indicator, a card with
 * a selection field, a single-floor label and a tip bar. bind looks the views up in order, and all
 * of them are kept. Each lookup must succeed; otherwise the first missing id is reported. The root
 * must be a FrameLayout, since the final step casts it to that type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.TipBarView;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;

public final class FragmentFloorPlansBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same object passed to bind.
   */
  private final FrameLayout rootView;

  public final RelativeLayout imageViewContainer;

  public final ProgressBar loadingIndicator;

  /**
   * The card that hosts selectionField; both are required and bound separately.
   */
  public final CardView selectionContainer;

  public final SelectionFormFieldView selectionField;

  /**
   * Bound alongside the selection views; bind needs both to be present in the layout.
   */
  public final CustomTextView singleFloorLabel;

  public final TipBarView tipBarView;

  private FragmentFloorPlansBinding(
      FrameLayout rootView,
      RelativeLayout imageViewContainer,
      ProgressBar loadingIndicator,
      CardView selectionContainer,
      SelectionFormFieldView selectionField,
      CustomTextView singleFloorLabel,
      TipBarView tipBarView
  ) {
    this.rootView = rootView;
    this.imageViewContainer = imageViewContainer;
    this.loadingIndicator = loadingIndicator;
    this.selectionContainer = selectionContainer;
    this.selectionField = selectionField;
    this.singleFloorLabel = singleFloorLabel;
    this.tipBarView = tipBarView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The parameter is named view here, but it plays the same role as rootView in the other
   * bindings: both the search root and the returned root.
   */
  public static FragmentFloorPlansBinding bind(View view) {

    int id;
    missingId: {
      // Each lookup casts to its declared type, so an id attached to a view of another class
      // throws ClassCastException here, before the null check.
      id = R.id.imageViewContainer;
      RelativeLayout imageViewContainer = ViewBindings.findChildViewById(view, id);
      if (imageViewContainer == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(view, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.selectionContainer;
      CardView selectionContainer = ViewBindings.findChildViewById(view, id);
      if (selectionContainer == null) {
        break missingId;
      }

      id = R.id.selectionField;
      SelectionFormFieldView selectionField = ViewBindings.findChildViewById(view, id);
      if (selectionField == null) {
        break missingId;
      }

      id = R.id.singleFloorLabel;
      CustomTextView singleFloorLabel = ViewBindings.findChildViewById(view, id);
      if (singleFloorLabel == null) {
        break missingId;
      }

      id = R.id.tipBarView;
      TipBarView tipBarView = ViewBindings.findChildViewById(view, id);
      if (tipBarView == null) {
        break missingId;
      }

      // Runs only once all six views are non-null. A root that is not a FrameLayout throws
      // ClassCastException.
      return new FragmentFloorPlansBinding((FrameLayout) view, imageViewContainer, loadingIndicator,
          selectionContainer, selectionField, singleFloorLabel, tipBarView
      );
    }
    // Turns the last attempted id into its resource name; for example, a missing tip bar yields a
    // name ending in id/tipBarView.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
