/*
 * Renders a terms-and-conditions checkbox row whose checked state, warning label and label styling
 * come from constructor values. bind syncs the checkbox without reporting the change, then
 * reattaches the listener that forwards user toggles to onCheckChanged. It builds the label text
 * from the two flags termsClickEnabled and showWarning. Taps on the label go to onTermsClicked.
 */
package app.cart.addon

import android.view.View
import androidx.core.content.ContextCompat
import callback.StringCallback
import app.format.HtmlUtils
import app.ui.binding.TermsCheckBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.common.base.list.ListItem

class TermsAdapterItem(
    checked: Boolean,
    termsClickEnabled: Boolean,
    val title: String?,
    showWarning: Boolean,
    private val onTermsClicked: () -> Unit,
    private val onCheckChanged: StringCallback<Boolean, Unit>
) :
    ListItem<TermsCheckBinding>() {

    /**
     * Constructor values are exposed as read-only properties with the same names.
     */
    val checked =
        checked
    val showWarning =
        showWarning
    val termsClickEnabled =
        termsClickEnabled

    override var layoutId = R.layout.row_ordering_terms_and_conditions
    /**
     * A constant id shared by every instance.
     */
    override var itemId = "TsAndCsViewModel"

    override fun bind(viewBinding: TermsCheckBinding, position: Int) {
        val context = viewBinding.root.context
        val resources = viewBinding.root.resources

        // The warning label takes the theme's label color only when the theme defines one.
        AppUtils.getAppComponent(context).theme().labelTextColor?.let {
            viewBinding.warningLabel.setTextColor(it)
        }

        // Detach the listener so syncing the checked state does not report a change
        viewBinding.termsView.setCustomOnCheckedChangeListener(null)

        // Writing only on a difference leaves an already matching checkbox untouched.
        if (viewBinding.termsView.isChecked != this.checked) {
            viewBinding.termsView.isChecked = this.checked
        }

        // The listener is reattached after the sync, so only later user toggles reach
        // onCheckChanged.
        viewBinding.termsView.setCustomOnCheckedChangeListener { _, isChecked ->
            onCheckChanged(isChecked)
        }
        viewBinding.warningLabel.visibility = if (showWarning == true) View.VISIBLE else View.GONE

        // The two flags pick independent decorations. showWarning colors the agree text and the
        // underlined terms text in the error color, and termsClickEnabled appends a red asterisk.
        // For example, termsClickEnabled true and showWarning false gives plain agree text,
        // underlined terms and a red asterisk; both false gives only the plain and underlined
        // parts.
        viewBinding.termsLabel.text =
            if (termsClickEnabled == true && showWarning == true) {
                HtmlUtils.buildSpannable {
                    HtmlUtils.concat(
                        HtmlUtils.colorize(
                            ContextCompat.getColor(context, R.color.error_text),
                            HtmlUtils.concat(
                                HtmlUtils.toSpannable(resources.getString(R.string.i_agree)),
                                HtmlUtils.asUnderlined(resources.getString(R.string.terms_and_policies))
                            )
                        ),
                        HtmlUtils.colored(
                            ContextCompat.getColor(context, R.color.error_text),
                            "*"
                        )
                    )
                }
            } else if (termsClickEnabled == true && showWarning == false) {
                HtmlUtils.buildSpannable {
                    HtmlUtils.concat(
                        HtmlUtils.concat(
                            HtmlUtils.toSpannable(resources.getString(R.string.i_agree)),
                            HtmlUtils.asUnderlined(resources.getString(R.string.terms_and_policies))
                        ),
                        HtmlUtils.colored(
                            ContextCompat.getColor(context, R.color.error_text),
                            "*"
                        )
                    )
                }
            } else if (termsClickEnabled == false && showWarning == true) {
                HtmlUtils.buildSpannable {
                    HtmlUtils.colorize(
                        ContextCompat.getColor(context, R.color.error_text),
                        HtmlUtils.concat(
                            HtmlUtils.toSpannable(resources.getString(R.string.i_agree)),
                            HtmlUtils.asUnderlined(resources.getString(R.string.terms_and_policies))
                        )
                    )
                }
            } else {
                HtmlUtils.buildSpannable {
                    HtmlUtils.concat(
                        HtmlUtils.toSpannable(resources.getString(R.string.i_agree)),
                        HtmlUtils.asUnderlined(resources.getString(R.string.terms_and_policies))
                    )
                }
            }

        // The listener is set on every bind, so the label always forwards taps to onTermsClicked.
        viewBinding.termsLabel.setOnClickListener {
            onTermsClicked()
        }
    }

    override fun createBinding(view: View) = TermsCheckBinding.bind(view)
}
