/*
 * Binds a vendor header laid out in a ConstraintLayout, exposing an image header and two vendor
 * text labels. bind requires five children, including two guidelines, and throws a
 * NullPointerException naming the first missing id. The guidelines are checked by bind and then
 * discarded by the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class VendorHeaderBinding implements ViewBinding {
  private final  ConstraintLayout rootView;

  public final AdjustableImageHeaderView imageHeader;

  public final CustomTextView vendorInfo;

  public final CustomTextView vendorOrderInfo;

  /**
   * guidelineEnd and guidelineStart are accepted but never assigned, so a missing guideline fails
   * bind even though callers cannot reach either one.
   */
  private VendorHeaderBinding(
       ConstraintLayout rootView,
      Guideline guidelineEnd,
      Guideline guidelineStart,
      AdjustableImageHeaderView imageHeader,
      CustomTextView vendorInfo,
      CustomTextView vendorOrderInfo
  ) {
    this.rootView = rootView;
    this.imageHeader = imageHeader;
    this.vendorInfo = vendorInfo;
    this.vendorOrderInfo = vendorOrderInfo;
  }

  @Override
  public  ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static VendorHeaderBinding bind(View view) {

    int id;
    missingId: {
      // The guidelines are checked first, so a layout missing both a guideline and a text label
      // reports the guideline.
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(view, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(view, id);
      if (guidelineStart == null) {
        break missingId;
      }

      // The field is named imageHeader but the layout id is imageHeaderView.
      id = R.id.imageHeaderView;
      AdjustableImageHeaderView imageHeader = ViewBindings.findChildViewById(view, id);
      if (imageHeader == null) {
        break missingId;
      }

      id = R.id.vendorInfo;
      CustomTextView vendorInfo = ViewBindings.findChildViewById(view, id);
      if (vendorInfo == null) {
        break missingId;
      }

      id = R.id.vendorOrderInfo;
      CustomTextView vendorOrderInfo = ViewBindings.findChildViewById(view, id);
      if (vendorOrderInfo == null) {
        break missingId;
      }

      // view must be the ConstraintLayout root itself, or the cast throws ClassCastException.
      return new VendorHeaderBinding(((ConstraintLayout) view), guidelineEnd, guidelineStart,
          imageHeader, vendorInfo, vendorOrderInfo);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
