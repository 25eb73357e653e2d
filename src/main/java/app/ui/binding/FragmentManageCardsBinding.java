/*
 * Binds a card-management layout rooted in a CustomLinearLayout, exposing an add button, the card
 * list and an empty-state view. bind checks four descendants in a fixed order within a labeled
 * block. At the first missing one it breaks out and throws a NullPointerException naming that id.
 * Otherwise the private constructor keeps three of the views with the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomLinearLayout;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;
import com.dalteza.fusionapplication.customview.FooterButton;

public final class FragmentManageCardsBinding implements ViewBinding {
  private final CustomLinearLayout rootView;

  public final FooterButton addCardBtn;

  public final CustomRecyclerView cardsList;

  public final EmptyStateView emptyStateView;

  /**
   * The toolbar argument is only required by bind; it is not assigned to a field.
   */
  private FragmentManageCardsBinding(CustomLinearLayout rootView, FooterButton addCardBtn, CustomRecyclerView cardsList,
      CbreToolbar toolbar, EmptyStateView emptyStateView) {
    this.rootView = rootView;
    this.addCardBtn = addCardBtn;
    this.cardsList = cardsList;
    this.emptyStateView = emptyStateView;
  }

  /**
   * id is set before each lookup, so when a break leaves the block it names the view that returned
   * null; for example, a missing empty-state view leaves id equal to R.id.emptyStateView.
   */
  public static FragmentManageCardsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.addCardBtn;
      FooterButton addCardBtn = (FooterButton) ViewBindings.findChildViewById(rootView, id);
      if (addCardBtn == null) {
        break missingId;
      }

      // The layout id is cardsListView, while the field it fills is cardsList.
      id = R.id.cardsListView;
      CustomRecyclerView cardsList = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (cardsList == null) {
        break missingId;
      }

      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbar = (CbreToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.emptyStateView;
      EmptyStateView emptyStateView = (EmptyStateView) ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      // The cast requires the bound view to be a CustomLinearLayout.
      return new FragmentManageCardsBinding((CustomLinearLayout) rootView, addCardBtn, cardsList, toolbar, emptyStateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  /**
   * Returns the root passed to bind; where this method sits relative to bind has no effect.
   */
  @Override
  public CustomLinearLayout getRoot() {
    return rootView;
  }
}
