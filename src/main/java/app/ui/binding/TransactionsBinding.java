/*
 * Binds a card whose only named child is the linear layout that holds transactions, exposed as
 * transactionsContainer.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomCardView;

public final class TransactionsBinding implements ViewBinding {
  private final CustomCardView rootView;

  public final LinearLayout transactionsContainer;

  private TransactionsBinding(CustomCardView rootView, LinearLayout llTransactionsContainer) {
    this.rootView = rootView;
    this.transactionsContainer = llTransactionsContainer;
  }

  public static TransactionsBinding bind(View rootView) {
    int id;
    // With a single lookup, the only ID the error can name is ll_transactions_container. When that
    // child is found, a root that is not a CustomCardView fails at the cast with a
    // ClassCastException instead.
    missingId: {
      id = R.id.ll_transactions_container;
      LinearLayout llTransactionsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTransactionsContainer == null) {
        break missingId;
      }

      return new TransactionsBinding((CustomCardView) rootView, llTransactionsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  @Override
  public CustomCardView getRoot() {
    return rootView;
  }
}
