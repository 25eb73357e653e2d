/*
 * Binds the close button, label and icon of a tip bar. Unlike the other inflate methods here,
 * inflate puts the layout straight into the parent and binds the parent itself. So getRoot returns
 * that parent rather than a view from the tip bar layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import java.util.Objects;

public final class TipBarBinding implements ViewBinding {
  private final View rootView;

  public final ImageView closeButton;

  public final CustomTextView tipLabel;

  public final ImageView tipIcon;

  private TipBarBinding(View rootView, ImageView btnClose, CustomTextView labelTip, ImageView tipIconView) {
    this.rootView = rootView;
    this.closeButton = btnClose;
    this.tipLabel = labelTip;
    this.tipIcon = tipIconView;
  }

  /**
   * rootView is stored without a cast, so any View type works as root. The three children are
   * checked in the order close button, label, icon.
   */
  public static TipBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.labelTip;
      CustomTextView labelTip = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTip == null) {
        break missingId;
      }

      id = R.id.tipIconView;
      ImageView tipIconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tipIconView == null) {
        break missingId;
      }

      return new TipBarBinding(rootView, btnClose, labelTip, tipIconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  public static TipBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Passing a parent with no attach flag attaches the inflated views to it at once. That is why
    // the next line binds parent, and why parent is checked for null first.
    inflater.inflate(R.layout.view_tip_bar, parent);
    return bind(parent);
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
