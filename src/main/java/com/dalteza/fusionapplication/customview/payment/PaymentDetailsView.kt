/*
 * Shows the chosen payment method as an icon and a label under a section header, and lets the user
 * change it through SelectPaymentMethodBottomSheet. setPaymentOptions must run first, because it
 * fills the lateinit paymentOptions that both the paymentMethod setter and showPaymentSheet read.
 * Every method change, whether from code or from the sheet, goes through the paymentMethod setter.
 * The setter filters the value against the allowed options, then redraws the icon, label, info
 * label and header, and notifies listener. The header's action appears only once a method is set.
 */
package com.dalteza.fusionapplication.customview.payment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.InfoLabelView
import com.dalteza.fusionapplication.customview.ListSectionHeaderView
import app.ui.binding.PaymentDetailsBinding
import com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodBottomSheet
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import com.dalteza.fusionapplication.utility.CardUtils
import app.drawable.DrawableLoader
import app.format.findFragmentManager
import app.format.hasText

class PaymentDetailsView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private val binding = PaymentDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Reading this before setPaymentOptions throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentOptions: List<PaymentType>
    private var payOnArrivalNote: String? = null
    private var infoLabelText: String? = null

    fun interface PaymentMethodListener {
        fun onPaymentMethodSelected(paymentMethod: PaymentMethod?)
    }

    var paymentMethod: PaymentMethod? = null
        set(value) {
            val cardDetails: PaymentMethod.CardMethod? = value as? PaymentMethod.CardMethod
            val payLaterDetails: PaymentMethod.PayLaterMethod? = value as? PaymentMethod.PayLaterMethod
            val payOnArrivalDetails: PaymentMethod.PayOnArrivalMethod? =
                value as? PaymentMethod.PayOnArrivalMethod
            // A card, pay-later or pay-on-arrival method is accepted only when its PaymentType is
            // in paymentOptions. A rejected value changes nothing and notifies no one, while null
            // and any other method kind always pass.
            if ((cardDetails == null || paymentOptions.contains(PaymentType.CARD)) &&
                (payLaterDetails == null || paymentOptions.contains(PaymentType.LATER)) &&
                (payOnArrivalDetails == null || paymentOptions.contains(PaymentType.ON_ARRIVAL))
            ) {
                field = value
                val iconDrawable = if (cardDetails != null) {
                    CardUtils.getCardBrandDrawable(cardDetails.cardType, context)
                } else if (payLaterDetails != null) {
                    DrawableLoader.load(context, R.drawable.ic_invoice)
                } else if (payOnArrivalDetails != null) {
                    DrawableLoader.load(context, R.drawable.ic_pay_on_arrival)
                } else {
                    DrawableLoader.load(context, R.drawable.ic_card_generic)
                }
                binding.icon.setImageDrawable(iconDrawable)
                // Only card brand icons keep their own colours; every other icon is tinted with
                // the text colour.
                binding.icon.imageTintList = if (cardDetails == null) {
                    ColorStateList.valueOf(context.getColor(R.color.text_color))
                } else {
                    null
                }
                binding.label.text = when {
                    cardDetails != null -> {
                        resources.getString(R.string.card_numbers, cardDetails.lastFour)
                    }
                    payLaterDetails != null -> {
                        resources.getString(R.string.events_pay_by_invoice)
                    }
                    payOnArrivalDetails != null -> {
                        payOnArrivalNote.takeIf {
                            hasText(it)
                        } ?: resources.getString(R.string.pay_on_arrival)
                    }
                    else -> {
                        resources.getString(R.string.payment_select_method)
                    }
                }
                // The info banner appears only for pay on arrival with a non-empty infoLabelText;
                // any other accepted value hides it.
                if (value == PaymentMethod.PayOnArrivalMethod && hasText(infoLabelText)) {
                    binding.infoLabel.state = InfoLabelView.State.INFO
                    binding.infoLabel.label = infoLabelText
                    binding.infoLabel.visibility = View.VISIBLE
                } else {
                    binding.infoLabel.visibility = View.GONE
                }
                refreshHeader()
                // Called for every accepted assignment, including one that repeats the current
                // value.
                listener?.onPaymentMethodSelected(value)
            }
        }

    var listener: PaymentMethodListener? = null

    fun showPaymentSheet(fragmentManager: FragmentManager) {
        val fragment =
            SelectPaymentMethodBottomSheet.newInstance(paymentOptions, payOnArrivalNote, paymentMethod).apply {
                // The sheet's choice is routed through the setter, so it gets the same option
                // filtering and listener call.
                setListener { paymentMethod -> this@PaymentDetailsView.paymentMethod = paymentMethod }
            }
        fragment.show(fragmentManager, null)
    }

    fun setPaymentOptions(options: List<PaymentType>, payOnArrivalNote: String? = null, infoLabelText: String? = null) {
        paymentOptions = options
        this.payOnArrivalNote = payOnArrivalNote
        this.infoLabelText = infoLabelText
        // A single pay-on-arrival or pay-later option is selected automatically, which also
        // notifies any listener already set. A single card option is left for the user to pick.
        if (options.size == 1) {
            if (options.first() == PaymentType.ON_ARRIVAL) {
                paymentMethod = PaymentMethod.PayOnArrivalMethod
            } else if (options.first() == PaymentType.LATER) {
                paymentMethod = PaymentMethod.PayLaterMethod
            }
        } else if (options.isEmpty()) {
            binding.icon.visibility = View.GONE
            binding.label.text = resources.getString(R.string.payment_not_required)
            binding.label.setTypeface(null, Typeface.ITALIC)
        }
        binding.paymentInfo.setOnClickListener {
            if (options.isNotEmpty()) {
                context.findFragmentManager()?.let(::showPaymentSheet)
            }
        }
        refreshHeader()
    }

    /**
     * Rebuilt after every change because the action depends on paymentMethod. The action opens the
     * same sheet as tapping the payment info, when a fragment manager can be found from the
     * context.
     */
    private fun refreshHeader() {
        binding.paymentDetailsLabel.bind(
            label = resources.getString(R.string.payment_header),
            actionTitle = resources.getString(R.string.payment_action).takeIf { paymentMethod != null },
            actionCallback = ListSectionHeaderView.ActionListener {
                context.findFragmentManager()?.let(::showPaymentSheet)
            }.takeIf { paymentMethod != null }
        )
    }
}
