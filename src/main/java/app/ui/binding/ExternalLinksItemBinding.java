/*
 * Gives typed access to the single ExternalLinksView inside a LinearLayout-rooted row layout. bind
 * searches for it by ID and reports a missing one through a NullPointerException naming the
 * resource. It casts the root only after that search succeeds, and getRoot then returns the root
 * unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.ExternalLinksView;

/** Binding for row_external_links. */
public final class ExternalLinksItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExternalLinksView externalLinksView;

  private ExternalLinksItemBinding(@NonNull LinearLayout rootView, @NonNull ExternalLinksView externalLinksView) {
    this.rootView = rootView;
    this.externalLinksView = externalLinksView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExternalLinksItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.externalLinksView;
      ExternalLinksView externalLinksView = ViewBindings.findChildViewById(rootView, id);
      if (externalLinksView == null) {
        break missingId;
      }

      return new ExternalLinksItemBinding((LinearLayout) rootView, externalLinksView);
    }
    // Reached only by the break, with id still holding R.id.externalLinksView, the one ID this
    // binding needs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
