/*
 * Binds the arrow and text views of the accordion header layout to typed fields. inflate adds the
 * layout's views directly into the given parent and then binds the parent itself, so the parent
 * becomes this binding's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import java.util.Objects;

public final class AccordionHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView headerArrow;

  @NonNull
  public final CustomTextView headerText;

  private AccordionHeaderBinding(@NonNull View rootView, @NonNull ImageView headerArrow,
      @NonNull CustomTextView headerText) {
    this.rootView = rootView;
    this.headerArrow = headerArrow;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AccordionHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names exactly the first
    // view that was not found.
    int id;
    missingId: {
      // The lookups run in a fixed order and stop at the first failure. For example, with
      // header_arrow present and header_text absent, the exception names header_text.
      id = R.id.header_arrow;
      ImageView headerArrow = ViewBindings.findChildViewById(rootView, id);
      if (headerArrow == null) {
        break missingId;
      }

      id = R.id.header_text;
      CustomTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new AccordionHeaderBinding(rootView, headerArrow, headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AccordionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The layout is inflated into the parent rather than into a new root view. That is why the
    // parent, not an inflated view, is passed to bind.
    inflater.inflate(R.layout.accordion_header_layout, parent);
    return AccordionHeaderBinding.bind(parent);
  }
}
