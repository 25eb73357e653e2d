/*
 * Binds the event registration form layout, exposing its custom fields container, header, text
 * views, order button and scroll view as final fields. bind looks up eleven ids in sequence, and
 * each must resolve before the next is tried. When all are present, the constructor receives them
 * with the root cast to ConstraintLayout. The toolbar and the bottom placeholder have to exist but
 * are not stored. Callers run bind once per inflated view and then read the fields directly.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.customview.ListSectionHeaderView;
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer;

public final class FragmentEventRegistrationBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the object bind received, narrowed to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final CustomFieldsContainer customFieldsContainer;

  public final ListSectionHeaderView eventDetailsHeader;

  public final CustomTextView eventTimeDuration;

  public final FooterButton placeEventOrderBtn;

  public final NestedScrollView scrollView;

  /**
   * Filled from id tvEmail; this file's text fields drop the tv prefix the layout ids use.
   */
  public final CustomTextView emailText;

  /**
   * Filled from id tvEventTitle.
   */
  public final CustomTextView eventTitleText;

  /**
   * Filled from id tvMobile.
   */
  public final CustomTextView mobileText;

  /**
   * Filled from id tvName.
   */
  public final CustomTextView nameText;

  /**
   * Private, so bind is the only way to obtain an instance, and it only calls this once every view
   * is non-null.
   */
  private FragmentEventRegistrationBinding(ConstraintLayout rootView, CbreToolbar cbreToolbarView,
      CustomFieldsContainer customFieldsContainer, ListSectionHeaderView eventDetailsHeader,
      CustomTextView eventTimeDuration, FooterButton placeEventOrderBtn,
      NestedScrollView scrollView, CustomTextView emailText, CustomTextView eventTitleText,
      CustomTextView mobileText, CustomTextView nameText, View vBottomPlaceHolder) {
    this.rootView = rootView;
    this.customFieldsContainer = customFieldsContainer;
    this.eventDetailsHeader = eventDetailsHeader;
    this.eventTimeDuration = eventTimeDuration;
    this.placeEventOrderBtn = placeEventOrderBtn;
    this.scrollView = scrollView;
    this.emailText = emailText;
    this.eventTitleText = eventTitleText;
    this.mobileText = mobileText;
    this.nameText = nameText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventRegistrationBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      // The order of these lookups decides which id is reported when several are missing: only the
      // first gap in this sequence is named.
      id = R.id.customFieldsContainer;
      CustomFieldsContainer customFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsContainer == null) {
        break missingId;
      }

      id = R.id.eventDetailsHeader;
      ListSectionHeaderView eventDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailsHeader == null) {
        break missingId;
      }

      id = R.id.eventTimeDuration;
      CustomTextView eventTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (eventTimeDuration == null) {
        break missingId;
      }

      id = R.id.placeEventOrderBtn;
      FooterButton placeEventOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (placeEventOrderBtn == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      CustomTextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.tvEventTitle;
      CustomTextView eventTitleText = ViewBindings.findChildViewById(rootView, id);
      if (eventTitleText == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      CustomTextView mobileText = ViewBindings.findChildViewById(rootView, id);
      if (mobileText == null) {
        break missingId;
      }

      id = R.id.tvName;
      CustomTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Checked last, so a layout missing both this and an earlier view reports the earlier one.
      id = R.id.vBottomPlaceHolder;
      View vBottomPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (vBottomPlaceHolder == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a ConstraintLayout; this
      // check only happens after all eleven lookups pass.
      return new FragmentEventRegistrationBinding((ConstraintLayout) rootView, cbreToolbarView,
          customFieldsContainer, eventDetailsHeader, eventTimeDuration, placeEventOrderBtn,
          scrollView, emailText, eventTitleText, mobileText, nameText, vBottomPlaceHolder);
    }
    // getResourceName maps the leftover id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
