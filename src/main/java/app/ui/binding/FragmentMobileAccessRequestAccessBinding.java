/*
 * Binds the request-access screen layout, whose root is a CustomRelativeLayout. bind confirms that
 * six children are present: the request-access button, toolbar, description, door image, title and
 * scroll view. It returns an instance exposing only the request-access button and the root.
 * Callers get instances only through bind. The first missing child stops the lookups and raises a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRelativeLayout;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class FragmentMobileAccessRequestAccessBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final CustomMaterialButton btnRequestAccess;

  private FragmentMobileAccessRequestAccessBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull CustomMaterialButton btnRequestAccess, @NonNull CbreToolbar cbreToolbarView,
      @NonNull CustomTextView kastleDescription, @NonNull ImageView kastleDoor,
      @NonNull CustomTextView kastleTitle, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.btnRequestAccess = btnRequestAccess;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileAccessRequestAccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in a fixed order, and id is set just before each lookup so the break leaves it
      // naming the child that was missing.
      id = R.id.btnRequestAccess;
      CustomMaterialButton btnRequestAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestAccess == null) {
        break missingId;
      }

      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.kastleDescription;
      CustomTextView kastleDescription = ViewBindings.findChildViewById(rootView, id);
      if (kastleDescription == null) {
        break missingId;
      }

      id = R.id.kastleDoor;
      ImageView kastleDoor = ViewBindings.findChildViewById(rootView, id);
      if (kastleDoor == null) {
        break missingId;
      }

      id = R.id.kastleTitle;
      CustomTextView kastleTitle = ViewBindings.findChildViewById(rootView, id);
      if (kastleTitle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The unchecked cast means the layout's root must be a CustomRelativeLayout. Any other root
      // type throws ClassCastException after all six lookups pass.
      return new FragmentMobileAccessRequestAccessBinding((CustomRelativeLayout) rootView, btnRequestAccess,
          cbreToolbarView, kastleDescription, kastleDoor, kastleTitle, scrollView);
    }
    // If both the toolbar and the scroll view are missing, only the toolbar's ID is reported,
    // because its lookup comes first and breaks out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
