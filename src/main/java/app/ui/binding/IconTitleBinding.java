/*
 * Holds an icon image and a title label under a LinearLayoutCompat root. bind is the only factory:
 * it resolves both children by id, throws a NullPointerException naming the one that is missing,
 * and casts the given view to the root type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class IconTitleBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final ImageView iconView;

  public final CustomTextView titleLabel;

  private IconTitleBinding(final LinearLayoutCompat rootView, final ImageView iconView,
      final CustomTextView titleLabel) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleLabel = titleLabel;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static IconTitleBinding bind(final View view) {
    int id;
    missingId: {
      id = R.id.iconView;
      // The icon is looked up first, so if both children are absent the message names iconView.
      final ImageView iconView = ViewBindings.findChildViewById(view, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      final CustomTextView titleLabel = ViewBindings.findChildViewById(view, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The passed view itself becomes the root; a view of any other type throws
      // ClassCastException here, after both children have been found.
      return new IconTitleBinding((LinearLayoutCompat) view, iconView, titleLabel);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
