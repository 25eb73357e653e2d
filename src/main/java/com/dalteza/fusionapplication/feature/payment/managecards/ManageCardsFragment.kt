/*
 * Lists the user's saved cards and lets them either pick one or manage them, depending on the
 * CardEditMode passed in the arguments. The view model holds the list state and emits events. This
 * fragment observes them in onCreate, so the observers exist before loadCards runs in
 * onViewCreated. In select mode, a chosen or newly added card is returned to the caller as the
 * "selected_card" fragment result with keys card_id and last_4, and then the screen goes back. In
 * edit mode, a tapped card opens CardOptionsSheet with this fragment as its listener, and the
 * delete and make-default actions go back to the view model.
 */
package com.dalteza.fusionapplication.feature.payment.managecards

import com.dalteza.fusionapplication.common.base.list.ListItem as AdapterItem
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import app.ui.binding.FragmentManageCardsBinding
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardSheet
import com.dalteza.fusionapplication.feature.payment.managecards.model.CardEditMode
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.format.setAdapterItems
import app.network.Resource
import timber.log.Timber

@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class ManageCardsFragment : Hilt_ManageCardsFragment(R.layout.fragment_manage_cards),
    CardOptionsSheet.CardOptionsListener {
    private val binding by viewBinding(FragmentManageCardsBinding::bind)
    private val viewModel by viewModels<ManageCardsViewModel>()
    /**
     * Stays SELECT unless onCreate finds arguments with a mode.
     */
    private var cardEditMode: CardEditMode = CardEditMode.SELECT

    companion object {
        @JvmStatic
        fun newInstance(cardEditMode: CardEditMode) = ManageCardsFragment().apply {
            arguments = bundleOf("mode" to cardEditMode)
        }
    }

    private fun addNewCard() {
        val sheet = AddCardSheet.newInstance()
        // The third callback value is ignored. In edit mode the new card is not returned; the list
        // is reloaded so that it appears.
        sheet.listener = { cardId, cardNum, _ ->
            when (cardEditMode) {
                CardEditMode.EDIT -> viewModel.loadCards(cardEditMode)
                else -> {
                    setFragmentResult(
                        "selected_card",
                        bundleOf("card_id" to cardId, "last_4" to cardNum)
                    )
                    onBackPressed()
                }
            }
        }
        sheet.show(parentFragmentManager, null)
    }

    private fun displayCards(cards: List<AdapterItem<*>>) {
        hideLoading()
        binding.cardsList.setAdapterItems(cards)
        // An empty list shows only the empty-state view, which has its own add action, so the add
        // button is hidden as well.
        binding.cardsList.isGone = cards.isEmpty()
        binding.emptyStateView.isGone = cards.isNotEmpty()
        binding.addCardBtn.isGone = cards.isEmpty()
    }

    private fun handleData(mResource: Resource<List<AdapterItem<*>>>) {
        when (mResource) {
            // Success
            is Resource.Success -> displayCards(mResource.data)

            // Loading
            is Resource.Loading -> showLoading()

            // Error
            is Resource.Error -> {
                // Errors are only logged, and the views keep whatever list or empty state they
                // last showed.
                hideLoading()
                Timber.e(mResource.throwable)
            }
        }
    }

    private fun openCardOptions(cardId: String, cardNum: String, isDefault: Boolean) {
        val sheet = CardOptionsSheet.newInstance(cardId, cardNum, isDefault)
        // Set before showing, so taps in the sheet reach onDelete and onMakeDefault below.
        sheet.setListener(this)
        sheet.show(parentFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The cast expects a CardEditMode stored under "mode", as newInstance does.
            cardEditMode = it.getSerializable("mode") as CardEditMode
        }

        // Registered in onCreate with the fragment as owner, so each observer is added once per
        // fragment and not once per view.
        viewModel.cardsResult.observe(this) {
            handleData(it)
        }

        viewModel.selectedCardEvent.observe(this) {
            setFragmentResult(
                "selected_card",
                bundleOf("card_id" to it.cardId, "last_4" to it.cardNum)
            )
            onBackPressed()
        }

        viewModel.cardEditEvent.observe(this) {
            openCardOptions(it.cardId, it.cardNum, it.isDefault)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs each time the view is created, so coming back to this screen reloads the cards and
        // resets the mode in the view model.
        viewModel.loadCards(cardEditMode)

        AnalyticsTracker.trackScreen(activity, ScreenName.F_B_MANAGE_CARDS.key)
        binding.cardsList.addItemDecoration(SpacingItemDecoration())

        binding.emptyStateView.setListener { addNewCard() }
        binding.addCardBtn.setOnClickListener { addNewCard() }
    }

    /**
     * Called from CardOptionsSheet; the view model posts Loading and then the rebuilt list to
     * cardsResult.
     */
    override fun onDelete(cardId: String) {
        viewModel.deleteCard(cardId)
    }

    override fun onMakeDefault(cardId: String) {
        viewModel.markDefaultCard(cardId)
    }
}
