/*
 * Checkbox row for accepting one Policy. bind ties the checkbox to the policy's accepted flag and
 * a callback, makes the label open the policy in ActivityTerms, and sets the error banner text.
 * updateLabel builds the label from the i_agree string and the bold title. Mandatory policies get
 * a red asterisk, and the whole text turns red while an error is shown. Checking the box removes
 * the error look.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.format.bold
import app.format.buildSpannable
import app.format.colored
import app.format.colorize
import app.format.concat
import app.format.toSpannable
import app.ui.binding.TermsAndConditionsBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.feature.legal.ActivityTerms

class TsAndCsView
constructor(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    private val binding = TermsAndConditionsBinding.inflate(LayoutInflater.from(context), this, true)

    // This reads the checkbox itself, not the accepted flag of the policy.
    val isChecked get() = binding.termsView.isChecked

    private fun updateLabel(terms: Policy, showError: Boolean) {
        binding.termsLabel.text = when {
            // Mandatory with error: the whole text is red, followed by a red asterisk.
            terms.isMandatory && showError -> buildSpannable {
                ContextCompat.getColor(context, R.color.error_text).let { color ->
                    val title = resources.getString(R.string.i_agree)
                        .toSpannable()
                        .concat(terms.title.bold())
                    colorize(color, title)
                        .concat(colored(ContextCompat.getColor(context, R.color.error_text), " *"))
                }
            }
            // Mandatory without error: the text keeps its normal colour, and only the asterisk is
            // red.
            terms.isMandatory && !showError -> buildSpannable {
                resources.getString(R.string.i_agree)
                    .toSpannable()
                    .concat(terms.title.bold())
                    .concat(colored(ContextCompat.getColor(context, R.color.error_text), " *"))
            }
            // Optional with error: the text is red, and there is no asterisk.
            !terms.isMandatory && showError -> buildSpannable {
                ContextCompat.getColor(context, R.color.error_text).let { color ->
                    colorize(
                        color,
                        resources.getString(R.string.i_agree)
                            .toSpannable()
                            .concat(terms.title.bold())
                    )
                }
            }
            else -> buildSpannable {
                resources.getString(R.string.i_agree)
                    .toSpannable()
                    .concat(terms.title.bold())
            }
        }

        // The error banner is shown only together with the error look of the label.
        binding.warningLabel.isVisible = showError
    }

    fun bind(
            terms: Policy,
            showDivider: Boolean = false,
            showError: Boolean = false,
            onChecked: () -> Unit
        ){
        binding.termsLabel.setOnClickListener{openTerms(terms, it)}
        binding.termsView.isChecked = terms.isAccepted()
        // onChecked runs before setAccepted, so a callback that reads the policy still sees the
        // old accepted state.
        binding.termsView.setCustomOnCheckedChangeListener {
            _: CompoundButton, checked: Boolean ->
            onChecked()
            terms.setAccepted(checked)

            // Only checking clears the error. Unchecking keeps the current label and banner.
            if (checked) {
                updateLabel(terms, showError = false)
            }
        }

        updateLabel(terms, showError)

        // The title follows the please_accept string directly, and no separator is added here.
        binding.warningLabel.label = resources.getString(R.string.please_accept) +
            "${terms.title}"
        binding.warningLabel.state = InfoLabelView.State.ERROR
        binding.view2.isVisible = showDivider
        visibility = View.VISIBLE
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openTerms(terms: Policy, view: View) {
        // The policy opens in read mode.
        context.startActivity(ActivityTerms.createIntent(context, terms, ActivityTerms.Mode.READ))
    }
}
