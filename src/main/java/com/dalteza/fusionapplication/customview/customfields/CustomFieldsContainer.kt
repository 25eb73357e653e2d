package com.dalteza.fusionapplication.customview.customfields

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import app.form.CheckboxFieldView
import app.form.FormField
import app.format.formatCurrency
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView
import com.dalteza.fusionapplication.data.model.response.customfields.CustomField
import com.dalteza.fusionapplication.data.model.response.customfields.CustomFieldType
import com.dalteza.fusionapplication.utility.AppUtils
import dialog.DialogButtonListener

/**
 * The custom fields of a booking, request or offer: one form field per [CustomField] (a selection
 * for SELECT, checkboxes for CHECKBOX), their values by field id, their check, and the confirmation
 * of what the chosen options cost before the caller goes on.
 */
class CustomFieldsContainer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun interface OnCompleteListener {
        fun onComplete()
    }

    /** The outcome of [validate]: whether every field is valid, and the first invalid field. */
    class Validation(val first: Boolean, val second: View?) {
        fun isValid() = first
    }

    private var fields: List<CustomField> = emptyList()
    private var currencySymbol: String? = null

    init {
        orientation = VERTICAL
    }

    /** [data] holds earlier answers by field id: the chosen option names, comma-separated. */
    @JvmOverloads
    fun setupFields(fragmentManager: FragmentManager, fields: List<CustomField>?, data: Map<String, String>? = null) {
        this.fields = fields.orEmpty()
        removeAllViews()
        for (field in this.fields) {
            val settings = field.attributes.settings
            val chosen = data?.get(field.id)?.split(",")?.map { it.trim() }.orEmpty()
            val options = field.attributes.options.mapIndexed { index, option ->
                QuantityPriceOption(index, option.name, null, option.settings.cost, option.settings.maxQuantity,
                    option.settings.isSelected || option.name in chosen, settings.isEnabled)
            }
            val view: FormField = when (field.type) {
                CustomFieldType.SELECT -> SelectionFormFieldView(context, fragmentManager, currencySymbol).also {
                    it.options = options
                }
                CustomFieldType.CHECKBOX -> CheckboxFieldView(context).also {
                    it.currencySymbol = currencySymbol
                    it.options = options
                }
            }
            view.fieldId = field.id
            view.label = settings.label ?: field.name
            view.isMandatory = settings.isRequired
            addView(view as View)
        }
    }

    fun setFields(fragmentManager: FragmentManager, fields: List<CustomField>?) = setupFields(fragmentManager, fields)

    fun setFields(fragmentManager: FragmentManager, fields: List<CustomField>?, currencySymbol: String?) {
        this.currencySymbol = currencySymbol
        setupFields(fragmentManager, fields)
    }

    private fun formFields() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<FormField>()

    /** The answers by field id; null when there are no fields. */
    val data: HashMap<String, FormFieldValue>?
        get() = formFields().takeIf { it.isNotEmpty() }
            ?.associateTo(HashMap()) { it.fieldId.orEmpty() to it.value }

    /** Shows the error of every required field without a value; the first of them is returned. */
    fun validate(): Validation {
        var firstInvalid: View? = null
        for (field in formFields()) {
            if (field.isMandatory && !field.value.hasValue()) {
                field.showError(resources.getString(R.string.custom_field_error, field.label))
                if (firstInvalid == null) firstInvalid = field as View
            } else {
                field.clearError()
            }
        }
        return Validation(firstInvalid == null, firstInvalid)
    }

    fun validateFields(): Pair<Boolean, View?> = validate().let { it.first to it.second }

    /** What the chosen options cost: each option's cost times its quantity. */
    private fun totalCost(): Float = formFields().sumOf { formField ->
        val field = fields.firstOrNull { it.id == formField.fieldId } ?: return@sumOf 0.0
        val chosen = when (val value = formField.value) {
            is FormFieldValue.SelectionValue -> listOf(value.value.first to value.value.second)
            is FormFieldValue.ListValue -> value.items
            else -> emptyList()
        }
        chosen.sumOf { (name, quantity) ->
            ((field.attributes.options.firstOrNull { it.name == name }?.settings?.cost ?: 0f) * quantity).toDouble()
        }
    }.toFloat()

    /** With a cost, asks the user to confirm it first; without one, goes on at once. */
    fun showCostDialog(fragmentManager: FragmentManager, listener: OnCompleteListener) {
        val cost = totalCost()
        if (cost <= 0f) {
            listener.onComplete()
            return
        }
        AppUtils.showConfirmDialogText(
            context,
            resources.getString(R.string.custom_field_cost_title),
            resources.getString(R.string.custom_field_cost_message, cost.formatCurrency(currencySymbol.orEmpty())),
            resources.getString(R.string.yes),
            resources.getString(R.string.cancel),
            true,
            object : DialogButtonListener {
                override fun onPositiveClick(dialog: android.content.DialogInterface, which: Int) = listener.onComplete()
            }
        )
    }

    fun runAfterConfirm(fragmentManager: FragmentManager, listener: OnCompleteListener) =
        showCostDialog(fragmentManager, listener)

    fun submitFields(fragmentManager: FragmentManager, listener: OnCompleteListener) =
        showCostDialog(fragmentManager, listener)
}
