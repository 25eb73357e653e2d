/*
 * A form field that shows a read-only text input and, when tapped, opens a selection dialog
 * listing the configured options. The chosen option's name and a quantity are stored as a
 * SelectionValue, and the matching price and quantity limit are pushed into the embedded
 * QuantityPriceView. The dialog callback, selectOption and the value setter all funnel into the
 * same update path, and a shared wasSelected flag stops the value setter and selectOption from
 * recursing into each other. Options must be assigned before a SelectionValue can be matched to an
 * item, and the value survives state saving through a Bundle.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentManager
import bundles.BundleUtils
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.SelectionDialogFragment
import com.dalteza.fusionapplication.common.SelectionItem
import com.dalteza.fusionapplication.utility.UiHelper
import app.ui.binding.SelectionInputFieldBinding
import app.format.formatCurrency
import app.format.setDrawables
import app.form.EnableInputDelegate
import app.form.FormField
import app.form.LabelBoldDelegate
import app.form.LabelTextDelegate
import app.form.RequiredLabelDelegate
import app.form.StringFieldDelegate

/**
 * A custom field view for picking one of several options, with optional quantity and price controls.
 */
@SuppressLint("ClickableViewAccessibility")
class SelectionFormFieldView : LinearLayout, FormField {
    /**
     * Property initializers run in declaration order, so the binding exists before the delegates
     * below wrap its views and before the init block runs.
     */
    private val binding = SelectionInputFieldBinding.inflate(
        LayoutInflater.from(context),
        this
    )
    private val fieldIdDelegate = StringFieldDelegate(binding.inputView)
    private val labelDelegate = LabelTextDelegate(binding.labelView)
    private val mandatoryDelegate = RequiredLabelDelegate(binding.labelView)
    private val boldDelegate = LabelBoldDelegate(binding.labelView)
    private val enableInputDelegate = EnableInputDelegate(binding.inputView)
    /**
     * When this is null and no click listener is set, a tap is consumed but no dialog is shown.
     */
    var fragmentManager: FragmentManager? = null
    private val callbackAdapter = CallbackAdapter(this)
    val currencySymbol: String
    private var clickListener: OnClickListener? = null
    /**
     * Tells the value setter whether the option state is already applied. When it is true, the
     * setter only writes the title text and clears the flag; when it is false, the setter looks
     * the title up and calls selectOption.
     */
    var wasSelected: Boolean = false
    private var listener: SelectionListener? = null

    var quantityView: QuantityPriceView

    init {
        orientation = VERTICAL

        clipChildren = false
        // With TYPE_NULL no soft keyboard opens, so the text changes only through the value
        // setter.
        binding.inputView.inputType = InputType.TYPE_NULL
        binding.inputView.setDrawables(
            right = ContextCompat.getDrawable(context, R.drawable.ic_chevron_arrow_down)
        )
        binding.inputView.compoundDrawablePadding = UiHelper.dpToPx(8f, context).toInt()

        TextViewCompat.setCompoundDrawableTintList(
            binding.inputView,
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.event_info_icon))
        )

        binding.inputView.setOnTouchListener { _, event ->
            handleTouch(event)
        }

        binding.quantityView.listener = object : QuantityPriceView.OnQuantityChangeListener {
            // Quantity changes are ignored while no option is chosen, since there is no
            // selection to update. Assigning value here reruns the setter, which reapplies the
            // matching option with the new quantity.
            override fun onQuantityChanged(quantity: Int) {
                val current = value as? FormFieldValue.SelectionValue ?: return
                // Because wasSelected is false here, the setter calls selectOption again, so the
                // SelectionListener is notified again for the same option.
                value = FormFieldValue.SelectionValue(
                    current.value.let {
                        Pair(
                            first = it.first,
                            second = quantity
                        )
                    }
                )
            }
        }
        quantityView = binding.quantityView
    }

    constructor (context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The currency symbol falls back to the regional setting from app settings, or to an empty
     * string when context is null; this constructor reads no XML attributes.
     */
    constructor (context: Context?, fragmentManager: FragmentManager, currencySymbol: String?) : super(context) {
        this.fragmentManager = fragmentManager
        this.currencySymbol = currencySymbol
            ?: context?.let { UiHelper.getAppSettings(it).regionalSettings.currencySymbol }.orEmpty()
    }

    constructor (context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Constructor bodies run after the init block, so label, hint and mandatory state are
        // applied to views that are already configured.
        readAttributes(attrs)
        this.currencySymbol =
            context?.let { UiHelper.getAppSettings(it).regionalSettings.currencySymbol }.orEmpty()
    }

    override var value: FormFieldValue = FormFieldValue.EmptyValue
        set(value) {
            field = value

            when (value) {
                is FormFieldValue.StringValue -> {
                    binding.inputView.setText(
                        value.value,
                        TextView.BufferType.EDITABLE
                    )
                }

                is FormFieldValue.SelectionValue -> {
                    // Example: with wasSelected false, assigning ("B", 2) finds B's index and
                    // calls selectOption(index, 2). That call assigns ("B", 2) again, this time
                    // with the flag true, so the inner setter only writes the text. The flag then
                    // ends false.
                    if (wasSelected.not()) {
                        wasSelected = true

                        val index = selectionItems.indexOfFirst { item ->
                            item.title == value.value.first
                        }

                        // If no item has that title the index is -1, selectOption returns at once,
                        // and the stored value changes without the text being updated.
                        selectOption(index = index, quantity = value.value.second)
                        wasSelected = false
                    } else {
                        binding.inputView.setText(
                            value.value.first,
                            TextView.BufferType.EDITABLE
                        )

                        wasSelected = false
                    }
                }

                else -> binding.inputView.text?.clear()
            }
        }

    /**
     * Styleable entries are read by position: 1 as the label, 0 as the hint and 2 as the mandatory
     * flag. A missing hint keeps the current hint, and the array is recycled after use.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SelectionFormFieldView)
        label = typedArray.getString(1)
        typedArray.getString(0)?.let { hint ->
            this.hint = hint
        }
        isMandatory =
            typedArray.getBoolean(2, false)
        typedArray.recycle()
    }


    /**
     * Sets a custom listener for click event.
     * This will automatically disable the default behaviour.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        this.clickListener = listener
    }

    /**
     * Only ACTION_UP acts and returns true; every other action returns false. A custom click
     * listener receives the binding root, not this view.
     */
    private fun handleTouch(event: MotionEvent): Boolean =
        if (event.action == MotionEvent.ACTION_UP) {
            if (clickListener != null) {
                clickListener?.onClick(this@SelectionFormFieldView.binding.root)
            } else {
                if (selectionItems.isEmpty()) {
                    return true
                }
                fragmentManager?.let {
                    SelectionDialogFragment.newInstance(
                        selectionItems,
                        -1,
                        callbackAdapter
                    ).show(it, null)
                }
            }
            true
        } else false

    override var isMandatory by mandatoryDelegate

    override fun clearError() {
        binding.warningLabelView.visibility = View.GONE
        binding.inputView.background = ContextCompat.getDrawable(
            context,
            R.drawable.bg_custom_field_input
        )
    }

    override fun showError(error: String?) {
        // An explicit error message takes priority. Otherwise a quantity of 0 shows the
        // minimum-quantity warning, and any other quantity shows the generic error with the label.
        binding.warningLabelView.label = error ?: if (quantityView.quantity == 0) {
            resources.getString(R.string.custom_field_min_quantity_warning)
        } else {
            resources.getString(R.string.custom_field_error, label)
        }
        binding.warningLabelView.visibility = View.VISIBLE
        binding.inputView.background = ContextCompat.getDrawable(
            context,
            R.drawable.bg_custom_field_error
        )
    }

    /**
     * A quantity of 0 fails validation even when the field is not mandatory.
     */
    override fun hasValidationError() = (isMandatory && !value.hasValue()) ||
            quantityView.quantity == 0

    override var label by labelDelegate
    override var isBold by boldDelegate
    override var fieldId by fieldIdDelegate
    var enableInput by enableInputDelegate
    /**
     * True when at least one option has a maxQuantity. Only then do selectOption and the dialog
     * callback set the maximum and the quantity.
     */
    private var hasQuantityLimits = false
    var hideQuantityAndPriceControls = false
        set(value) {
            field = value
            binding.quantityView.visibility =
                if (field) View.GONE else View.VISIBLE
        }

    var hint: String = ""
        set(value) {
            field = value
            binding.inputView.hint = value
        }

    /**
     * Assigning options clears the current value. Unless the controls are hidden, it also resets
     * the price, sets the maximum to 1 when any option has limits or to null otherwise, and locks
     * the quantity. It rebuilds the dialog items in the same order as options, so their indices
     * match.
     */
    var options: List<QuantityPriceOption> = emptyList()
        set(value) {
            field = value
            this.value = FormFieldValue.EmptyValue

            hasQuantityLimits = value.any { option -> option.maxQuantity != null }

            if (hideQuantityAndPriceControls.not()) {
                setPrice(price = null)

                if (hasQuantityLimits) {
                    setMaxQuantity(maximum = 1)
                } else {
                    setMaxQuantity(maximum = null)
                }

                quantityView.setEditable(false)
            }

            selectionItems = value.map { option ->
                SelectionItem(
                    option.name,
                    option.price?.let { price ->
                        price.formatCurrency(
                            currencySymbol = currencySymbol
                        )
                    }
                )
            }
            val initSelected = value.indexOfFirst { it.isSelected }
            if (initSelected >= 0) {
                // Setting the flag first makes the setter inside selectOption only write the
                // title, so the first preselected option is applied once with quantity 1.
                wasSelected = true
                selectOption(index = initSelected)
            }
        }

    /**
     * The field value is stored next to the superclass state so that onRestoreInstanceState can
     * apply both.
     */
    override fun onSaveInstanceState(): Bundle = BundleUtils.bundleOf(
        "view_state" to super.onSaveInstanceState(),
        "customfield_value" to value
    )

    /**
     * Programmatically selects an option.
     *
     * @param index Index of the option to select.
     * @param quantity Default quantity to select, defaults to 1.
     */
    fun selectOption(index: Int, quantity: Int = 1) {
        // A negative index, such as indexOfFirst's -1 when nothing matches, leaves everything
        // unchanged.
        if (index < 0) {
            return
        }

        listener?.onOptionSelected(index = index)

        setPrice(price = options[index].price)

        // Without limits, the quantity view is not touched and the quantity argument only ends up
        // in the stored value.
        if (hasQuantityLimits) {
            setMaxQuantity(maximum = options[index].maxQuantity ?: 1)
            quantityView.quantity = quantity
        }

        quantityView.setEditable(true)

        // Whether this assignment only writes the title or runs the lookup again depends on
        // wasSelected at this point.
        value = FormFieldValue.SelectionValue(
            value = Pair(
                first = options[index].name,
                second = quantity
            )
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // The value is restored before the superclass state. A SelectionValue therefore
            // reapplies its option only if the options were already assigned.
            value = state.getParcelable<Parcelable>("customfield_value")
                    as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable("view_state"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    fun interface SelectionListener {
        fun onOptionSelected(index: Int)
    }

    fun setQuantityInputEnabled(isEnabled: Boolean) {
        quantityView.isPriceHidden = isEnabled
    }

    fun setMaxQuantity(maximum: Int?) {
        quantityView.maxQuantity = maximum
    }

    fun setPrice(price: Float?) {
        quantityView.price = price
    }

    fun getCost() = quantityView.cost

    private class CallbackAdapter(private val view: SelectionFormFieldView) :
        SelectionDialogFragment.Callback {
        override fun onCancel() {
            // Do nothing
        }

        /**
         * Options are matched to the tapped item by name. If several options share a name, the
         * first one wins.
         */
        override fun onSelect(item: SelectionItem) {
            view.listener?.onOptionSelected(
                index = view.options.indexOfFirst { option -> option.name == item.title }
            )

            view.setPrice(
                price = view.options.first { option -> option.name == item.title }.price
            )

            if (view.hasQuantityLimits) {
                view.setMaxQuantity(
                    maximum = view.options.first { option -> option.name == item.title }.maxQuantity ?: 1
                )
                // With limits the quantity starts at 0, so hasValidationError reports an error
                // until the user raises it. Example: an option without maxQuantity gets a maximum
                // of 1.
                view.quantityView.quantity = 0
            }

            view.quantityView.setEditable(true)

            // Setting the flag before the assignment keeps the setter from running selectOption,
            // which would set the quantity to 1.
            view.wasSelected = true
            view.value = FormFieldValue.SelectionValue(
                value = Pair(
                    first = item.title,
                    second = 0
                )
            )
        }
    }

    /**
     * These are the dialog items built by the options setter. An empty list makes a tap do
     * nothing.
     */
    private var selectionItems = emptyList<SelectionItem>()
}
