/*
 * Binds a two-label layout whose views are inflated straight into a caller-supplied parent, so the
 * parent itself becomes the binding's root rather than a separate inflated view. inflate and bind
 * share one lookup path: inflate attaches the layout's children to the parent and then hands the
 * parent to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import java.util.Objects;

@SuppressWarnings("all")
public final class CustomFieldResponseBinding5 implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final CustomTextView customFieldLabel;

  @NonNull
  public final CustomTextView customFieldResponse;

  private CustomFieldResponseBinding5(@NonNull View root,
      @NonNull CustomTextView customFieldLabel, @NonNull CustomTextView customFieldResponse) {
    this.root = root;
    this.customFieldLabel = customFieldLabel;
    this.customFieldResponse = customFieldResponse;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static CustomFieldResponseBinding5 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customFieldLabel;
      CustomTextView customFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (customFieldLabel == null) {
        break missingId;
      }

      id = R.id.customFieldResponse;
      CustomTextView customFieldResponse = ViewBindings.findChildViewById(rootView, id);
      if (customFieldResponse == null) {
        break missingId;
      }

      return new CustomFieldResponseBinding5(rootView, customFieldLabel, customFieldResponse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CustomFieldResponseBinding5 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException whose message is "parent" before anything is inflated,
    // since the children need a container to land in.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the result to parent, so calling this twice on one parent
    // adds a second pair of labels to it.
    inflater.inflate(R.layout.view_ordering_custom_field_response, parent);
    return bind(parent);
  }
}
