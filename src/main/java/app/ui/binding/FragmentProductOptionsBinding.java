/*
 * Binds the product options layout. bind requires a toolbar, a footer button and a menu item list
 * under a LinearLayout root, and exposes all three as fields along with the root. Unlike the other
 * bindings in this package, here the toolbar is stored in a public field, so callers can configure
 * it directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.FooterButton;

public final class FragmentProductOptionsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CbreToolbar toolbar;

  public final FooterButton footerButton;

  public final CustomRecyclerView menuItemRecyclerView;

  private FragmentProductOptionsBinding(LinearLayout rootView, CbreToolbar toolbar, FooterButton footerButton,
      CustomRecyclerView menuItemRecyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.footerButton = footerButton;
    this.menuItemRecyclerView = menuItemRecyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductOptionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // The toolbar is found by the same toolbar ID the other layouts here use, while its field is
      // simply named toolbar. The ID, not the field name, must match the layout.
      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.footerButton;
      FooterButton footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = R.id.menuItemRecyclerView;
      CustomRecyclerView menuItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuItemRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, and it is reached only once all
      // three lookups succeed.
      return new FragmentProductOptionsBinding((LinearLayout) rootView, toolbar, footerButton,
          menuItemRecyclerView);
    }
    // The toolbar is checked first, so if both it and the list are missing, only the toolbar's
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
