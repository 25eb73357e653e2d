/*
 * Binds a toolbar layout whose root is a Toolbar holding a back button, logo and toolbar images, a
 * menu icon and text, a badge label and a title. inflate creates the tree, optionally adds it to
 * parent, and hands its root to bind. bind resolves seven child ids in a fixed order and throws on
 * the first missing one. Field names differ from the layout ids, so the error message names ids
 * such as btnBack or tvBadge rather than the fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomImageView;
import com.dalteza.fusionapplication.customview.CustomTextView;

@SuppressWarnings("all")
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar root;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final CustomImageView logoImage;

  @NonNull
  public final CustomImageView toolbarImage;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final CustomTextView menuText;

  /**
   * Same object as root; bind assigns it the root view cast to Toolbar.
   */
  @NonNull
  public final Toolbar toolbarContainer;

  @NonNull
  public final CustomTextView badgeLabel;

  @NonNull
  public final CustomTextView toolBarTitle;

  private ToolbarBinding(@NonNull Toolbar root, @NonNull ImageButton backButton,
      @NonNull CustomImageView logoImage, @NonNull CustomImageView toolbarImage,
      @NonNull ImageView menuIcon, @NonNull CustomTextView menuText,
      @NonNull Toolbar toolbarContainer, @NonNull CustomTextView badgeLabel,
      @NonNull CustomTextView toolBarTitle) {
    this.root = root;
    this.backButton = backButton;
    this.logoImage = logoImage;
    this.toolbarImage = toolbarImage;
    this.menuIcon = menuIcon;
    this.menuText = menuText;
    this.toolbarContainer = toolbarContainer;
    this.badgeLabel = badgeLabel;
    this.toolBarTitle = toolBarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false with a non-null parent keeps the parent's layout params on the new view,
    // while leaving attachment to attachToParent.
    View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this view is missing, id holds R.id.btnBack when the block is left, and the thrown
      // message ends in id/btnBack.
      id = R.id.btnBack;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      CustomImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.ivToolbar;
      CustomImageView toolbarImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImage == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_text;
      CustomTextView menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      // The cast sits between lookups. A non-Toolbar root with one of the first five views missing
      // reports the missing id; otherwise it throws ClassCastException here.
      Toolbar toolbarContainer = (Toolbar) rootView;

      id = R.id.tvBadge;
      CustomTextView badgeLabel = ViewBindings.findChildViewById(rootView, id);
      if (badgeLabel == null) {
        break missingId;
      }

      id = R.id.tvToolBarTitle;
      CustomTextView toolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitle == null) {
        break missingId;
      }

      // root and toolbarContainer both receive the same rootView, so either one reaches the
      // toolbar.
      return new ToolbarBinding((Toolbar) rootView, backButton, logoImage, toolbarImage, menuIcon, menuText, toolbarContainer, badgeLabel, toolBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
