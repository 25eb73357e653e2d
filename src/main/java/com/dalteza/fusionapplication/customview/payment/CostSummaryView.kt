/*
 * Lays out an order cost breakdown from pre-formatted strings: subtotal, tax, promotion, delivery,
 * total, tip and a status line. setSummary is the only entry point. It colours each amount, picks
 * the label texts, and shows or hides each row group by whether its value has text. Calling it
 * again with new values redraws the whole summary.
 */
package com.dalteza.fusionapplication.customview.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.castellana200.castellana200.R
import app.ui.binding.CostSummaryBinding
import app.format.colorize
import app.format.hasText
import app.format.setTextOrGone

class CostSummaryView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding: CostSummaryBinding

    init {
        val view = LayoutInflater.from(context)
        binding = CostSummaryBinding.inflate(view, this, true)
    }

    fun setSummary(
        subTotal: String?,
        tax: String?,
        taxName: String?,
        includeTaxInSubTotal: Boolean,
        promotion: String?,
        deliveryCost: String?,
        total: String?,
        promoCode: String?,
        status: String?,
        showTip: String?,
        isDisabled: Boolean
    ) {
        // When isDisabled is true, both colours become the same grey, so the promotion amount
        // loses its green.
        val textColor =
            if (isDisabled) ContextCompat.getColor(context, R.color.disabled_grey) else ContextCompat.getColor(context, R.color.text_color)
        val promoColor =
            if (isDisabled) ContextCompat.getColor(context, R.color.disabled_grey) else ContextCompat.getColor(context, R.color.success_green)
        binding.subTotalLabel.setText(
            if (includeTaxInSubTotal) resources.getString(R.string.ordering_sub_total_inc_tax)
            else resources.getString(R.string.ordering_sub_total)
        )
        binding.subTotalAmount.text = subTotal?.colorize(textColor)
        // The subtotal row appears only next to at least one adjustment. A subtotal of "10.00"
        // with only a total set stays hidden, while adding any tax, promotion or delivery cost
        // shows it.
        binding.subTotalGroup.visibility =
            if ((hasText(tax) || hasText(promotion) || hasText(deliveryCost)) && !subTotal.isNullOrBlank()) View.VISIBLE else View.GONE
        binding.taxAmount.text = tax?.colorize(textColor)
        // A tax name, when present, goes into the label's format string; otherwise the generic tax
        // label is used.
        binding.taxLabel.text =
            if (hasText(taxName)) resources.getString(R.string.ordering_tax_with_name, taxName)
            else resources.getString(R.string.ordering_tax)
        binding.taxGroup.visibility = if (hasText(tax)) View.VISIBLE else View.GONE
        // The promo code and amount are combined into one coloured string, but the row itself
        // shows only when promotion has text.
        binding.promotionAmount.text = resources.getString(
            R.string.ordering_promo_amount,
            promoCode,
            promotion
        ).colorize(promoColor)
        binding.promotionGroup.visibility = if (hasText(promotion)) View.VISIBLE else View.GONE
        binding.deliveryAmount.text = deliveryCost?.colorize(textColor)
        binding.deliveryGroup.visibility = if (hasText(deliveryCost)) View.VISIBLE else View.GONE
        binding.totalAmount.text = total?.colorize(textColor)
        binding.totalGroup.visibility = if (hasText(total)) View.VISIBLE else View.GONE
        binding.statusLabel.setTextOrGone(status)
        binding.tipAmount.text = showTip?.colorize(textColor)
        binding.tipGroup.visibility = if (hasText(showTip)) View.VISIBLE else View.GONE
        postInvalidate()
    }
}
