/*
 * A dialog fragment that shows a modal with an optional title, subtitle, image, confirm button and
 * dismiss button. Its content can be set up in two ways. One factory stores a DisplayMode whose
 * resource ids are resolved into text and image fields once the view exists. The other sets those
 * fields directly. onViewCreated runs initViews and then updateViews, which puts the fields into
 * the views and hides any part that has no content. Each button dismisses the modal and then calls
 * the matching ModalListener method. Every dismissal also reports onDismissed.
 */
package com.dalteza.fusionapplication.common

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import com.dalteza.fusionapplication.customview.ButtonStyle
import app.ui.binding.DialogCbreModalBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.hasText

class CbreModalDialog : CbreDialogFragment() {
    /**
     * Every alias below delegates to one of the two newInstance factories, so they differ only in
     * which parameters they expose and in their defaults.
     */
    companion object {
        @JvmStatic
        fun newInstance(displayMode: DisplayMode, listener: ModalListener? = null): CbreModalDialog {
            // The mode and listener are stored as plain fields on the instance, not in the
            // fragment arguments.
            val fragment = CbreModalDialog()
            fragment.displayMode = displayMode
            fragment.modalListener = listener
            return fragment
        }

        /**
         * Creates a modal with the given details.
         * @param [title] title text - or not shown if it has no text
         * @param [subtitle] SpannableString object for text styling - or not shown if null or empty
         * @param [image] drawable shown in the modal - or not shown if null
         * @param [ctaText] text for the confirmation button - or not shown if it has no text
         * @param [dismissText] text for the dismissal button - or not shown if it has no text
         * @param [isDestructive] whether the confirmation button should be styled as destructive
         * @param [listener] for handling the modal's actions, defaults to `null` to simply close the modal
         */
        @JvmStatic
        fun newInstance(
            title: String? = null,
            subtitle: SpannableString? = null,
            image: Drawable? = null,
            ctaText: String? = null,
            dismissText: String? = null,
            isDestructive: Boolean = false,
            listener: ModalListener? = null
        ): CbreModalDialog {
            // Unset parameters stay null, and updateViews hides the matching view. For example,
            // passing only title and ctaText gives a modal with a title and a single confirm
            // button that closes it without a callback.
            val fragment = CbreModalDialog()
            fragment.title = title
            fragment.subtitle = subtitle
            fragment.image = image
            fragment.ctaText = ctaText
            fragment.dismissText = dismissText
            fragment.isDestructive = isDestructive
            fragment.modalListener = listener
            return fragment
        }

        // The names below are the ones callers use for the two factories above.

        @JvmStatic
        fun createWithMode(displayMode: DisplayMode, listener: ModalListener? = null) =
            newInstance(displayMode, listener)

        /**
         * This returns the fragment without showing it; callers still show it themselves.
         */
        @JvmStatic
        fun showDialog(displayMode: DisplayMode, listener: ModalListener? = null) =
            newInstance(displayMode, listener)

        @JvmStatic
        fun createWithDetails(
            title: String? = null,
            subtitle: SpannableString? = null,
            image: Drawable? = null,
            ctaText: String? = null,
            dismissText: String? = null,
            isDestructive: Boolean = false,
            listener: ModalListener? = null
        ) = newInstance(title, subtitle, image, ctaText, dismissText, isDestructive, listener)

        /**
         * This passes no dismiss text and no listener, so at most the confirm button appears and
         * it closes the modal silently.
         */
        @JvmStatic
        fun createInfoDialog(title: String?, subtitle: SpannableString?, image: Drawable?, ctaText: String?) =
            newInstance(title, subtitle, image, ctaText)

        @JvmStatic
        fun newCustomInstance(
            title: String?, subtitle: SpannableString?, image: Drawable?, ctaText: String?, dismissText: String?,
            isDestructive: Boolean, listener: ModalListener?
        ) = newInstance(title, subtitle, image, ctaText, dismissText, isDestructive, listener)

        /**
         * isDestructive is fixed to false here. The cancelable flag is set on the built fragment
         * through isCancelable.
         */
        @JvmStatic
        fun create(
            title: String?, text: SpannableString?, image: Drawable?, primary: String?, secondary: String?,
            cancelable: Boolean, listener: ModalListener?
        ) = newInstance(title, text, image, primary, secondary, false, listener).also { it.isCancelable = cancelable }
    }

    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    interface ModalListener {
        fun onCancel() {}
        fun onSecondary() {}
        fun onConfirm() {}
        fun onDismissed() {}
    }

    /** [ModalListener] under the name some callers use. */
    interface ModalDialogListener : ModalListener

    /**
     * A listener named by its two buttons: the confirmation button calls [onPositiveClick] and the
     * dismissal button [onNegativeClick].
     */
    interface Callback : ModalListener {
        fun onPositiveClick()
        fun onNegativeClick()
        /**
         * Only the two buttons are routed to the new names; onCancel and onDismissed keep their
         * empty defaults.
         */
        override fun onConfirm() = onPositiveClick()
        override fun onSecondary() = onNegativeClick()
    }

    /**
     * A value of -1 marks a missing resource, and initViews skips it. For example, ORDER_CHANGES
     * has dismissTextRes -1, so dismissText stays null and the dismiss button is hidden. EDIT_CART
     * has imageRes -1, so no image is shown. Only VMS_ABANDON_FORM and CANCEL_ORDER style the
     * confirm button as destructive.
     */
    enum class DisplayMode(
        val titleRes: Int,
        val subtitleRes: Int,
        val imageRes: Int,
        val ctaTextRes: Int,
        val dismissTextRes: Int,
        val isDestructive: Boolean
    ) {
        INCOMPLETE_ORDER(
            R.string.ordering_incomplete_order_title,
            R.string.ordering_incomplete_order_subtitle,
            R.drawable.ic_cart_warning,
            R.string.ordering_incomplete_order_cta,
            R.string.ordering_incomplete_order_dismiss,
            false
        ),
        EMPTY_CART(
            R.string.ordering_empty_cart_title,
            R.string.ordering_empty_cart_subtitle,
            R.drawable.ic_cart_error,
            R.string.ordering_empty_cart_cta,
            R.string.ordering_empty_cart_dismiss,
            false
        ),
        ORDER_CHANGES(
            R.string.ordering_order_changes_title,
            R.string.ordering_order_changes_subtitle,
            R.drawable.ic_cart_warning,
            R.string.ordering_order_changes_cta,
            -1,
            false
        ),
        EDIT_CART(
            R.string.ordering_edit_cart_title,
            R.string.ordering_edit_cart_subtitle,
            -1,
            R.string.ordering_edit_cart_cta,
            R.string.ordering_edit_cart_dismiss,
            false
        ),
        NO_AVAILABLE_PRODUCTS(
            R.string.ordering_no_products_title,
            R.string.ordering_no_products_subtitle,
            R.drawable.ic_cart_error,
            R.string.common_close,
            -1,
            false
        ),
        SOLD_OUT_PRODUCTS(
            R.string.sold_out,
            R.string.ordering_sold_out_subtitle,
            R.drawable.ic_cart_warning,
            R.string.ordering_sold_out_cta,
            -1,
            false
        ),
        ORDER_ERROR(
            R.string.ordering_vendor_unavailable_title,
            R.string.ordering_order_error_subtitle,
            R.drawable.ic_cart_error,
            R.string.common_close,
            -1,
            false
        ),
        UPDATE_REQUIRED(
            R.string.update_required,
            R.string.update_required_message,
            R.drawable.ic_update_required,
            R.string.update_app_cta,
            R.string.no_thanks,
            false
        ),
        REVIEW_REQUIRED(
            R.string.loading_bay_requires_review,
            R.string.loading_bay_review_message,
            R.drawable.ic_event_cancel_alert,
            R.string.loading_bay_continue_request,
            R.string.loading_bay_review_request,
            false
        ),
        MOBILE_ACCESS_ERROR(
            R.string.common_something_went_wrong,
            R.string.mobile_access_error_message,
            R.drawable.ic_access_error,
            R.string.common_close,
            R.string.mobile_access_contact_support,
            false
        ),
        VMS_ABANDON_FORM(
            R.string.vms_abandon_form_title,
            R.string.vms_abandon_form_message,
            R.drawable.ic_visitor_card_warning,
            R.string.vms_abandon_form_cta,
            R.string.vms_abandon_form_dismiss,
            true
        ),
        ACCESS_GRANTED(
            R.string.access_granted_title,
            R.string.access_granted_message,
            R.drawable.ic_door_success,
            R.string.common_close,
            -1,
            false
        ),
        ACCESS_DENIED(
            R.string.access_denied_title,
            R.string.common_failed_request,
            R.drawable.ic_door_error,
            R.string.try_again,
            R.string.common_close,
            false
        ),
        CANCEL_ORDER(
            R.string.cancel_order_title,
            R.string.cancel_order_message,
            R.drawable.ic_cart_warning,
            R.string.cancel_order_cta,
            R.string.cancel_order_dismiss,
            true
        )
    }

    /**
     * The delegate binds the view returned by onCreateView. It is used only from onViewCreated
     * onward, when that view exists.
     */
    private val binding: DialogCbreModalBinding by viewBinding(DialogCbreModalBinding::bind)

    /**
     * Set by a factory or by setListener. Like the fields below, it is lost when the fragment is
     * recreated.
     */
    private var modalListener: ModalListener? = null
    private var displayMode: DisplayMode? = null

    private var image: Drawable? = null
    private var title: String? = null
    private var subtitle: SpannableString? = null
    private var ctaText: String? = null
    private var dismissText: String? = null
    private var isDestructive = false

    /**
     * The layout is inflated without attaching it to the container, as fragment views require.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_cbre_modal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factories' fields and the listener are not saved, so a modal that the fragment
        // manager recreates closes instead of showing empty with buttons that do nothing.
        if (savedInstanceState != null) {
            dismiss()
            return
        }

        initViews()
        updateViews()
    }

    private fun initViews() {
        // When no mode was given, the fields keep whatever a factory set. When a mode was given,
        // each non-negative resource replaces its field.
        this.displayMode?.let { mode ->

            // A negative resource id leaves the matching field unchanged

            mode.titleRes.takeIf { it >= 0 }?.let { titleRes ->
                title = context?.getString(titleRes)
            }

            // The resolved string is wrapped as a SpannableString without spans so that it fits
            // the subtitle field's type.
            mode.subtitleRes.takeIf { it >= 0 }?.let { subtitleRes ->
                subtitle = context?.getString(subtitleRes)?.let { string -> SpannableString.valueOf(string) }
            }

            mode.imageRes.takeIf { it >= 0 }?.let { imageRes ->
                image = ContextCompat.getDrawable(requireContext(), imageRes)
            }

            mode.ctaTextRes.takeIf { it >= 0 }?.let { ctaTextRes ->
                ctaText = context?.getString(ctaTextRes)
            }

            mode.dismissTextRes.takeIf { it >= 0 }?.let { dismissTextRes ->
                dismissText = context?.getString(dismissTextRes)
            }

            // Unlike the resource fields, this is always taken from the mode.
            isDestructive = mode.isDestructive
        }
    }

    /**
     * The visibility of each part follows its content: the subtitle shows only when it is non-null
     * and non-empty, and the image only when it is non-null.
     */
    private fun updateViews() = with(binding) {
        modalTitle.setText(title)
        modalTitle.isVisible = title.hasText()
        modalSubtitle.setText(subtitle)
        modalSubtitle.isVisible = subtitle?.isNotEmpty() ?: false
        modalImage.setImageDrawable(image)
        modalImage.isVisible = image != null
        modalCtaBtn.setText(ctaText)
        modalCtaBtn.isVisible = ctaText.hasText()
        // The destructive style is applied only when requested; otherwise the button keeps its
        // layout style.
        if (isDestructive) {
            modalCtaBtn.applyStyle(ButtonStyle.DESTRUCTIVE)
        }
        // dismiss() is requested before the listener is called, so the listener runs while the
        // modal is already closing.
        modalCtaBtn.setOnClickListener {
            dismiss()
            modalListener?.onConfirm()
        }
        modalDismissBtn.setText(dismissText)
        modalDismissBtn.isVisible = dismissText.hasText()
        modalDismissBtn.setOnClickListener {
            dismiss()
            modalListener?.onSecondary()
        }
        // The close icon reports onCancel rather than onSecondary, which is the same callback used
        // when the dialog itself is cancelled.
        modalDismissImage.setOnClickListener {
            dismiss()
            modalListener?.onCancel()
        }
    }

    /**
     * This runs for every dismissal, so onDismissed follows any button callback or cancel. The
     * listener is called before the superclass handles the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        modalListener?.onDismissed()
        super.onDismiss(dialog)
    }

    /**
     * This is called when a cancelable dialog is closed by back press or an outside tap. The
     * dialog then dismisses, so onDismissed follows this onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        modalListener?.onCancel()
    }

    /**
     * Replaces any listener given to a factory. It is not kept if the fragment is recreated.
     */
    fun setListener(modalListener: ModalListener) {
        this.modalListener = modalListener
    }
}
