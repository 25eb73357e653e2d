/*
 * Binds a LinearLayout-rooted heading layout whose single required child is the CustomTextView
 * stored in titleLabel. bind looks up that one ID and throws a NullPointerException with its
 * resource name when it is absent. Otherwise it casts the root and hands both views to the private
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

/** Binding for item_document_category_heading. */
public final class DocumentLibraryHeadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView titleLabel;

  private DocumentLibraryHeadingBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView titleLabel) {
    this.rootView = rootView;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentLibraryHeadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleLabel;
      CustomTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a missing titleLabel is reported before a wrong root
      // type.
      return new DocumentLibraryHeadingBinding((LinearLayout) rootView, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
