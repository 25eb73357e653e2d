/*
 * Binds a ledger screen rooted in a LinearLayout to typed fields for an add-funds button, a
 * transaction list, its empty-state view and three text views. bind checks eight descendants in a
 * fixed order inside a labeled block. At the first missing one it breaks out and throws a
 * NullPointerException naming that id. Otherwise it passes all eight views to the private
 * constructor, which keeps six of them with the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.EmptyStateView;

public final class FragmentLedgerTransactionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMaterialButton bAddFunds;

  @NonNull
  public final CustomRecyclerView transactions;

  @NonNull
  public final EmptyStateView transactionsEmptyMessage;

  @NonNull
  public final CustomTextView tvBalance;

  @NonNull
  public final CustomTextView tvBalanceLabel;

  @NonNull
  public final CustomTextView tvMembershipId;

  /**
   * The toolbar and separator arguments are required by bind but not stored; callers reach only
   * the six public fields and getRoot.
   */
  private FragmentLedgerTransactionsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMaterialButton bAddFunds, @NonNull CbreToolbar cbreToolbarView,
      @NonNull View separator, @NonNull CustomRecyclerView transactions,
      @NonNull EmptyStateView transactionsEmptyMessage, @NonNull CustomTextView tvBalance,
      @NonNull CustomTextView tvBalanceLabel, @NonNull CustomTextView tvMembershipId) {
    this.rootView = rootView;
    this.bAddFunds = bAddFunds;
    this.transactions = transactions;
    this.transactionsEmptyMessage = transactionsEmptyMessage;
    this.tvBalance = tvBalance;
    this.tvBalanceLabel = tvBalanceLabel;
    this.tvMembershipId = tvMembershipId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parameter is named rootView like the field but is the caller's inflated view, which is
   * cast only after every child lookup has passed.
   */
  @NonNull
  public static FragmentLedgerTransactionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.b_add_funds;
      CustomMaterialButton bAddFunds = ViewBindings.findChildViewById(rootView, id);
      if (bAddFunds == null) {
        break missingId;
      }

      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      // Typed as plain View, so any widget with this id satisfies the check.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.transactions;
      CustomRecyclerView transactions = ViewBindings.findChildViewById(rootView, id);
      if (transactions == null) {
        break missingId;
      }

      id = R.id.transactions_empty_message;
      EmptyStateView transactionsEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (transactionsEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      CustomTextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_balance_label;
      CustomTextView tvBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_membership_id;
      CustomTextView tvMembershipId = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipId == null) {
        break missingId;
      }

      // The cast requires the passed view to be a LinearLayout; otherwise ClassCastException is
      // thrown here instead of the missing-view exception.
      return new FragmentLedgerTransactionsBinding((LinearLayout) rootView, bAddFunds, cbreToolbarView, separator,
          transactions, transactionsEmptyMessage, tvBalance, tvBalanceLabel, tvMembershipId);
    }
    // Reached only through break missingId, so id holds the failing lookup's value. The message
    // uses the resource's full name, not the integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
