/*
 * Exposes the eight child views of the image field layout as final public fields: an add-photo
 * button, a remove button, a warning label, a caption label, a container for several images, a
 * container for a single image with its image view, and a multi-line text field. inflate adds the
 * layout into a caller-supplied parent and then binds that parent, so the parent itself becomes
 * the root. bind can also be called directly on an existing view. Both paths end in bind, which
 * either finds every child or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.customview.formfields.MultiLineTextFormFieldView;

public final class ImageFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomMaterialButton btnAddPhoto;

  @NonNull
  public final AppCompatImageView btnRemove;

  @NonNull
  public final InfoLabelView imageWarningLabelView;

  @NonNull
  public final CustomTextView labelView;

  @NonNull
  public final LinearLayout multiImagesContainer;

  @NonNull
  public final ConstraintLayout singleImageContainer;

  @NonNull
  public final ImageView singleImageView;

  @NonNull
  public final MultiLineTextFormFieldView textArea;

  /**
   * Private; only bind calls it, and only after every argument has been found non-null.
   */
  private ImageFieldBinding(@NonNull View rootView, @NonNull CustomMaterialButton btnAddPhoto,
      @NonNull AppCompatImageView btnRemove, @NonNull InfoLabelView imageWarningLabelView,
      @NonNull CustomTextView labelView, @NonNull LinearLayout multiImagesContainer,
      @NonNull ConstraintLayout singleImageContainer, @NonNull ImageView singleImageView,
      @NonNull MultiLineTextFormFieldView textArea) {
    this.rootView = rootView;
    this.btnAddPhoto = btnAddPhoto;
    this.btnRemove = btnRemove;
    this.imageWarningLabelView = imageWarningLabelView;
    this.labelView = labelView;
    this.multiImagesContainer = multiImagesContainer;
    this.singleImageContainer = singleImageContainer;
    this.singleImageView = singleImageView;
    this.textArea = textArea;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is attached to it and it then serves as the
    // binding's root; null stops here with a NullPointerException whose message is the word
    // parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the children are then
    // searched for below parent rather than below a separately returned view.
    inflater.inflate(R.layout.view_image_field, parent);
    // Binding the parent means getRoot returns the caller's container, and the lookups search all
    // of parent, including any children it already held.
    return bind(parent);
  }

  @NonNull
  public static ImageFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Lookups run in field order, and the first null ends the block with id still holding that
    // view's ID. For example, if btnAddPhoto is present but btnRemove is not, the exception names
    // btnRemove.
    missingId: {
      id = R.id.btnAddPhoto;
      CustomMaterialButton btnAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhoto == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      AppCompatImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.imageWarningLabelView;
      InfoLabelView imageWarningLabelView = ViewBindings.findChildViewById(rootView, id);
      if (imageWarningLabelView == null) {
        break missingId;
      }

      id = R.id.labelView;
      CustomTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.multiImagesContainer;
      LinearLayout multiImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (multiImagesContainer == null) {
        break missingId;
      }

      id = R.id.singleImageContainer;
      ConstraintLayout singleImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleImageContainer == null) {
        break missingId;
      }

      id = R.id.singleImageView;
      ImageView singleImageView = ViewBindings.findChildViewById(rootView, id);
      if (singleImageView == null) {
        break missingId;
      }

      id = R.id.textArea;
      MultiLineTextFormFieldView textArea = ViewBindings.findChildViewById(rootView, id);
      if (textArea == null) {
        break missingId;
      }

      // No cast is needed here because the root field is a plain View, so any view type can serve
      // as root.
      return new ImageFieldBinding(rootView, btnAddPhoto, btnRemove, imageWarningLabelView,
          labelView, multiImagesContainer, singleImageContainer, singleImageView, textArea);
    }
    // Resolves the ID left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
