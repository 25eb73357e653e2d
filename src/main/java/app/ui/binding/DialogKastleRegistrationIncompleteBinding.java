/*
 * Holds the LinearLayout root of a dialog about incomplete registration, with its continue and
 * discontinue buttons, description and title. bind checks the four children in order and returns a
 * binding holding all of them, or throws naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class DialogKastleRegistrationIncompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMaterialButton btnContinue;

  @NonNull
  public final CustomMaterialButton btnDisContinue;

  @NonNull
  public final CustomTextView description;

  @NonNull
  public final CustomTextView title;

  /**
   * All four looked-up views are kept, so there is a public field for every child that bind
   * requires.
   */
  private DialogKastleRegistrationIncompleteBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMaterialButton btnContinue, @NonNull CustomMaterialButton btnDisContinue,
      @NonNull CustomTextView description, @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnDisContinue = btnDisContinue;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKastleRegistrationIncompleteBinding bind(@NonNull View rootView) {
    int id;
    // The block ends in either a return or a break. Only the break path reaches the throw below,
    // with id set to the failed lookup.
    missingId: {
      id = R.id.btnContinue;
      CustomMaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // btnDisContinue is looked up after btnContinue. If both are missing, the message names
      // btnContinue.
      id = R.id.btnDisContinue;
      CustomMaterialButton btnDisContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnDisContinue == null) {
        break missingId;
      }

      id = R.id.description;
      CustomTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The XML ID title is generic, so this lookup depends on no other view under this root
      // having it. Otherwise findChildViewById may return the first match it reaches.
      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every child is found, so a mismatched root type
      // shows up as ClassCastException, not a missing-view message.
      return new DialogKastleRegistrationIncompleteBinding((LinearLayout) rootView, btnContinue, btnDisContinue,
          description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
