/*
 * Shows one subscription's status text, the card that pays for it and a cancel button, acting as
 * the passive view for a presenter and interactor built here. onCreate reads the serialized
 * details from the arguments, builds the interactor with its repositories, then the presenter, and
 * links them both ways. The presenter drives the screen by calling back the show, hide and dialog
 * methods below. Cards picked on the manage-cards screen come back through the "selected_card"
 * fragment result and go to the presenter for confirmation. When new details arrive,
 * updateSubscriptionDetails stores them, refreshes the interactor and presenter, and then reloads
 * the cards.
 */
package com.dalteza.fusionapplication.feature.subscription.details

import com.dalteza.fusionapplication.data.model.response.concierge.SubscriptionDetails
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.HostApiRepository
import com.dalteza.fusionapplication.data.repository.SubscriptionRepository
import app.ui.binding.FragmentSubscriptionBinding
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsFragment
import com.dalteza.fusionapplication.feature.payment.managecards.model.CardEditMode
import com.dalteza.fusionapplication.feature.subscription.history.SubscriptionHistoryFragment
import com.dalteza.fusionapplication.utility.AppUtils
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dialog.DialogButtonListener
import javax.inject.Inject

/***
 * Fragment that displays subscription details, credit card information and can modify the credit card used
 * to pay for subscription. In addition, user can cancel their paid subscription.
 *
 */
@dagger.hilt.android.AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class SubscriptionDetailsFragment : Hilt_SubscriptionDetailsFragment(R.layout.fragment_subscription),
    SubscriptionDetailsPresenter.SubscriptionDetailsView {

    /**
     * The binding is tied to the fragment's view, so the view callbacks below must only run while
     * that view exists.
     */
    private val binding by viewBinding(FragmentSubscriptionBinding::bind)

    @Inject
    lateinit var hostApi: HostApi

    /**
     * Replaced by updateSubscriptionDetails; every text method reads this field, so they always
     * show the latest details.
     */
    private lateinit var subscriptionDetails: SubscriptionDetails
    private lateinit var presenter: SubscriptionDetailsPresenter
    private lateinit var interactor: SubscriptionDetailsInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lambda runs only when a result arrives, after onCreate has assigned presenter; a
        // missing "card_id" or "last_4" key reaches the presenter as null.
        setFragmentResultListener("selected_card") { _, bundle ->
            AppUtils.checkNetwork(context)
            {
                presenter.confirmCardUpdate(bundle.getString("card_id"), bundle.getString("last_4"))
            }
        }

        // Throws if newInstance was not used, because requireArguments fails without arguments and
        // the cast fails if the key is absent.
        subscriptionDetails = requireArguments().getSerializable("SUBSCRIPTION_MODEL") as SubscriptionDetails
        interactor = SubscriptionDetailsInteractor(
            details = subscriptionDetails,
            config = cbreConfig.config,
            repository = SubscriptionRepository(),
            hostRepo = HostApiRepository(hostApi)
        )
        presenter = SubscriptionDetailsPresenter(
            this,
            interactor
        )
        // The presenter holds the interactor and the interactor gets the presenter here, so
        // results from the interactor can flow back to the view.
        interactor.attach(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.updateSubscription(subscriptionDetails)

        cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.subscriptions_title))
        binding.subscriptionName.text = subscriptionDetails.subscriptionName
        binding.creditCardSelector.setCreditCardSelectorListener { ManageCardsFragment().display(activity) }
        binding.cancelButton.setOnClickListener {
            AppUtils.checkNetwork(context)
            {
                presenter.confirmCancel(subscriptionDetails)
            }
        }
        // Unlike the selector's listener, this opens the card screen in SELECT mode, whose pick
        // returns through the "selected_card" listener.
        binding.addButton.setOnClickListener { ManageCardsFragment.newInstance(CardEditMode.SELECT).display(requireActivity()) }
        binding.subscriptionHistoryButton.setOnClickListener{SubscriptionHistoryFragment.newInstance().display(activity)}

        // The cancel button starts hidden; only showCancelButton makes it visible again.
        hideCancelButton()
    }

    /**
     * Resets the bottom navigation first, then lets the base class decide whether the back press
     * was consumed.
     */
    override fun onBackPressed(): Boolean {
        //reset the bottom navigation to show the HOME option
        setBottomNavigationbarHomeChecked()
        return super.onBackPressed()
    }

    override fun showCreditCardProgressBar() {
       binding.creditCardProgress.visibility = View.VISIBLE;
    }

    override fun hideCreditCardProgressBar() {
        binding.creditCardProgress.visibility = View.GONE;
    }

    override fun disableCreditCardChange() {
       binding.creditCardSelector.hideChangeButton()
    }

    override fun hideCreditCardSelector() {
        binding.creditCardSelector.visibility = View.GONE;
    }

    override fun showCancelButton() {
        binding.cancelButton.visibility = View.VISIBLE;
    }

    override fun hideCancelButton() {
        binding.cancelButton.visibility = View.GONE;
    }


    /**
     * setCancelButtonEnabled only re-enables the button, leaving this text and the gray background
     * in place.
     */
    override fun setCancelButtonDisabled(@StringRes cancelledString: Int) {
        binding.cancelButton.text = getStringFromResourceWrapper(cancelledString)
        binding.cancelButton.isEnabled = false
        binding.cancelButton.setBackgroundColor(Color.GRAY)
    }

    override fun setCancelButtonEnabled() {
        binding.cancelButton.isEnabled = true;
    }

    /**
     * The card digits are appended straight after "...", so with last four 4242 the message ends
     * in "...4242".
     */
    override fun showUpdateCreditCardDialog(cardLastFourDigits: String, dialogListener: DialogButtonListener) {
        AppUtils.showConfirmDialogText(
            activity,
            getStringFromResourceWrapper(R.string.update_credit_card_title),
            getStringFromResourceWrapper(R.string.update_credit_card_message) + "..." + cardLastFourDigits,
            getStringFromResourceWrapper(R.string.yes),
            getStringFromResourceWrapper(R.string.no),
            false,
            dialogListener
        )
    }

    /**
     * The approved text is followed by the start date in bold, parsed as HTML.
     */
    override fun showApprovedSubscriptionDetails() {
        val details_string = getStringFromResourceWrapper(R.string.sub_approved)
        binding.subscriptionDetails.text =
                Html.fromHtml( "$details_string<b>${subscriptionDetails.startDate}</b>")
    }
    override fun showPendingSubscriptionDetails() {
        binding.subscriptionDetails.setText(R.string.sub_pending)
    }

    override fun showActiveSubscriptionDetails() {
        val cost = subscriptionDetails.subscriptionCost
        // The currency symbol and amount have no space between them, so a cost of 9.5 with symbol
        // "$" ends in "$9.50". %.2f needs a floating-point cost and uses the default locale's
        // decimal separator.
        binding.subscriptionDetails.text = String.format(
            "%s %s %s %s%.2f",
            getStringFromResourceWrapper(R.string.sub_auto_renew_1),
            subscriptionDetails.renewalDate,
            getStringFromResourceWrapper(R.string.sub_auto_renew_2),
            cbreConfig.config.currencySymbol,
            cost
        )
    }

    override fun showCanceledSubscriptionDetails() {
        binding.subscriptionDetails.text = String.format("%s %s", getStringFromResourceWrapper(R.string.sub_cancelled), subscriptionDetails.renewalDate)
    }

    /**
     * Showing a card also hides the error and the add button that showCreditCardNotFoundError
     * makes visible.
     */
    override fun showCreditCardDetails(cardModel: CardModel) {
        binding.creditCardSelector.setCardLast4Digits(cardModel.last4)
        binding.creditCardSelector.visibility = View.VISIBLE;
        binding.creditCardError.visibility = View.GONE
        binding.addButton.visibility = View.GONE
    }

    /**
     * Shows the error and add button but leaves the selector's visibility unchanged.
     */
    override fun showCreditCardNotFoundError() {
        binding.creditCardError.visibility = View.VISIBLE
        binding.addButton.visibility = View.VISIBLE
    }

    override fun showCancelConfirmDialog(dialogListener: DialogButtonListener) {
        AppUtils.showConfirmDialogText(
            activity,
            getStringFromResourceWrapper(R.string.cancel_title),
            getStringFromResourceWrapper(R.string.alert_cancel, subscriptionDetails.subscriptionName),
            getStringFromResourceWrapper(R.string.yes),
            getStringFromResourceWrapper(R.string.no),
            false,
            dialogListener
        )
    }

    /**
     * The field is stored first so the text methods the presenter triggers read the new details,
     * and the cards are loaded last.
     */
    override fun updateSubscriptionDetails(subscriptionDetails: SubscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails
        interactor.updateDetails(subscriptionDetails)
        presenter.updateDetailsView(subscriptionDetails)
        presenter.updateCancelButton(subscriptionDetails)

        AppUtils.checkNetwork(context)
        {
            presenter.loadCreditCards()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(subscriptionDetails: SubscriptionDetails): SubscriptionDetailsFragment {
            val fragment = SubscriptionDetailsFragment()
            fragment.arguments = bundleOf("SUBSCRIPTION_MODEL" to subscriptionDetails)
            return fragment
        }
    }
}
