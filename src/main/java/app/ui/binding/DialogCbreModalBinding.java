/*
 * Holds typed references to the six child views of a ScrollView-rooted modal layout, so callers
 * reach them through public final fields instead of repeated lookups. bind is the only way to
 * build an instance: it looks up each child by resource ID in a fixed order, and the private
 * constructor just stores what bind found. The fields are final and cannot be reassigned after
 * construction, and getRoot hands back the same ScrollView that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

/**
 * Binds a modal dialog layout. bind expects the ScrollView root itself, not a parent or child of
 * it.
 */
public final class DialogCbreModalBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the view it receives, and getRoot returns it so the
   * caller can attach the layout.
   */
  private final ScrollView rootView;

  public final CustomMaterialButton modalCtaBtn;

  public final CustomMaterialButton modalDismissBtn;

  public final ImageButton modalDismissImage;

  public final ImageView modalImage;

  public final CustomTextView modalSubtitle;

  public final CustomTextView modalTitle;

  private DialogCbreModalBinding(
      ScrollView rootView,
      CustomMaterialButton modalCtaBtn,
      CustomMaterialButton modalDismissBtn,
      ImageButton modalDismissImage,
      ImageView modalImage,
      CustomTextView modalSubtitle,
      CustomTextView modalTitle
  ) {
    this.rootView = rootView;
    this.modalCtaBtn = modalCtaBtn;
    this.modalDismissBtn = modalDismissBtn;
    this.modalDismissImage = modalDismissImage;
    this.modalImage = modalImage;
    this.modalSubtitle = modalSubtitle;
    this.modalTitle = modalTitle;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Every child is required. The first one not found ends the lookups and is named in a
   * NullPointerException, so a missing later child is reported only once the earlier ones exist.
   */
  public static DialogCbreModalBinding bind(View view) {

    // Holds the ID of the current lookup. It is assigned before each search, so a break leaves the
    // ID of the view that was not found.
    int id;
    missingId: {
      id = R.id.modalCtaBtn;
      CustomMaterialButton modalCtaBtn = ViewBindings.findChildViewById(view, id);
      if (modalCtaBtn == null) {
        break missingId;
      }

      id = R.id.modalDismissBtn;
      CustomMaterialButton modalDismissBtn = ViewBindings.findChildViewById(view, id);
      if (modalDismissBtn == null) {
        break missingId;
      }

      id = R.id.modalDismissImage;
      ImageButton modalDismissImage = ViewBindings.findChildViewById(view, id);
      if (modalDismissImage == null) {
        break missingId;
      }

      id = R.id.modalImage;
      ImageView modalImage = ViewBindings.findChildViewById(view, id);
      if (modalImage == null) {
        break missingId;
      }

      id = R.id.modalSubtitle;
      CustomTextView modalSubtitle = ViewBindings.findChildViewById(view, id);
      if (modalSubtitle == null) {
        break missingId;
      }

      id = R.id.modalTitle;
      CustomTextView modalTitle = ViewBindings.findChildViewById(view, id);
      if (modalTitle == null) {
        break missingId;
      }

      // Any root type other than ScrollView fails here with ClassCastException.
      return new DialogCbreModalBinding((ScrollView) view, modalCtaBtn, modalDismissBtn,
          modalDismissImage, modalImage, modalSubtitle, modalTitle
      );
    }
    // Reached only through a break. For example, if modalCtaBtn and modalDismissBtn are found but
    // modalDismissImage is not, id still holds R.id.modalDismissImage, and its full resource name
    // goes into the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
