package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.FooterButton;

/**
 * Handles for a terms text view and its close button under a LinearLayout root.
 */
public final class FragmentVmsTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FooterButton closeBtn;

  @NonNull
  public final TextView termsView;

  private FragmentVmsTermsBinding(@NonNull LinearLayout rootView, @NonNull FooterButton closeBtn,
      @NonNull TextView termsView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.termsView = termsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout. Here closeBtn is a FooterButton found by R.id.closeBtn, while
   * BottomSheetSpacesFilterBinding types the same ID as an ImageView. Each binding must only be used with its
   * own layout.
   */
  @NonNull
  public static FragmentVmsTermsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    missingId: {
      id = R.id.closeBtn;
      FooterButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.termsView;
      TextView termsView = ViewBindings.findChildViewById(rootView, id);
      if (termsView == null) {
        break missingId;
      }

      return new FragmentVmsTermsBinding((LinearLayout) rootView, closeBtn, termsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
