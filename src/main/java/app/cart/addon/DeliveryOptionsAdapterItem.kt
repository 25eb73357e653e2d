/*
 * Renders one list row for delivery options: a location label with an optional fee, a time label,
 * and a set of labelled text fields built from the additional-field models. bind fills the row
 * from the constructor values. When singleLocation or singleTime is set, that label is shown as
 * plain static text; otherwise it gets a field background, padding, a chevron and a click that
 * reports the location, or the location and time, through the callbacks. The custom fields are
 * prefilled from customFieldResponses, and every edit writes the trimmed text back into that map
 * and also reports it through updateResponse. Required-field errors appear only when showErrors is
 * true and the stored response is empty.
 */
package app.cart.addon

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.content.Context
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import androidx.core.view.updatePadding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.ordering.OrderAdditionalFieldsModel
import com.dalteza.fusionapplication.utility.dpToPx
import com.dalteza.fusionapplication.utility.getCbreConfig
import app.ui.binding.DeliveryDetailsBinding
import app.format.colored
import app.format.concat
import app.format.formatCurrency
import app.format.hasItems
import app.format.hasText
import app.format.hideKeyboard
import app.format.normal
import app.format.spannable
import app.ui.text.TextWatcherAdapter

/**
 * customFieldResponses is keyed by field id and is changed in place as the user types. showErrors
 * decides whether empty required fields are drawn in the error state on this bind.
 */
data class DeliveryOptionsAdapterItem(
    val deliveryLocation: String?,
    val deliveryTime: String?,
    private val currencySymbol: String,
    val deliveryAmount: Float?,
    val customFields: List<OrderAdditionalFieldsModel>?,
    val customFieldResponses: MutableMap<String, String>,
    val showErrors: Boolean,
    private val singleLocation: Boolean,
    private val singleTime: Boolean,
    private val onLocationClick: (String) -> Unit,
    private val onTimeClick: (String, String) -> Unit,
    val updateResponse: (String, String) -> Unit,
) :
    ListItem<DeliveryDetailsBinding>() {

    override val layoutId = R.layout.row_ordering_delivery_options
    private val viewModelName = "DeliveryOptionsViewModel"


    /**
     * Returns a fixed string, so every instance of this item reports the same id.
     */
    override val itemId: String get() {
        return viewModelName
    }

    fun getLayout(): Int {
        return layoutId
    }

    override fun bind(viewBinding: DeliveryDetailsBinding, position: Int) {
        with(viewBinding) {
            val context = root.context

            // A null or zero amount shows the location alone. Any other amount is appended in
            // brackets after formatCurrency; for example, 2.5 gives the location followed by "("
            // plus the formatted 2.5 with currencySymbol plus ")".
            deliveryLocationLabel.text = when {
                deliveryAmount == null || deliveryAmount == 0f -> deliveryLocation
                else -> "$deliveryLocation (${
                    deliveryAmount.formatCurrency(currencySymbol)
                })"
            }

            deliveryLocationGroup.isVisible = deliveryLocation.hasText()
            // Both branches set the background, padding, arrow and click listener. A view bound
            // earlier in the other mode is therefore fully reset. In single mode the right padding
            // is kept and the other three sides are zeroed.
            if (singleLocation) {
                deliveryLocationLabel.background = null
                deliveryLocationLabel.updatePadding(
                    left = 0,
                    top = 0,
                    right = deliveryLocationLabel.paddingRight,
                    bottom = 0
                )
                deliveryLocationArrow.setImageDrawable(null)
                deliveryLocationLabel.setOnClickListener(null)

            } else {
                deliveryLocationLabel.background =
                    ContextCompat.getDrawable(context, R.drawable.ordering_field_background)
                context.resources.getDimensionPixelSize(R.dimen.spacing_16).let {
                    deliveryLocationLabel.setPadding(it)
                }
                deliveryLocationArrow.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_chevron_arrow_down)
                )
                // The click reports nothing when deliveryLocation is null.
                deliveryLocationLabel.setOnClickListener { deliveryLocationLabel ->
                    deliveryLocation?.let { onLocationClick(it) }
                }
            }

            deliveryTimeLabel.text = deliveryTime
            deliveryTimeGroup.isVisible = deliveryTime.hasText()

            // Mirrors the location branch, but the click goes through handleTimeClick so that both
            // the location and the time are reported.
            if (singleTime) {
                deliveryTimeLabel.background = null
                deliveryTimeLabel.updatePadding(
                    left = 0,
                    top = 0,
                    right = deliveryTimeLabel.paddingRight,
                    bottom = 0
                )
                deliveryTimeArrow.setImageDrawable(null)
                deliveryTimeLabel.setOnClickListener(null)

            } else {
                deliveryTimeLabel.background =
                    ContextCompat.getDrawable(context, R.drawable.ordering_field_background)

                context.resources.getDimensionPixelSize(R.dimen.spacing_16).let {
                    deliveryTimeLabel.setPadding(it)
                }

                deliveryTimeArrow.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_chevron_arrow_down
                    )
                )

                deliveryTimeLabel.setOnClickListener { deliveryTimeLabel ->
                    handleTimeClick(deliveryTimeLabel)
                }
            }

            // Old fields are cleared first so that rebinding does not stack a second set of views.
            customFieldsContainer.removeAllViews()
            // Without a field list the container keeps its current visibility
            val fields = customFields ?: return
            if (fields.hasItems()) {
                addCustomFields(fields, customFieldsContainer, context)
            }
            // A non-null but empty list hides the container.
            customFieldsContainer.isGone = !fields.hasItems()
        }
    }

    override fun createBinding(view: View): DeliveryDetailsBinding {
        return DeliveryDetailsBinding.bind(view)
    }

    /**
     * Does nothing when deliveryTime is null. A null location is sent as an empty string alongside
     * the time.
     */
    private fun handleTimeClick(deliveryTimeLabel: View) {
        deliveryTime?.let { onTime ->
            onTimeClick(deliveryLocation ?: "", onTime)
        }
    }

    /**
     * For each field, the group gets a label, an EditText and, in the error case, a warning
     * TextView, added in that order. The margins are set after addView because each view gets its
     * layout params only when it is added. The casts to LinearLayout.LayoutParams require the
     * group to hand out that type.
     */
    private fun addCustomFields(fields: List<OrderAdditionalFieldsModel>, group: ViewGroup, context: Context) {
        val resources = context.resources
        for (additionalField in fields) {
            val label = TextView(ContextThemeWrapper(context, R.style.Ordering_CheckoutLabel))
            group.addView(label)
            // Required is a string flag; only the exact value "true" adds the coloured asterisk.
            label.text = if (additionalField.required == "true") {
                spannable {
                    concat(
                        normal(additionalField.title.orEmpty()),
                        colored(ContextCompat.getColor(context, R.color.error_text), "*")
                    )
                }
            } else {
                spannable { normal(additionalField.title.orEmpty()) }
            }
            val labelParams = label.layoutParams as LinearLayout.LayoutParams
            labelParams.topMargin = dpToPx(14f, context).toInt()
            label.layoutParams = labelParams

            val field = EditText(ContextThemeWrapper(context, R.style.Ordering_CustomField))
            group.addView(field)
            // backgroundRes is a var captured by the text watcher below, so the error state is
            // cleared on the first edit only.
            var backgroundRes: Int
            var warningView: TextView? = null
            // Responses are keyed by field id
            if (showErrors && additionalField.required == "true" && !customFieldResponses[additionalField.id].hasText()) {
                backgroundRes = R.drawable.ordering_field_background_error
                warningView = TextView(ContextThemeWrapper(context, R.style.Ordering_CheckoutWarning))
                group.addView(warningView)
                warningView.text = resources.getString(R.string.ordering_required_field, additionalField.title)
                val warningParams = warningView.layoutParams as LinearLayout.LayoutParams
                warningParams.topMargin = dpToPx(8f, context).toInt()
                warningView.layoutParams = warningParams
                // The warning colour is overridden only when the config supplies one; otherwise
                // the style's colour stays.
                getCbreConfig(context).theme.warningTextColor?.let { warningView.setTextColor(it) }
            } else {
                backgroundRes = R.drawable.ordering_field_background
            }
            field.background = ContextCompat.getDrawable(context, backgroundRes)
            val fieldParams = field.layoutParams as LinearLayout.LayoutParams
            fieldParams.topMargin = dpToPx(5f, context).toInt()
            field.layoutParams = fieldParams
            // A field with no stored response starts empty, with the cursor at 0. Otherwise the
            // cursor is placed after the stored text.
            field.setText(customFieldResponses[additionalField.id], TextView.BufferType.EDITABLE)
            field.setSelection(customFieldResponses[additionalField.id]?.length ?: 0)
            field.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(editable: Editable?) {
                    // The map and the callback receive the trimmed text, while the EditText keeps
                    // what was typed, spaces included.
                    customFieldResponses[additionalField.id] = editable.toString().trim()
                    updateResponse(additionalField.id, editable.toString().trim())
                    if (additionalField.required == "true") {
                        // Clear the error state once the user starts typing
                        if (backgroundRes == R.drawable.ordering_field_background_error) {
                            backgroundRes = R.drawable.ordering_field_background
                            field.background =
                                ContextCompat.getDrawable(context, R.drawable.ordering_field_background)
                            warningView?.visibility = View.GONE
                        }
                    }
                }
            })
            // Hide the keyboard on "done" or a pressed enter key
            field.setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
                ) {
                    field.hideKeyboard()
                    // Returning true consumes the action. Other actions return false and get the
                    // default handling.
                    true
                } else {
                    false
                }
            }
        }
    }
}
