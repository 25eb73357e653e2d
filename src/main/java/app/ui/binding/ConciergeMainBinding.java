/*
 * Wraps a concierge main layout whose root is a LinearLayout and exposes its tab strip and view
 * pager as fields. Callers either use an inflate overload, which builds the view from
 * fragment_concierge_main and hands it to bind, or call bind directly on a view they already have.
 * bind looks up three required children in a fixed order and throws as soon as one is absent, so a
 * returned instance always has every field filled.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTabLayout;

public final class ConciergeMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomTabLayout tabs;

    @NonNull
    public final ViewPager viewpager;

    /**
     * The cbreToolbarView argument must exist for bind to succeed, but it is not stored, so no
     * field exposes it after construction.
     */
    private ConciergeMainBinding(@NonNull final LinearLayout rootView,
                                 @NonNull final CbreToolbar cbreToolbarView,
                                 @NonNull final CustomTabLayout tabs,
                                 @NonNull final ViewPager viewpager) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConciergeMainBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConciergeMainBinding inflate(@NonNull final LayoutInflater inflater,
                                               final android.view.ViewGroup parent,
                                               final boolean attachToParent) {
        // Inflates with attachToParent false so the parent can still supply layout params, then
        // adds the view by hand below only when asked; either way the inflated root is what gets
        // bound.
        final View root = inflater.inflate(R.layout.fragment_concierge_main, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConciergeMainBinding bind(@NonNull final View rootView) {
        // id is reassigned before each lookup so that, when a lookup returns null, the code after
        // the nested checks names the first missing view; for example, a layout with no tabs child
        // reports tabs even if viewpager is also absent.
        int id = R.id.cbre_toolbar_view;
        final CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);

        if (cbreToolbarView != null) {
            id = R.id.tabs;
            final CustomTabLayout tabs = ViewBindings.findChildViewById(rootView, id);

            if (tabs != null) {
                id = R.id.viewpager;
                final ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);

                if (viewpager != null) {
                    // The cast assumes the layout root is a LinearLayout; any other root type
                    // throws ClassCastException here even though all three children were found.
                    return new ConciergeMainBinding((LinearLayout) rootView, cbreToolbarView, tabs, viewpager);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
