/*
 * Wraps a card-entry layout so callers reach its card input widget, default checkbox, loading view
 * and save button as typed final fields instead of repeated lookups. The static bind method finds
 * every required child of an already inflated root in a fixed order and fails fast on the first
 * one absent. Otherwise it passes them all to the private constructor, and getRoot then hands back
 * that same root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomCheckBox;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomProgressBar;
import com.stripe.android.view.CardInputWidget;

public final class CardEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardInputWidget cardInputWidget;

  @NonNull
  public final CustomCheckBox defaultCheckbox;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final CustomMaterialButton saveButton;

  /**
   * Takes a progress indicator that bind looks up and requires but that is not kept as a field, so
   * the binding exposes four child views plus the root.
   */
  private CardEntryBinding(@NonNull FrameLayout rootView,
      @NonNull CardInputWidget cardInputWidget, @NonNull CustomCheckBox defaultCheckbox,
      @NonNull FrameLayout loadingView, @NonNull CustomProgressBar progressIndicator,
      @NonNull CustomMaterialButton saveButton) {
    this.rootView = rootView;
    this.cardInputWidget = cardInputWidget;
    this.defaultCheckbox = defaultCheckbox;
    this.loadingView = loadingView;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and lands on the throw below, with id
    // still holding the lookup that failed. For example, if the checkbox is absent, id is
    // R.id.defaultCheckbox, and loadingView, progressIndicator and saveButton are never searched.
    missingId: {
      id = R.id.cardInputWidget;
      CardInputWidget cardInputWidget = ViewBindings.findChildViewById(rootView, id);
      if (cardInputWidget == null) {
        break missingId;
      }

      id = R.id.defaultCheckbox;
      CustomCheckBox defaultCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (defaultCheckbox == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CustomProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.saveButton;
      CustomMaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of another type fails here with a
      // ClassCastException even when every child was found.
      return new CardEntryBinding((FrameLayout) rootView, cardInputWidget, defaultCheckbox,
          loadingView, progressIndicator, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
