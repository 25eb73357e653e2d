/*
 * Wraps a ScrollView-rooted layout holding two ImageViews, a LinearLayoutCompat container and four
 * CustomTextViews, exposing each as a public final field. bind finds every child by ID in a fixed
 * sequence and breaks out of a labelled block at the first null. Otherwise it passes the cast root
 * and all seven views to the private constructor. A missing child surfaces as a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

/**
 * Binds a layout rooted at a ScrollView; bind throws ClassCastException for any other root.
 */
public final class DialogTsrRequestBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. It is the same view that was passed to bind, cast to
   * ScrollView.
   */
  private final ScrollView rootView;

  /**
   * Filled from the view with ID closeBtn, so the field name and the layout ID differ.
   */
  public final ImageView closeButton;

  public final LinearLayoutCompat container;

  public final CustomTextView detailsLabel;

  /**
   * image and closeButton are both ImageViews, so swapping them in the constructor call would
   * compile but would bind each to the other's view.
   */
  public final ImageView image;

  public final CustomTextView requestIdLabel;

  public final CustomTextView requestTitleLabel;

  public final CustomTextView tsrImageHeader;

  private DialogTsrRequestBinding(final ScrollView rootView, final ImageView closeButton,
      final LinearLayoutCompat container, final CustomTextView detailsLabel,
      final ImageView image, final CustomTextView requestIdLabel,
      final CustomTextView requestTitleLabel, final CustomTextView tsrImageHeader) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.detailsLabel = detailsLabel;
    this.image = image;
    this.requestIdLabel = requestIdLabel;
    this.requestTitleLabel = requestTitleLabel;
    this.tsrImageHeader = tsrImageHeader;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static DialogTsrRequestBinding bind(final View view) {
    // Set before every lookup and never after, so when a break fires it holds exactly the ID whose
    // search returned null.
    int id;
    missingId: {
      // Checks run in this order, so when several ids are absent the message names only the first,
      // starting with closeBtn.
      id = R.id.closeBtn;
      final ImageView closeButton = ViewBindings.findChildViewById(view, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.container;
      final LinearLayoutCompat container = ViewBindings.findChildViewById(view, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.detailsLabel;
      final CustomTextView detailsLabel = ViewBindings.findChildViewById(view, id);
      if (detailsLabel == null) {
        break missingId;
      }

      id = R.id.image;
      final ImageView image = ViewBindings.findChildViewById(view, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.requestIdLabel;
      final CustomTextView requestIdLabel = ViewBindings.findChildViewById(view, id);
      if (requestIdLabel == null) {
        break missingId;
      }

      id = R.id.requestTitleLabel;
      final CustomTextView requestTitleLabel = ViewBindings.findChildViewById(view, id);
      if (requestTitleLabel == null) {
        break missingId;
      }

      id = R.id.tsrImageHeader;
      final CustomTextView tsrImageHeader = ViewBindings.findChildViewById(view, id);
      if (tsrImageHeader == null) {
        break missingId;
      }

      // All seven lookups must succeed; nothing is bound partially.
      return new DialogTsrRequestBinding((ScrollView) view, closeButton, container, detailsLabel, image, requestIdLabel, requestTitleLabel, tsrImageHeader);
    }
    // For example, with closeBtn, container and detailsLabel present but image missing, id is
    // R.id.image here and the message ends with its full resource name.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
