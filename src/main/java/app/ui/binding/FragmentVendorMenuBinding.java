/*
 * Binds a vendor menu screen, rooted at a ConstraintLayout, to typed fields for its category list,
 * toolbar, footer button and tab strip. bind checks four ids in order, and each check must find a
 * view before the next one runs. A missing view aborts with a NullPointerException naming its id.
 * Otherwise a holder with all four children is returned.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.CustomTabLayout;
import com.dalteza.fusionapplication.customview.FooterButton;

public final class FragmentVendorMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomRecyclerView categoryRecyclerView;

  /**
   * Found under the same toolbar id that other bindings in this package look up, not under an id
   * named toolbar.
   */
  @NonNull
  public final CbreToolbar toolbar;

  @NonNull
  public final FooterButton footerButton;

  @NonNull
  public final CustomTabLayout tabLayout;

  private FragmentVendorMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomRecyclerView categoryRecyclerView, @NonNull CbreToolbar toolbar,
      @NonNull FooterButton footerButton, @NonNull CustomTabLayout tabLayout) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.toolbar = toolbar;
    this.footerButton = footerButton;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVendorMenuBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block carries id, as set before the failed lookup, to the throw. For
    // example, if footerButton is missing, the message names footerButton, and tabLayout is not
    // searched.
    missingId: {
      id = R.id.categoryRecyclerView;
      CustomRecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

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

      id = R.id.tabLayout;
      CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new FragmentVendorMenuBinding((ConstraintLayout) rootView, categoryRecyclerView, toolbar,
          footerButton, tabLayout);
    }
    // Resolves the failing id to its resource name so the exception identifies the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
