/*
 * Binds a dialog layout that holds a close button and a QR image, with a linear layout as its
 * root. inflate creates the view tree, optionally adds it to parent, and then passes the new root
 * to bind. bind checks both required children in order and throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;

@SuppressWarnings("all")
public final class DialogConciergeQrBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final CustomMaterialButton closeBtn;

  @NonNull
  public final ImageView qrCodeView;

  private DialogConciergeQrBinding(@NonNull LinearLayoutCompat root,
      @NonNull CustomMaterialButton closeBtn, @NonNull ImageView qrCodeView) {
    this.root = root;
    this.closeBtn = closeBtn;
    this.qrCodeView = qrCodeView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static DialogConciergeQrBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeBtn;
      CustomMaterialButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.qrCodeView;
      ImageView qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a wrong root type only shows up once both
      // children have been found.
      return new DialogConciergeQrBinding((LinearLayoutCompat) rootView, closeBtn, qrCodeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogConciergeQrBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build layout params, and leaves the
    // choice to add the view to the addView call below.
    View root = inflater.inflate(R.layout.dialog_concierge_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
