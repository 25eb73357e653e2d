/*
 * Binds an order confirmation layout rooted in a CustomConstraintLayout. bind checks six children
 * in order: a toolbar, an inner top layout, three FabLabel views and a CustomButton. It throws
 * naming the first one absent. Only the done button and the title label are stored, so the other
 * four are required to exist but are dropped once bind confirms them.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomConstraintLayout;
import com.dalteza.fusionapplication.customview.module.FabLabel;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OrderConfirmationBinding implements ViewBinding {
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final CustomButton tvConfirmationDoneButtonFb;

  @NonNull
  public final FabLabel tvOrderConfirmationTitle;

  /**
   * Receives all six found views in bind's lookup order. It assigns only the root,
   * tvConfirmationDoneButtonFb and tvOrderConfirmationTitle.
   */
  private OrderConfirmationBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull CbreToolbar cbreToolbarView, @NonNull CustomConstraintLayout innerLayoutTop,
      @NonNull FabLabel textView2, @NonNull CustomButton tvConfirmationDoneButtonFb,
      @NonNull FabLabel tvConfirmationSubtitleFb, @NonNull FabLabel tvOrderConfirmationTitle) {
    this.rootView = rootView;
    this.tvConfirmationDoneButtonFb = tvConfirmationDoneButtonFb;
    this.tvOrderConfirmationTitle = tvOrderConfirmationTitle;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderConfirmationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if that view is missing.
    int id;
    // Any null lookup breaks out here. The return inside runs only after all six views are found.
    missingId: {
      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = (CbreToolbar) ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.inner_layout_top;
      CustomConstraintLayout innerLayoutTop = (CustomConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (innerLayoutTop == null) {
        break missingId;
      }

      id = R.id.textView2;
      FabLabel textView2 = (FabLabel) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Each result is cast to the declared class. A view of another class under this id throws
      // ClassCastException instead of the missing-view message.
      id = R.id.tv_confirmation_done_button_fb;
      CustomButton tvConfirmationDoneButtonFb = (CustomButton) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmationDoneButtonFb == null) {
        break missingId;
      }

      id = R.id.tv_confirmation_subtitle_fb;
      FabLabel tvConfirmationSubtitleFb = (FabLabel) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmationSubtitleFb == null) {
        break missingId;
      }

      id = R.id.tvOrderConfirmationTitle;
      FabLabel tvOrderConfirmationTitle = (FabLabel) ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConfirmationTitle == null) {
        break missingId;
      }

      // The root is cast last, after every child is found. A root that is not a
      // CustomConstraintLayout fails only at this point.
      return new OrderConfirmationBinding((CustomConstraintLayout) rootView, cbreToolbarView,
          innerLayoutTop, textView2, tvConfirmationDoneButtonFb, tvConfirmationSubtitleFb,
          tvOrderConfirmationTitle);
    }
    // Reports the id of the failed lookup. For example, a missing tv_confirmation_subtitle_fb
    // gives a message ending in id/tv_confirmation_subtitle_fb, and the title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
