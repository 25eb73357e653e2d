/*
 * Shows a PIN entry dialog for unlocking the given BLE reader, passing text edits and button taps
 * to KastlePinUnlockPresenter, which answers through the Error callbacks below. The presenter is
 * built in onCreate with the reader model. The fragment registers itself as the presenter's view
 * in onViewCreated and onResume, and clears it in onPause. A successful unlock notifies the
 * optional PinUnlockListener and then closes the dialog.
 */
package com.dalteza.fusionapplication.feature.kastle.presence

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.drawable.DrawableLoader
import app.format.HtmlUtils
import app.format.hideKeyboard
import app.ui.text.TextWatcherAdapter
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import app.ui.binding.DialogKastlePinUnlockBinding
import com.dalteza.fusionapplication.feature.kastle.reset_pin.KastleResetPinConfirmationDialog
import com.dalteza.fusionapplication.utility.AppUtils
import com.kastle.kastlesdk.ble.model.KSBLEReaderModel
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class KastlePINUnlockDialogFragment(private var readerModel: KSBLEReaderModel?) : DialogFragment(), KastlePinUnlockPresenter.Error {

    /**
     * The system recreates fragments through the no-argument constructor, so a recreated instance
     * has a null readerModel and onCreate closes it.
     */
    constructor() : this(null)

    private lateinit var presenter: KastlePinUnlockPresenter
    private val resourceWrapper = ResourceWrapper.create()
    private var dialogListener: PinUnlockListener? = null
    private val binding: DialogKastlePinUnlockBinding by viewBinding(DialogKastlePinUnlockBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The presenter is created before the dismiss check, so the lateinit field is set even
        // when a recreated dialog closes itself.
        presenter = KastlePinUnlockPresenter(context, readerModel)
        if (savedInstanceState != null && readerModel == null) {
            // A dialog recreated by the system has no reader to unlock, so it is closed.
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = inflater.inflate(R.layout.dialog_kastle_pin_unlock, container, false)
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {

        // The keyboard is hidden and focus cleared before the parent dismiss, so the keyboard does
        // not stay open over the activity.
        activity?.window?.currentFocus?.hideKeyboard(2)
        activity?.currentFocus?.clearFocus()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // The view is set again here because onPause clears it, and the dialog may resume without
        // onViewCreated running again.
        presenter.setView(this)

        // set width and height
        val attrs: WindowManager.LayoutParams? = dialog?.window?.attributes
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        // The width is the display width minus what AppUtils.dpToPx returns for 20f. If that is 60
        // on a 1080-pixel display, the dialog is 1020 pixels wide, and the height wraps its
        // content.
        attrs?.width = metrics.widthPixels - AppUtils.dpToPx(20f, context).toInt()
        attrs?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = attrs!!
    }

    override fun onPause() {
        super.onPause()
        presenter.setView(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        presenter.setView(this)
        isCancelable = false // need to disable the default behavior to dismiss the dialog pressed at back key
        // The door name is appended after the description and a space, and only that name is
        // highlighted. With description "Unlock" and door "Lobby", start is 7 and length is 5.
        // With no door name, the layout text is kept.
        readerModel?.description?.let { doorName ->
            binding.unlockDescription.text = HtmlUtils.highlight(
                resourceWrapper.getString(R.string.kastle_unlock_description)
                    .plus(" ")
                    .plus(doorName),
                start = resourceWrapper.getString(R.string.kastle_unlock_description).length.plus(1),
                length = doorName.length
            )
        }
        binding.pinEditText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)

                // The full current text is sent on every edit, not just the change.
                presenter.onPinChanged(editable.toString())
            }

        })
        // The error label colour is only overridden when the colour scheme supplies one.
        AppUtils.getAppComponent(requireContext()).colorScheme().errorTextColor?.let {
            binding.errorMessageLabel.setTextColor(it.toInt())
        }
        binding.unlockBtn.setOnClickListener {

            presenter.onSubmitPin(binding.pinEditText.text.toString())
        }
        binding.forgotPinBtn.setOnClickListener {

            presenter.onForgotPin()
        }
        binding.imgClose.setOnClickListener { dismiss() }
    }

    /**
     * Only a listener set before the unlock succeeds is told. With none, success simply closes the
     * dialog.
     */
    fun setDialogListener(listener: PinUnlockListener) {

        dialogListener = listener
    }

    // ======================================================================
    // Delegate
    // ======================================================================
    override fun showPinErrorMessage(showError: Boolean) {

        // When the fragment has no context, the border drawable is left unchanged, but the message
        // visibility still switches.
        if (showError) {
            context?.let {
                binding.pinEditText.background = DrawableLoader.load(it, R.drawable.edittext_border_error)
            }
            binding.errorMessage.visibility = View.VISIBLE
        } else {
            context?.let {
                binding.pinEditText.background = DrawableLoader.load(it, R.drawable.edittext_border_password)
            }
            binding.errorMessage.visibility = View.GONE
        }
    }

    override fun unlockSuccess() {

        // The listener is notified before dismiss, while the fragment is still attached.
        dialogListener?.onPinUnlockSuccess()
        this.dismiss()
    }

    override fun launchResetPinConfirmDialog() {

        // The confirmation is shown through the parent fragment manager, separate from this
        // dialog.
        KastleResetPinConfirmationDialog.newInstance().show(parentFragmentManager, KastleResetPinConfirmationDialog::javaClass.javaClass.name)
    }

    override fun dismissDialog() {

        dismiss()
    }

    override fun hideKeyboard() {

        // The PIN field is focused first so that currentFocus is that field when the keyboard is
        // hidden from it.
        binding.pinEditText.requestFocus()
        activity?.currentFocus?.hideKeyboard()
    }

    // ======================================================================
    // Interface
    // ======================================================================
    interface PinUnlockListener {

        fun onPinUnlockSuccess()
    }
}
