/*
 * Binds the scan-complete layout, the largest binding here. bind checks fourteen children under a
 * LinearLayoutCompat root in a fixed order and fails with a NullPointerException naming the first
 * one absent. Nine of them become public fields: two HeaderWithIconView detail sections, the
 * property image, four text labels and two buttons. The banner card, toolbar, scan info panel,
 * service label and space view must exist for bind to succeed, but they are not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;

public final class FragmentScanCompleteBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final HeaderWithIconView checkedOutDetails;

  /**
   * Looked up under the ID ivPropertyImage; the field drops that prefix.
   */
  public final ImageView propertyImage;

  public final CustomTextView loanNameLabel;

  public final HeaderWithIconView returnedDetails;

  /**
   * Looked up under the ID scannerBtn.
   */
  public final CustomMaterialButton scannerButton;

  public final CustomTextView statusLabel;

  public final CustomTextView tenancyLabel;

  /**
   * Looked up under the ID toLoansBtn.
   */
  public final CustomMaterialButton toLoansButton;

  public final CustomTextView userNameLabel;

  /**
   * Parameters follow the same order as the lookups in bind, with the root first.
   */
  private FragmentScanCompleteBinding(
      LinearLayoutCompat rootView,
      CardView bannerBoardLayout,
      CbreToolbar cbreToolbarView,
      HeaderWithIconView checkedOutDetails,
      ImageView propertyImage,
      CustomTextView loanNameLabel,
      HeaderWithIconView returnedDetails,
      LinearLayout scanInfoPanel,
      CustomMaterialButton scannerButton,
      CustomTextView serviceLabel,
      View space,
      CustomTextView statusLabel,
      CustomTextView tenancyLabel,
      CustomMaterialButton toLoansButton,
      CustomTextView userNameLabel
  ) {
    this.rootView = rootView;
    this.checkedOutDetails = checkedOutDetails;
    this.propertyImage = propertyImage;
    this.loanNameLabel = loanNameLabel;
    this.returnedDetails = returnedDetails;
    this.scannerButton = scannerButton;
    this.statusLabel = statusLabel;
    this.tenancyLabel = tenancyLabel;
    this.toLoansButton = toLoansButton;
    this.userNameLabel = userNameLabel;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return this.rootView;
  }

  /**
   * Every one of the fourteen lookups must succeed before anything is built. A failed lookup
   * leaves id holding that view's ID for the error path.
   */
  public static FragmentScanCompleteBinding bind(View view) {

    int id;
    missingId: {
      // The banner card is checked first, so it is the one reported when the layout is missing
      // more than one view.
      id = R.id.banner_board_layout;
      CardView bannerBoardLayout = ViewBindings.findChildViewById(view, id);
      if (bannerBoardLayout == null) {
        break missingId;
      }

      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(view, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.checkedOutDetails;
      HeaderWithIconView checkedOutDetails = ViewBindings.findChildViewById(view, id);
      if (checkedOutDetails == null) {
        break missingId;
      }

      id = R.id.ivPropertyImage;
      ImageView propertyImage = ViewBindings.findChildViewById(view, id);
      if (propertyImage == null) {
        break missingId;
      }

      id = R.id.loanNameLabel;
      CustomTextView loanNameLabel = ViewBindings.findChildViewById(view, id);
      if (loanNameLabel == null) {
        break missingId;
      }

      id = R.id.returnedDetails;
      HeaderWithIconView returnedDetails = ViewBindings.findChildViewById(view, id);
      if (returnedDetails == null) {
        break missingId;
      }

      id = R.id.scan_info_panel;
      LinearLayout scanInfoPanel = ViewBindings.findChildViewById(view, id);
      if (scanInfoPanel == null) {
        break missingId;
      }

      id = R.id.scannerBtn;
      CustomMaterialButton scannerButton = ViewBindings.findChildViewById(view, id);
      if (scannerButton == null) {
        break missingId;
      }

      id = R.id.serviceLabel;
      CustomTextView serviceLabel = ViewBindings.findChildViewById(view, id);
      if (serviceLabel == null) {
        break missingId;
      }

      // The space view is looked up as a plain View, so a view of any type with this ID satisfies
      // the check.
      id = R.id.space;
      View space = ViewBindings.findChildViewById(view, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      CustomTextView statusLabel = ViewBindings.findChildViewById(view, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.tenancyLabel;
      CustomTextView tenancyLabel = ViewBindings.findChildViewById(view, id);
      if (tenancyLabel == null) {
        break missingId;
      }

      id = R.id.toLoansBtn;
      CustomMaterialButton toLoansButton = ViewBindings.findChildViewById(view, id);
      if (toLoansButton == null) {
        break missingId;
      }

      id = R.id.userNameLabel;
      CustomTextView userNameLabel = ViewBindings.findChildViewById(view, id);
      if (userNameLabel == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order. Several share a type
      // (CustomTextView, HeaderWithIconView, CustomMaterialButton), so a swap would still compile
      // and wire the wrong view to a field.
      return new FragmentScanCompleteBinding((LinearLayoutCompat) view, bannerBoardLayout,
          cbreToolbarView, checkedOutDetails, propertyImage, loanNameLabel, returnedDetails,
          scanInfoPanel, scannerButton, serviceLabel, space, statusLabel,
          tenancyLabel, toLoansButton, userNameLabel
      );
    }
    // For example, a layout without the tenancy label passes the first eleven checks, breaks at
    // the twelfth, and reports R.id.tenancyLabel here.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
