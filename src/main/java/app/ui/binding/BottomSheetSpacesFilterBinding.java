/*
 * Binds the spaces filter bottom sheet, a NestedScrollView holding the capacity, categories, date
 * and time, duration and features fields, a close button, a footer button, a header text and the
 * selected features info label. bind checks each of the nine children in a fixed order, and the
 * first absent one ends the lookups and throws with its resource name. The private constructor is
 * reached only when every lookup succeeds, so a built binding never holds a null view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.customview.formfields.DateTimeInputView;
import com.dalteza.fusionapplication.customview.formfields.NumericFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;

public final class BottomSheetSpacesFilterBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NumericFormFieldView capacityField;

  @NonNull
  public final SelectionFormFieldView categoriesField;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final DateTimeInputView dateTimeField;

  @NonNull
  public final SelectionFormFieldView durationField;

  @NonNull
  public final SelectionFormFieldView featuresField;

  @NonNull
  public final FooterButton footerButton;

  @NonNull
  public final InfoLabelView selectedFeaturesInfo;

  /**
   * Called only from bind, after all nine lookups have succeeded.
   */
  private BottomSheetSpacesFilterBinding(@NonNull NestedScrollView rootView,
      @NonNull NumericFormFieldView capacityField,
      @NonNull SelectionFormFieldView categoriesField, @NonNull ImageView closeBtn,
      @NonNull DateTimeInputView dateTimeField, @NonNull SelectionFormFieldView durationField,
      @NonNull SelectionFormFieldView featuresField, @NonNull FooterButton footerButton,
      @NonNull CustomTextView headerView, @NonNull InfoLabelView selectedFeaturesInfo) {
    this.rootView = rootView;
    this.capacityField = capacityField;
    this.categoriesField = categoriesField;
    this.closeBtn = closeBtn;
    this.dateTimeField = dateTimeField;
    this.durationField = durationField;
    this.featuresField = featuresField;
    this.footerButton = footerButton;
    this.selectedFeaturesInfo = selectedFeaturesInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSpacesFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    missingId: {
      // The lookups run in this fixed sequence, so in a layout missing several views the error
      // names the earliest one, for example capacityField before closeBtn.
      id = R.id.capacityField;
      NumericFormFieldView capacityField = ViewBindings.findChildViewById(rootView, id);
      if (capacityField == null) {
        break missingId;
      }

      id = R.id.categoriesField;
      SelectionFormFieldView categoriesField = ViewBindings.findChildViewById(rootView, id);
      if (categoriesField == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.dateTimeField;
      DateTimeInputView dateTimeField = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeField == null) {
        break missingId;
      }

      id = R.id.durationField;
      SelectionFormFieldView durationField = ViewBindings.findChildViewById(rootView, id);
      if (durationField == null) {
        break missingId;
      }

      id = R.id.featuresField;
      SelectionFormFieldView featuresField = ViewBindings.findChildViewById(rootView, id);
      if (featuresField == null) {
        break missingId;
      }

      id = R.id.footerButton;
      FooterButton footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      // The header text is a required child too; a layout without it makes bind throw here.
      id = R.id.headerView;
      CustomTextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // selectedFeaturesInfo is the last lookup, so getting past this check means all nine
      // children exist.
      id = R.id.selectedFeaturesInfo;
      InfoLabelView selectedFeaturesInfo = ViewBindings.findChildViewById(rootView, id);
      if (selectedFeaturesInfo == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; another root type fails this cast with a
      // ClassCastException.
      return new BottomSheetSpacesFilterBinding((NestedScrollView) rootView, capacityField, categoriesField,
          closeBtn, dateTimeField, durationField, featuresField, footerButton, headerView,
          selectedFeaturesInfo);
    }
    // getResourceName gives the full name in the form package:id/entry, so a missing duration
    // field yields a message ending in id/durationField.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
