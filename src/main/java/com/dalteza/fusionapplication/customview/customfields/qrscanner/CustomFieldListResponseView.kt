/*
 * A horizontal row of three text fields, for content, quantity and cost, describing one chosen
 * option. bindChoice fills them from a CompletedFieldOption and shows or hides the cost field.
 * setValues writes three ready strings and leaves visibility alone. Both constructors inflate the
 * same binding and set the orientation.
 */
package com.dalteza.fusionapplication.customview.customfields.qrscanner

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedFieldOption
import com.dalteza.fusionapplication.utility.AppUtils
import app.ui.binding.CustomFieldResponseBinding3
import app.format.formatSignedCurrency

class CustomFieldListResponseView : LinearLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = CustomFieldResponseBinding3.inflate(LayoutInflater.from(context), this)
        orientation = HORIZONTAL
    }

    constructor(context: Context?) : super(context) {
        binding = CustomFieldResponseBinding3.inflate(LayoutInflater.from(context), this)
        orientation = HORIZONTAL
    }

    /**
     * The val is declared after the constructors, but each of them assigns it once.
     */
    private val binding: CustomFieldResponseBinding3

    @SuppressLint("SetTextI18n")
    fun bindChoice(choice: CompletedFieldOption, showCost: Boolean) {
        binding.contentField.text = choice.name
        binding.quantityField.text = resources.getString(R.string.common_count, choice.quantity)

        // The symbol is fetched even when showCost is false.
        val currencySymbol = AppUtils.getAppConfig(context).currencyConfig.currencySymbol
        if (showCost) {
            binding.costField.text = formatSignedCurrency(choice.cost, currencySymbol, true)
            binding.costField.visibility = VISIBLE
        } else binding.costField.visibility = GONE
    }

    fun setValues(content: String, quantity: String, cost: String) {
        binding.contentField.text = content
        binding.quantityField.text = quantity
        // The cost field's visibility is not changed here, so a field hidden by bindChoice stays
        // hidden.
        binding.costField.text = cost
    }
}
