/*
 * Binds a row with a terms label, a checkbox and a warning label under a LinearLayout root,
 * exposed as final fields. bind checks four children in order, including one named view2 that the
 * constructor receives but does not keep, and throws naming the first absent id. getRoot returns
 * the root the binding was built from.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomCheckBox;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class TermsCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView termsLabel;

  @NonNull
  public final CustomCheckBox termsView;

  @NonNull
  public final CustomTextView warningLabel;

  /**
   * view2 is accepted only so bind can insist it exists; after construction nothing in this
   * binding refers to it.
   */
  private TermsCheckBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView termsLabel,
      @NonNull CustomCheckBox termsView, @NonNull View view2,
      @NonNull CustomTextView warningLabel) {
    this.rootView = rootView;
    this.termsLabel = termsLabel;
    this.termsView = termsView;
    this.warningLabel = warningLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsCheckBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.termsLabel;
      CustomTextView termsLabel = ViewBindings.findChildViewById(rootView, id);
      if (termsLabel == null) {
        break missingId;
      }

      id = R.id.termsView;
      CustomCheckBox termsView = ViewBindings.findChildViewById(rootView, id);
      if (termsView == null) {
        break missingId;
      }

      // The check on view2 still gates success, so a layout without that id throws here even
      // though no field needs it. Its type is plain View, so any kind of view satisfies the check.
      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.warningLabel;
      CustomTextView warningLabel = ViewBindings.findChildViewById(rootView, id);
      if (warningLabel == null) {
        break missingId;
      }

      return new TermsCheckBinding((LinearLayout) rootView, termsLabel, termsView, view2,
          warningLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
