/*
 * Drives the subscription details screen from the interactor's callbacks, while the interactor
 * does the fetching, updating, cancelling and card loading. Fetched or card-updated details are
 * cached in the interactor, and card matching and card-change checks read that cache, so a cached
 * copy must exist before onCardsLoaded or confirmCardUpdate runs. User confirmations go through
 * dialogs whose listeners reach the interactor and view through the static accessors. Whether the
 * card may be changed is read once, at construction.
 */
package com.dalteza.fusionapplication.feature.subscription.details;

import com.dalteza.fusionapplication.data.model.response.concierge.SubscriptionDetails;
import android.content.DialogInterface;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.data.repository.SubscriptionRepository;
import com.dalteza.fusionapplication.feature.payment.CardModel;
import dialog.DialogButtonListener;

import java.util.List;

public class SubscriptionDetailsPresenter extends BasePresenter implements SubscriptionDetailsInteractor.Listener {

  private final SubscriptionDetailsInteractor interactor;

  private final SubscriptionDetailsView view;

  private final boolean creditCardChangeAllowed;

  SubscriptionDetailsPresenter(SubscriptionDetailsView view, SubscriptionDetailsInteractor interactor) {
      this.interactor = interactor;
      this.view = view;
      // Read once here, so the presenter keeps this value for its whole life.
      this.creditCardChangeAllowed = interactor.isCreditCardChangeAllowed();
  }

  @Override
  public void onDetailsError() {
    this.view.hideLoading();
  }

  @Override
  public void onDetailsFetched(SubscriptionDetails details) {
    view.hideLoading();
    // Cached before display so later card matching and card-change checks compare against these
    // details.
    interactor.cacheDetails(details);
    view.updateSubscriptionDetails(details);
  }

  @Override
  public void onUpdateFailed() {
    this.view.hideLoading();
  }

  @Override
  public void onDetailsUpdated(SubscriptionDetails details) {
    view.hideLoading();
    view.updateSubscriptionDetails(details);
  }

  @Override
  public void onCancelSucceeded() {
    view.hideLoading();
  }

  @Override
  public void onCardsLoaded(List<CardModel> creditCards) {
    // Compares each card id, ignoring case, with the cached details' cardId as a string; for
    // example "card_7" matches "CARD_7". The first match shows that card and returns. With no
    // match or an empty list, the selector is hidden and the not-found error shown. The cancel
    // button appears in both cases.
    SubscriptionDetails details = interactor.getCachedDetails();

    view.hideCreditCardProgressBar();
    view.showCancelButton();

    for (CardModel cardModel : creditCards) {
      if (cardModel.cardId.equalsIgnoreCase(String.valueOf(details.cardId))) {
        view.showCreditCardDetails(cardModel);
        if (!creditCardChangeAllowed) {
          view.disableCreditCardChange();
        }
        return;
      }
    }

    view.hideCreditCardSelector();
    view.showCreditCardNotFoundError();
  }

  @Override
  public void onCardsLoadFailed(String error) {
    view.hideCreditCardProgressBar();
    view.hideCreditCardSelector();
    view.showCreditCardNotFoundError();
    view.showCancelButton();
  }

  void loadCreditCards() {
    view.showCreditCardProgressBar();
    interactor.fetchCreditCards();
  }

  void confirmCancel(final SubscriptionDetails details) {
    // Loading stays visible while the dialog is open: the negative button hides it, and after the
    // positive one the interactor's callback does.
    view.showLoading();

    view.showCancelConfirmDialog(new DialogButtonListener() {
      @Override
      public void onPositiveClick(DialogInterface dialog, int which) {
        getPresenter(SubscriptionDetailsPresenter.this).cancelSubscription(details);
      }

      @Override
      public void onNegativeClick(DialogInterface dialog, int which) {
        getView(SubscriptionDetailsPresenter.this).hideLoading();
      }
    });
  }

  void confirmCardUpdate(final String cardId, final String displayName) {
    final SubscriptionDetails current = interactor.getCachedDetails();
    // Picking the card already on the subscription (same id, ignoring case) does nothing: no
    // dialog and no update.
    if (!cardId.equalsIgnoreCase(current.cardId)) {
      view.showUpdateCreditCardDialog(displayName, new DialogButtonListener() {
        @Override
        public void onPositiveClick(DialogInterface dialog, int which) {
          getPresenter(SubscriptionDetailsPresenter.this).updateCreditCard(current, cardId);
        }

        @Override
        public void onNegativeClick(DialogInterface dialog, int which) {
          getView(SubscriptionDetailsPresenter.this).hideLoading();
        }
      });
    }
  }

  void updateSubscription(SubscriptionDetails details) {
    view.showLoading();
    interactor.updateSubscription(details);
  }

  @Override
  public void onCardUpdateSucceeded(SubscriptionDetails details) {
    view.hideLoading();
    interactor.cacheDetails(details);
    view.updateSubscriptionDetails(details);
    // After a successful card change the view disables further changes.
    view.disableCreditCardChange();
  }

  void updateCancelButton(SubscriptionDetails details) {
    // Sets the button state from the status, with the cancelled string as the reason for
    // CANCELLED; other statuses leave the enabled state untouched.
    if (details.subscriptionStatus == SubscriptionRepository.SubscriptionStatus.ACTIVE) {
      view.setCancelButtonEnabled();
    } else if (details.subscriptionStatus == SubscriptionRepository.SubscriptionStatus.CANCELLED) {
      view.setCancelButtonDisabled(R.string.cancelled);
    }

    view.hideCancelButton();
  }

  void updateDetailsView(SubscriptionDetails details) {
    // PENDING and APPROVED only switch the layout, while CANCELLED also disables the card
    // selector; a status with no case here leaves the view as it is.
    switch (details.subscriptionStatus) {
      case ACTIVE:
        view.showActiveSubscriptionDetails();
        break;
      case PENDING:
        view.showPendingSubscriptionDetails();
        break;
      case CANCELLED:
        view.showCanceledSubscriptionDetails();
        view.disableCreditCardChange();
        break;
      case APPROVED:
        view.showApprovedSubscriptionDetails();
        break;
    }
  }

  /**
   * Lets the anonymous dialog listeners reach this presenter's view.
   */
  static SubscriptionDetailsView getView(SubscriptionDetailsPresenter presenter) {
      return presenter.view;
  }

  /**
   * Returns this presenter's interactor; the dialog listeners use it to start the cancel and
   * card-update requests.
   */
  static SubscriptionDetailsInteractor getPresenter(SubscriptionDetailsPresenter presenter) {
      return presenter.interactor;
  }

  /**
   * Operations the presenter calls on the screen; showLoading and hideLoading come from BaseView.
   */
  interface SubscriptionDetailsView extends BasePresenter.BaseView {

    void showCreditCardProgressBar();

    void hideCreditCardProgressBar();

    void showCreditCardDetails(CardModel cardModel);

    void showCreditCardNotFoundError();

    void hideCreditCardSelector();

    void disableCreditCardChange();

    void showUpdateCreditCardDialog(String cardName, DialogButtonListener listener);

    void showCancelButton();

    void hideCancelButton();

    void setCancelButtonEnabled();

    void setCancelButtonDisabled(int reasonStringId);

    void showCancelConfirmDialog(DialogButtonListener listener);

    void showCanceledSubscriptionDetails();

    void showPendingSubscriptionDetails();

    void showApprovedSubscriptionDetails();

    void showActiveSubscriptionDetails();

    void updateSubscriptionDetails(SubscriptionDetails details);
  }
}
