/*
 * Turns an already inflated view tree into typed references. bind looks up each required child by
 * ID below rootView and stops at the first one not found, throwing with that ID's resource name.
 * Otherwise it casts rootView to LinearLayoutCompat and passes the root and all nineteen children
 * to the private constructor. The constructor keeps fourteen children in public final fields and
 * the root for getRoot, so callers read views through the returned instance and nothing is looked
 * up again after bind returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;
import com.dalteza.fusionapplication.customview.ImageViewer;
import com.dalteza.fusionapplication.customview.customfields.spaces.CustomFieldResponseContainer;

/**
 * Binds a LinearLayoutCompat screen. Nineteen child IDs are required, including
 * banner_board_layout, cbre_toolbar_view, contentContainer, scan_info_panel and space, which
 * have no public field. A layout missing any one of them still fails to bind.
 */
@SuppressWarnings("all")
public final class FragmentScanConfirmationBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the rootView passed to bind after the cast, the same
   * object every child was found under.
   */
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final CustomMaterialButton actionBtn;

  @NonNull
  public final CustomMaterialButton cancelBtn;

  @NonNull
  public final HeaderWithIconView currentServiceInfo;

  @NonNull
  public final CustomFieldResponseContainer customFieldsContainer;

  @NonNull
  public final View historyDivider;

  @NonNull
  public final CustomTextView historyLabel;

  @NonNull
  public final ImageViewer imageViewer;

  @NonNull
  public final CustomTextView loanNameLabel;

  @NonNull
  public final ImageView propertyImage;

  @NonNull
  public final LinearLayoutCompat serviceHistoryList;

  @NonNull
  public final CustomTextView statusLabel;

  @NonNull
  public final CustomTextView tenancyLabel;

  @NonNull
  public final CustomTextView userNameLabel;
  /**
   * Set from the serviceLabel lookup, which bind never lets through as null.
   */
  public final CustomTextView serviceLabel;

  /**
   * Parameter order must match the argument list in bind. Six parameters are CustomTextView, two
   * are plain View and two are CustomMaterialButton, so swapping two of the same type still
   * compiles but wires the wrong view.
   */
  private FragmentScanConfirmationBinding(@NonNull LinearLayoutCompat root,
      @NonNull CustomMaterialButton actionBtn, @NonNull CardView bannerBoardLayout,
      @NonNull CustomMaterialButton cancelBtn, @NonNull CbreToolbar cbreToolbarView,
      @NonNull FrameLayout contentContainer, @NonNull HeaderWithIconView currentServiceInfo,
      @NonNull CustomFieldResponseContainer customFieldsContainer, @NonNull View historyDivider,
      @NonNull CustomTextView historyLabel, @NonNull ImageViewer imageViewer,
      @NonNull CustomTextView loanNameLabel, @NonNull ImageView propertyImage,
      @NonNull LinearLayout scanInfoPanel, @NonNull LinearLayoutCompat serviceHistoryList,
      @NonNull CustomTextView serviceLabel, @NonNull View space, @NonNull CustomTextView statusLabel,
      @NonNull CustomTextView tenancyLabel, @NonNull CustomTextView userNameLabel) {
    // Five arguments (bannerBoardLayout, cbreToolbarView, contentContainer, scanInfoPanel, space)
    // are not stored, so a caller that needs one must search getRoot again.
    this.root = root;
    this.actionBtn = actionBtn;
    this.cancelBtn = cancelBtn;
    this.currentServiceInfo = currentServiceInfo;
    this.customFieldsContainer = customFieldsContainer;
    this.historyDivider = historyDivider;
    this.historyLabel = historyLabel;
    this.imageViewer = imageViewer;
    this.loanNameLabel = loanNameLabel;
    this.propertyImage = propertyImage;
    this.serviceHistoryList = serviceHistoryList;
    this.statusLabel = statusLabel;
    this.tenancyLabel = tenancyLabel;
    this.userNameLabel = userNameLabel;
    this.serviceLabel = serviceLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static FragmentScanConfirmationBinding bind(@NonNull View rootView) {
    // Left unassigned here; Java accepts the read below because every break follows an assignment,
    // so id then holds the ID of the lookup that failed.
    int id;
    // Lookups run in alphabetical ID order. When several views are missing, only the first one in
    // this order is named in the exception.
    missingId: {
      // break missingId skips the return and goes to the throw. For example, with actionBtn and
      // banner_board_layout found but cancelBtn absent, id is R.id.cancelBtn when the break runs,
      // so the message names cancelBtn and no later lookup is tried.
      id = R.id.actionBtn;
      // findChildViewById searches each direct child's subtree in child order and returns null
      // when rootView is not a ViewGroup, so such a root is reported as a missing actionBtn. If an
      // ID sits on two descendants, the one under the earliest child is bound.
      CustomMaterialButton actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.banner_board_layout;
      // Required as a CardView and passed to the constructor, though no field keeps it.
      CardView bannerBoardLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerBoardLayout == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      CustomMaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.currentServiceInfo;
      HeaderWithIconView currentServiceInfo = ViewBindings.findChildViewById(rootView, id);
      if (currentServiceInfo == null) {
        break missingId;
      }

      id = R.id.customFieldsContainer;
      // Each typed lookup casts on assignment. A view of another class under this ID throws
      // ClassCastException here instead of reaching the missing-ID path.
      CustomFieldResponseContainer customFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsContainer == null) {
        break missingId;
      }

      id = R.id.historyDivider;
      // historyDivider and space are typed as plain View, so any view class under those IDs is
      // accepted.
      View historyDivider = ViewBindings.findChildViewById(rootView, id);
      if (historyDivider == null) {
        break missingId;
      }

      id = R.id.historyLabel;
      CustomTextView historyLabel = ViewBindings.findChildViewById(rootView, id);
      if (historyLabel == null) {
        break missingId;
      }

      id = R.id.imageViewer;
      ImageViewer imageViewer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewer == null) {
        break missingId;
      }

      id = R.id.loanNameLabel;
      CustomTextView loanNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (loanNameLabel == null) {
        break missingId;
      }

      id = R.id.propertyImage;
      ImageView propertyImage = ViewBindings.findChildViewById(rootView, id);
      if (propertyImage == null) {
        break missingId;
      }

      id = R.id.scan_info_panel;
      LinearLayout scanInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (scanInfoPanel == null) {
        break missingId;
      }

      // A plain android.widget.LinearLayout under this ID fails the cast, because
      // LinearLayoutCompat is not a subclass of it; scan_info_panel above needs the opposite
      // class, so the two IDs cannot swap view types.
      id = R.id.serviceHistoryList;
      LinearLayoutCompat serviceHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (serviceHistoryList == null) {
        break missingId;
      }

      id = R.id.serviceLabel;
      CustomTextView serviceLabel = ViewBindings.findChildViewById(rootView, id);
      if (serviceLabel == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      CustomTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.tenancyLabel;
      CustomTextView tenancyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tenancyLabel == null) {
        break missingId;
      }

      // Passing this check means all nineteen lookups returned views, so the root cast is the only
      // step left that can throw.
      id = R.id.userNameLabel;
      CustomTextView userNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (userNameLabel == null) {
        break missingId;
      }

      // The root cast comes only after all nineteen children are found. A missing child is
      // therefore reported before a wrong root type would be.
      return new FragmentScanConfirmationBinding((LinearLayoutCompat) rootView, actionBtn, bannerBoardLayout,
          cancelBtn, cbreToolbarView, contentContainer, currentServiceInfo, customFieldsContainer,
          historyDivider, historyLabel, imageViewer, loanNameLabel, propertyImage, scanInfoPanel,
          serviceHistoryList, serviceLabel, space, statusLabel, tenancyLabel, userNameLabel);
    }
    // getResourceName gives the full name in package:type/entry form, so the message shows the ID
    // as written in the layout; an ID unknown to these resources makes it throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partial binding: either every required view is bound or this exception
    // ends the call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
