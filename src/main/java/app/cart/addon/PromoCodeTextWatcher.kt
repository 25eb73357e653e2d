package app.cart.addon

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.PromoCodeBinding

/**
 * Watches the promo code field: Add is enabled only for non-blank text, and editing a code whose
 * status (accepted or rejected) is shown clears that status.
 */
internal class PromoCodeTextWatcher(
    private val binding: PromoCodeBinding,
    private val item: PromoCodeAdapterItem
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        if (item.wasSuccessful != null && text != item.promoCode.orEmpty()) {
            item.clearPromoStatus(text)
        } else if (item.wasSuccessful == null) {
            binding.promoCodeButton.isEnabled = text.isNotBlank()
        }
    }
}
