package com.dalteza.fusionapplication.feature.kastle.base.incomplete_alert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import app.ui.binding.DialogKastleRegistrationIncompleteBinding
import com.dalteza.fusionapplication.feature.kastle.KastleUtils.PinFlow
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate

/**
 * pinflow picks the wording. Only RESET_PINFLOW replaces the layout texts; other flows keep the
 * texts from the layout. It is kept in the arguments, so a dialog recreated by the fragment
 * manager keeps its wording.
 */
class KastleRegistrationCancelAlert() : DialogFragment()
{
    constructor(pinflow: PinFlow) : this() {
        arguments = bundleOf("pinflow" to pinflow)
    }

    private val pinflow: PinFlow
        get() = requireArguments().getSerializable("pinflow") as PinFlow

    interface DialogListener
    {
        fun onDiscontinueClicked()
    }

    private val binding by FragmentViewBindingDelegate(this, DialogKastleRegistrationIncompleteBinding::bind)
    private var dialogListener: DialogListener? = null
    private val resourceWrapper = ResourceWrapper.getInstance()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.dialog_kastle_registration_incomplete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        when (pinflow)
        {
            PinFlow.RESET_PINFLOW ->
            {
                binding.title.text =
                    resourceWrapper.getString(R.string.kastle_reset_pin_incomplete)
                binding.description.text =
                    resourceWrapper.getString(R.string.kastle_reset_pin_confirmation)
                binding.btnContinue.text =
                    resourceWrapper.getString(R.string.kastle_reset_pin_continue)
                binding.btnDisContinue.text =
                    resourceWrapper.getString(R.string.kastle_reset_pin_exit)
            }

            else ->
            {
            }
        }


        // Continue only closes the dialog, so the user stays in the flow.
        binding.btnContinue.setOnClickListener {
            dismiss()
        }

        binding.btnDisContinue.setOnClickListener {
            // Without a listener set, a recreated dialog reports to the fragment that showed it.
            // Discontinue does nothing, not even close the dialog, while there is neither. When it
            // does fire, the dialog is dismissed before the listener runs.
            (dialogListener ?: parentFragment as? DialogListener)?.let { listener ->
                dismiss()
                listener.onDiscontinueClicked()
            }
        }
    }

    fun setDialogListener(listener: DialogListener) {
        dialogListener = listener
    }
}
