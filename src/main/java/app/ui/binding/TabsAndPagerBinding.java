/*
 * Binds a LinearLayout root holding a toolbar, a tab layout and a pager, and exposes the tabs and
 * pager. bind checks cbre_toolbar_view, tabs and viewpager in that order, using the same ids,
 * types and order as TabsWithPagerBinding. It throws a NullPointerException naming the first one
 * absent, and the toolbar is required even though no field keeps it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTabLayout;

public final class TabsAndPagerBinding implements ViewBinding {
    private final LinearLayout root;

    public final CustomTabLayout tabs;
    public final ViewPager viewPager;

    private TabsAndPagerBinding(LinearLayout root, CbreToolbar cbreToolbarView, CustomTabLayout tabs, ViewPager viewPager) {
        this.root = root;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return this.root;
    }

    public static TabsAndPagerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (cbreToolbarView != null) {
                id = R.id.tabs;
                CustomTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
                if (tabs != null) {
                    // The pager's id is viewpager in lower case, and that spelling is what a
                    // failure message reports.
                    id = R.id.viewpager;
                    ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
                    if (viewPager != null) {
                        return new TabsAndPagerBinding((LinearLayout) rootView, cbreToolbarView, tabs, viewPager);
                    }
                }
            }
            // Reached only after a failed check; id then holds the first missing view's id, for
            // example viewpager when the toolbar and tabs were found.
            break missingId;
        }
        String message = "Missing required view with ID: ";
        String concat = message.concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(concat);
    }
}
