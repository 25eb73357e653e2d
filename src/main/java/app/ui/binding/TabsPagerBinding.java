/*
 * Binds an inflated layout whose root is a LinearLayout to a toolbar, a tab layout and a
 * ViewPager, all of which are required. bind looks them up in that order and throws with the name
 * of the first missing ID; otherwise the binding holds the root and all three views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTabLayout;

/**
 * Definitions for a class used to hold multiple views together
 */
public final class TabsPagerBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout root;

    /**
     * Looked up by an ID whose name differs from this field's, so edits to the layout must keep
     * that ID rather than one named toolbar.
     */
    public final CbreToolbar toolbar;

    public final CustomTabLayout tabs;

    public final ViewPager viewPager;

    private TabsPagerBinding(LinearLayout root, CbreToolbar toolbar,
                             CustomTabLayout tabs, ViewPager viewPager) {
        this.root = root;
        this.toolbar = toolbar;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static TabsPagerBinding bind(View rootView) {
        int id;
        // A failed lookup leaves id at the ID just tried, so a missing viewpager, for example, is
        // reported only after the toolbar and tabs were both found.
        missingId: {
            id = R.id.cbre_toolbar_view;
            CbreToolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tabs;
            CustomTabLayout tabs = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewPager = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout.
            return new TabsPagerBinding((LinearLayout) rootView, toolbar, tabs, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
