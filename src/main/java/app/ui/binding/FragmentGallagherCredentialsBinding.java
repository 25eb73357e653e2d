/*
 * Binds a credentials screen layout to its toolbar and a credentials list. bind looks up the two
 * ids in order, stops at the first one missing, and otherwise wraps the root cast to LinearLayout.
 * Unlike some sibling bindings, this one keeps the toolbar as a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

/**
 * Silences every compiler and lint warning for this class.
 */
@SuppressWarnings("all")
public final class FragmentGallagherCredentialsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CbreToolbar toolbar;

  @NonNull
  public final CustomRecyclerView credentialsList;

  private FragmentGallagherCredentialsBinding(@NonNull LinearLayout root, @NonNull CbreToolbar toolbar,
      @NonNull CustomRecyclerView credentialsList) {
    this.root = root;
    this.toolbar = toolbar;
    this.credentialsList = credentialsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentGallagherCredentialsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is named toolbar, but the layout id is cbre_toolbar_view.
      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.credentialsList;
      CustomRecyclerView credentialsList = ViewBindings.findChildViewById(rootView, id);
      if (credentialsList == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new FragmentGallagherCredentialsBinding((LinearLayout) rootView, toolbar, credentialsList);
    }
    // id holds whichever of the two lookups failed, because break skips the later assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
