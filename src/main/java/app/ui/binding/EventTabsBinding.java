/*
 * Binds a screen layout whose LinearLayout root holds a toolbar, a tab layout and a ViewPager, and
 * exposes all three. bind finds them in that order, fails on the first one absent and names it in
 * the exception. No link between the tabs and the pager is set up here. The binding only holds the
 * views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EventTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CbreToolbar cbreToolbarView;

  @NonNull
  public final CustomTabLayout eventTabs;

  @NonNull
  public final ViewPager eventViewpager;

  private EventTabsBinding(@NonNull LinearLayout rootView, @NonNull CbreToolbar cbreToolbarView,
      @NonNull CustomTabLayout eventTabs, @NonNull ViewPager eventViewpager) {
    this.rootView = rootView;
    this.cbreToolbarView = cbreToolbarView;
    this.eventTabs = eventTabs;
    this.eventViewpager = eventViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventTabsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if that view is missing.
    int id;
    // A null result from any lookup exits this block. Only a full pass reaches the constructor
    // call.
    missingId: {
      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = (CbreToolbar) ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.event_tabs;
      CustomTabLayout eventTabs = (CustomTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (eventTabs == null) {
        break missingId;
      }

      id = R.id.event_viewpager;
      ViewPager eventViewpager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (eventViewpager == null) {
        break missingId;
      }

      // The root is cast after the lookups, so a non-LinearLayout root throws ClassCastException
      // rather than the missing-view error.
      return new EventTabsBinding((LinearLayout) rootView, cbreToolbarView, eventTabs,
          eventViewpager);
    }
    // Reports the last id tried. For example, a missing event_tabs gives a message ending in
    // id/event_tabs, and the pager is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
