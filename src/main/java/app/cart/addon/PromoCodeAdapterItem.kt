/*
 * Renders a promo code row in a list, filling an editable field, an add/remove button and a status
 * label from the item's fixed values. bind detaches any text watcher left on a recycled view and
 * restores the text. It then wires the keyboard action and attaches a fresh watcher. Finally it
 * passes the three-state wasSuccessful to applyStatus, which styles the views and decides what a
 * button click does. Button clicks leave through onAddClicked and onRemoveClicked.
 */
package app.cart.addon

import android.content.Context
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import callback.StringCallback
import app.format.hideKeyboard
import app.ui.binding.PromoCodeBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.customview.CustomMaterialButton
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.common.base.list.ListItem

data class PromoCodeAdapterItem(
    val promoCode: String?,
    val discountAmount: Float?,
    val wasSuccessful: Boolean?,
    private val errorMessage: String?,
    private val onAddClicked: StringCallback<String, Unit>,
    private val onRemoveClicked: () -> Unit,
    val clearPromoStatus: StringCallback<String, Unit>
) :
    ListItem<PromoCodeBinding>() {

    override var layoutId = R.layout.row_ordering_promo_code
    /**
     * The id is a constant, so every instance of this item reports the same id.
     */
    override var itemId = "promoCode"

    override fun bind(viewBinding: PromoCodeBinding, position: Int) {
        (viewBinding.promoCodeField.tag as? TextWatcher)?.let {
            viewBinding.promoCodeField.removeTextChangedListener(it)
        }
        // When promoCode is null the field keeps whatever text it already holds.
        promoCode?.let {
            viewBinding.promoCodeField.setText(it, TextView.BufferType.EDITABLE)
        }
        // This sets only the initial enabled state: a null, empty or whitespace-only code disables
        // the button.
        viewBinding.promoCodeButton.isEnabled = !promoCode.isNullOrBlank()
        // Hide the keyboard when the user confirms the entered code
        viewBinding.promoCodeField.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                event != null && event.action == KeyEvent.ACTION_DOWN &&
                event.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                viewBinding.promoCodeField.hideKeyboard()
                // Returning true consumes the done or enter action; false leaves other actions to
                // default handling.
                true
            } else {
                false
            }
        }

        // The watcher is attached after setText so the restored text does not reach it, and stored
        // in the tag so the next bind can find and remove it.
        val promoCodeWatcher = PromoCodeTextWatcher(viewBinding, this)
        viewBinding.promoCodeField.addTextChangedListener(promoCodeWatcher)
        viewBinding.promoCodeField.tag = promoCodeWatcher
        applyStatus(
            wasSuccessful,
            viewBinding.statusLabel,
            viewBinding.promoCodeField,
            viewBinding.promoCodeButton,
            viewBinding.root.context
        )
        // This runs after applyStatus; when the theme gives no color the label keeps its current
        // one.
        AppUtils.getAppComponent(viewBinding.root.context).theme().labelTextColor?.let {
            viewBinding.statusLabel.setTextColor(it)
        }
    }

    override fun createBinding(view: View) = PromoCodeBinding.bind(view)

    /**
     * Maps status to one of three looks. True gives a success label, green text and an outlined
     * remove button. False gives an error label, error text and a filled remove button. Null gives
     * default colors, a filled add button and a hidden label.
     */
    private fun applyStatus(
        status: Boolean?,
        statusLabel: TextView,
        promoCodeField: EditText,
        promoCodeButton: CustomMaterialButton,
        context: Context
    ) {

        val resources = context.resources
        if (status == true) {
            statusLabel.background = ContextCompat.getDrawable(context, R.drawable.success_label_bg)
            statusLabel.text = resources.getString(R.string.ordering_valid_promo_code)
            promoCodeField.setTextColor(ContextCompat.getColor(context, R.color.success_green))
            promoCodeField.background = ContextCompat.getDrawable(context, R.drawable.ordering_field_background_success)
            statusLabel.visibility = View.VISIBLE
            promoCodeButton.text = resources.getString(R.string.ordering_remove)
            promoCodeButton.applyStyle(ButtonStyle.OUTLINED)
        } else if (status == false) {
            statusLabel.background = ContextCompat.getDrawable(context, R.drawable.bg_error_label)
            // A null errorMessage falls back to the generic invalid-code text.
            statusLabel.text = errorMessage ?: resources.getString(R.string.ordering_invalid_promo_code)
            promoCodeField.setTextColor(ContextCompat.getColor(context, R.color.error_text))
            promoCodeField.background = ContextCompat.getDrawable(context, R.drawable.ordering_field_background_error)
            promoCodeButton.text = resources.getString(R.string.ordering_remove)
            promoCodeButton.applyStyle(ButtonStyle.FILLED)
            statusLabel.visibility = View.VISIBLE
        } else if (status == null) {

            promoCodeField.setTextColor(ContextCompat.getColor(context, R.color.text_color))
            promoCodeField.background = ContextCompat.getDrawable(context, R.drawable.ordering_field_background)
            promoCodeButton.text = resources.getString(R.string.ordering_add)
            promoCodeButton.applyStyle(ButtonStyle.FILLED)
            statusLabel.visibility = View.GONE
        }

        // With a status present the button removes the code, otherwise it adds the entered one
        promoCodeButton.setOnClickListener {
            // The status is captured at bind time, so while a status is set a click removes even
            // after the user edits the text; onAddClicked receives the field's text at click time.
            if (status != null) {
                onRemoveClicked()
            } else {
                onAddClicked(promoCodeField.text.toString())
            }
            promoCodeButton.hideKeyboard()
        }
    }
}
