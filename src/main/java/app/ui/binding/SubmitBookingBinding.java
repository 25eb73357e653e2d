/*
 * Binds a booking-submission screen made of a toolbar, a recycler list and a footer submit button
 * inside a LinearLayoutCompat root. bind resolves the three child IDs in order and throws on the
 * first missing one; otherwise it casts the root and returns the binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.FooterButton;

public final class SubmitBookingBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final CbreToolbar toolbar;

  public final CustomRecyclerView list;

  public final FooterButton submitButton;

  /**
   * The parameter names differ from both the fields and the IDs: itemLight holds the listView
   * recycler and becomes list, and itemDark holds submitBookingBtn and becomes submitButton.
   */
  private SubmitBookingBinding(LinearLayoutCompat rootView, CbreToolbar toolbar, CustomRecyclerView itemLight,
      FooterButton itemDark) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.list = itemLight;
    this.submitButton = itemDark;
  }

  public static SubmitBookingBinding bind(View rootView) {
    int id;
    missingId: {
      // The toolbar is found under the ID cbre_toolbar_view. Because id is set first, a missing
      // toolbar makes the message name that ID.
      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbar = (CbreToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.listView;
      CustomRecyclerView itemLight = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemLight == null) {
        break missingId;
      }

      id = R.id.submitBookingBtn;
      FooterButton itemDark = (FooterButton) ViewBindings.findChildViewById(rootView, id);
      if (itemDark == null) {
        break missingId;
      }

      return new SubmitBookingBinding((LinearLayoutCompat) rootView, toolbar, itemLight, itemDark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
