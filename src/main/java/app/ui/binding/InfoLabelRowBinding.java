/*
 * Checks that an inflated row holds an InfoLabelView under R.id.infoLabel and hands back that
 * child together with its LinearLayout root. bind is the only way in, because the constructor is
 * private.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.InfoLabelView;

/** Binding for row_info_label. */
public final class InfoLabelRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InfoLabelView infoLabel;

  private InfoLabelRowBinding(@NonNull LinearLayout rootView, @NonNull InfoLabelView infoLabel) {
    this.rootView = rootView;
    this.infoLabel = infoLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoLabelRowBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block has one exit for success, the return, and one for failure, the break to
    // the throw below.
    missingId: {
      id = R.id.infoLabel;
      InfoLabelView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      // The root cast runs after the lookup, so a root that is not a LinearLayout throws
      // ClassCastException only when the child exists.
      return new InfoLabelRowBinding((LinearLayout) rootView, infoLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
