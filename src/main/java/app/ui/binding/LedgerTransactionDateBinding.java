/*
 * Binds a row layout by finding its CustomTextView under R.id.dateLabel and keeping it with the
 * LinearLayout root. Callers construct it through bind and then read dateLabel or getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

/** Binding for row_ledger_transaction_date. */
public final class LedgerTransactionDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final, so callers can use it directly but cannot swap it for another view.
   */
  @NonNull
  public final CustomTextView dateLabel;

  private LedgerTransactionDateBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView dateLabel) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LedgerTransactionDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is kept outside the block so the throw below can name the view that was looked up and
      // not found.
      id = R.id.dateLabel;
      CustomTextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      return new LedgerTransactionDateBinding((LinearLayout) rootView, dateLabel);
    }
    // For example, if dateLabel is absent, the message is the prefix followed by that ID's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
