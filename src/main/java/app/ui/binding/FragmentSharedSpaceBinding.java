/*
 * Turns an already inflated layout into a typed holder for the tab strip and pager of a
 * shared-spaces screen. bind looks up three required children by id in a fixed order and stops at
 * the first one that is not found, naming it in a NullPointerException. When all three are found,
 * it wraps the root, which must be a LinearLayout, together with the children.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTabLayout;

public final class FragmentSharedSpaceBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomTabLayout spacesTabs;

  public final ViewPager spacesViewPager;

  /**
   * Private, so an instance only comes from bind after every lookup has succeeded.
   */
  private FragmentSharedSpaceBinding(final LinearLayout rootView, final CbreToolbar cbreToolbar,
      final CustomTabLayout spacesTabs, final ViewPager spacesViewPager) {
    this.rootView = rootView;
    this.spacesTabs = spacesTabs;
    this.spacesViewPager = spacesViewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSharedSpaceBinding bind(final View view) {
    int id;
    // A break out of this labeled block skips the return and leaves id set to the lookup that
    // failed, so the message below names exactly that view.
    missingId: {
      id = R.id.cbre_toolbar_view;
      final CbreToolbar cbreToolbar = ViewBindings.findChildViewById(view, id);
      if (cbreToolbar == null) {
        break missingId;
      }

      id = R.id.spaces_tabs;
      final CustomTabLayout spacesTabs = ViewBindings.findChildViewById(view, id);
      if (spacesTabs == null) {
        break missingId;
      }

      id = R.id.spaces_viewpager;
      final ViewPager spacesViewPager = ViewBindings.findChildViewById(view, id);
      if (spacesViewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new FragmentSharedSpaceBinding((LinearLayout) view, cbreToolbar, spacesTabs, spacesViewPager);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
