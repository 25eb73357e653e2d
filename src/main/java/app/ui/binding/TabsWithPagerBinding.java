/*
 * Binds a LinearLayout root with a toolbar, a tab layout and a pager, keeping the tabs and pager
 * as fields. Its bind performs the same lookups as TabsAndPagerBinding: cbre_toolbar_view, tabs,
 * then viewpager. It throws a NullPointerException that names the first id not found, and the
 * toolbar must be present even though it is not stored.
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

public final class TabsWithPagerBinding implements ViewBinding {
    private final LinearLayout root;

    public final CustomTabLayout tabs;
    public final ViewPager viewPager;

    private TabsWithPagerBinding(LinearLayout root, CbreToolbar cbreToolbarView, CustomTabLayout tabs, ViewPager viewPager) {
        this.root = root;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return this.root;
    }

    public static TabsWithPagerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup so that, after a failure, it names the missing view. If
            // cbre_toolbar_view is absent, tabs and viewpager are never searched.
            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (cbreToolbarView != null) {
                id = R.id.tabs;
                CustomTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
                if (tabs != null) {
                    id = R.id.viewpager;
                    ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
                    if (viewPager != null) {
                        // A root that is not a LinearLayout throws ClassCastException here, after
                        // all three children are found.
                        return new TabsWithPagerBinding((LinearLayout) rootView, cbreToolbarView, tabs, viewPager);
                    }
                }
            }
            break missingId;
        }
        String message = "Missing required view with ID: ";
        String concat = message.concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(concat);
    }
}
