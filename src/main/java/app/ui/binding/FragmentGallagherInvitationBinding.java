/*
 * Binds an invitation screen layout and exposes two action buttons as final fields. bind requires
 * four child ids, the two buttons, a toolbar and a scroll view, and checks them in that order.
 * When all are present, it casts the root to LinearLayout and builds the binding. Only the buttons
 * are stored, so callers reach the other views through getRoot if needed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;

public final class FragmentGallagherInvitationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMaterialButton btnContactSupport;

  @NonNull
  public final CustomMaterialButton btnRequestAccess;

  /**
   * Accepts the toolbar and scroll view so bind can pass every view it verified, but keeps only
   * the root and the two buttons.
   */
  private FragmentGallagherInvitationBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMaterialButton btnContactSupport,
      @NonNull CustomMaterialButton btnRequestAccess, @NonNull CbreToolbar cbreToolbarView,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.btnContactSupport = btnContactSupport;
    this.btnRequestAccess = btnRequestAccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGallagherInvitationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContactSupport;
      CustomMaterialButton btnContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnContactSupport == null) {
        break missingId;
      }

      id = R.id.btnRequestAccess;
      CustomMaterialButton btnRequestAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestAccess == null) {
        break missingId;
      }

      // Must be present, or bind throws, even though no field holds it.
      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      // This scroll view is an android.widget.ScrollView, so a layout using another scrolling
      // container under this id fails the cast at this line.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Runs after all four lookups pass; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentGallagherInvitationBinding((LinearLayout) rootView, btnContactSupport, btnRequestAccess,
          cbreToolbarView, scrollView);
    }
    // Reached only through a break. The message names the first missing id in the order buttons,
    // toolbar, scroll view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
