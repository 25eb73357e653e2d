/*
 * Shows a bottom sheet where the user picks a tip from a row of toggle buttons, sees the repriced
 * order on the submit button, and returns the choice to the caller. onCreate builds
 * OrderTippingViewModel and observes its state. onViewCreated then starts the card lookup, builds
 * the buttons and clicks one to preselect it. Each button click records its tip value, asks the
 * view model to reprice and restyles the row, and the view model's Loading, Success and Error
 * states disable, relabel or disable the submit button. Submitting passes the selected tip and the
 * view model's total to the listener and dismisses the sheet.
 */
package com.dalteza.fusionapplication.feature.ordering.tipping

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.format.formatPercent
import app.network.Resource
import app.ordering.CartManager
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.customview.CustomMaterialButton
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.CartRepository
import com.dalteza.fusionapplication.data.repository.HostApiRepository
import app.ui.binding.BottomSheetOrderingTippingBinding
import com.dalteza.fusionapplication.utility.FontWeight
import com.dalteza.fusionapplication.utility.getFontName
import com.dalteza.fusionapplication.utility.getTypeface
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint(com.dalteza.fusionapplication.customview.CustomBottomSheet::class)
class OrderTippingBottomSheet : Hilt_OrderTippingBottomSheet() {
    @Inject
    lateinit var hostApi: HostApi

    /**
     * Buttons are kept in the order added: index 0 is the no-tip button and index i + 1 is the
     * button for tipOptions[i].
     */
    private val buttons: MutableList<CustomMaterialButton> = mutableListOf()
    /**
     * Assigned in onCreate, which runs before onViewCreated first reads it.
     */
    lateinit var viewModel: OrderTippingViewModel
    /**
     * tipValue of the most recently clicked button, where 0 means no tip; submit hands this to the
     * listener.
     */
    private var selectedTip = 0
    private val binding: BottomSheetOrderingTippingBinding by viewBinding(BottomSheetOrderingTippingBinding::bind)

    lateinit var listener: TipSelectionListener

    /**
     * Wraps the lambda in a TipSelectionListener by SAM conversion. It must be called before
     * submit is clicked, because the lateinit listener is read there.
     */
    fun setListener(onTipSelected: (tipValue: Int, totalPrice: Float) -> Unit) {
        listener = TipSelectionListener(onTipSelected)
    }

    companion object {
        fun create(): OrderTippingBottomSheet = OrderTippingBottomSheet()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_ordering_tipping, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the card lookup so the view model can fill in the card id that its price requests
        // send.
        viewModel.loadCards()
        addButton(
            text = getStringFromResourceWrapper(R.string.ordering_tip_none),
            tipValue = 0,
        )
        CartManager.vendor?.details?.tipOptions?.forEach {
            addButton(tipValue = it.tipValue, text = formatPercent(it.percent))
        }
        // indexOfFirst gives -1 when no option is selected, so -1 + 1 clicks the no-tip button at
        // index 0. A missing vendor or option list gives null and falls back to buttons.first(),
        // which is the same button. performClick runs the tap handler, so the first price request
        // starts here.
        CartManager.vendor?.details?.tipOptions?.indexOfFirst {
            it.isSelected
        }.let {
            it?.let {
                buttons[it + 1].performClick() // incremented by 1 because it was appended after "no tip"
            } ?: buttons.first().performClick()
        }
        binding.submitOrderButton.setOnClickListener {
            // totalAmount is the total from the last successful price response, or 0f if none has
            // arrived.
            listener.onTipSelected(selectedTip, viewModel.totalAmount)
            dismiss()
        }
    }

    private fun addButton(
        tipValue: Int,
        text: String,
    ) {
        val button =
            CustomMaterialButton(requireContext()).apply {
                // Zero width with weight 1 gives every button an equal share of the group's width.
                layoutParams =
                    LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f,
                    )
                minHeight = resources.getDimension(R.dimen.button_height_large).toInt()
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.button_text))
                this.text = text
                // this is the button itself, so updateButtons can tell which one to highlight.
                setOnClickListener {
                    selectedTip = tipValue
                    viewModel.selectTip(tip = selectedTip)
                    updateButtons(this)
                }
            }
        binding.buttonGroup.addView(button)
        buttons.add(button)
    }

    /**
     * Only selectedButton gets the filled style and semi-bold font; every other button is reset to
     * outline and regular weight.
     */
    private fun updateButtons(selectedButton: View) {
        buttons.forEach {
            it.applyStyle(if (it == selectedButton) ButtonStyle.TOGGLE_FILLED else ButtonStyle.TOGGLE_OUTLINE)
            it.typeface =
                getTypeface(
                    requireContext(),
                    getFontName(requireContext(), themeModel),
                    if (it == selectedButton) FontWeight.SEMI_BOLD else FontWeight.REGULAR,
                )
        }
    }

    fun interface TipSelectionListener {
        fun onTipSelected(
            tipValue: Int,
            totalPrice: Float,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orderingRepository = CartRepository()
        val hostApiRepository = HostApiRepository(hostApi = hostApi)
        val sharedPrefWrapper = SharedPrefWrapper(requireContext())
        viewModel =
            ViewModelProvider(
                owner = this,
                factory =
                    OrderTippingViewModelFactory(
                        orderingRepository = orderingRepository,
                        paymentRepository = hostApiRepository,
                        sharedPrefWrapper = sharedPrefWrapper,
                        resourceWrapper = resourceWrapper,
                    ),
            )[OrderTippingViewModel::class.java]
        viewModel.state.observe(this) {
            handleState(it)
        }
    }

    /**
     * Loading and Error keep submit disabled while no current price is shown; Success re-enables
     * it and puts the view model's label into the button text.
     */
    private fun handleState(resource: Resource<String>) =
        when (resource) {
            is Resource.Success -> {
                binding.submitOrderButton.isEnabled = true
                binding.submitOrderButton.text =
                    getStringFromResourceWrapper(
                        R.string.ordering_send_order_with_tip,
                        resource.data,
                    )
            }
            is Resource.Loading -> {
                binding.submitOrderButton.isEnabled = false
            }
            is Resource.Error -> {
                binding.submitOrderButton.isEnabled = false
                Timber.e(resource.throwable)
            }
        }
}
