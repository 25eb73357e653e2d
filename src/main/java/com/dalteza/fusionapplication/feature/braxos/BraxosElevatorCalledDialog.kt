/*
 * Modal that confirms an elevator call, showing the destination floor in a caption and the
 * assigned car, with a close image that dismisses it. The floor and car travel in the arguments
 * bundle, while the dismiss callback is kept in a plain field that create sets and onDismiss
 * invokes.
 */
package com.dalteza.fusionapplication.feature.braxos

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import app.ui.binding.DialogBraxosElevatorCalledBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class BraxosElevatorCalledDialog : CbreDialogFragment() {
    companion object {
        fun create(
            destinationFloor: String,
            car: String,
            dismiss: (() -> Unit)?
        ): BraxosElevatorCalledDialog =
            BraxosElevatorCalledDialog().also {
                // The callback lives only in this field and is not in arguments, so a dialog
                // recreated by the system has a null callback and runs nothing on dismiss.
                it.onDismissModal = dismiss
                it.arguments = bundleOf(
                    "DESTINATION" to destinationFloor,
                    "CAR" to car
                )
            }
    }

    /**
     * Both values are read lazily from arguments and are null if the key or the bundle is missing.
     */
    private val destinationFloor by lazy { arguments?.getString("DESTINATION") }
    private val car by lazy { arguments?.getString("CAR") }
    private val binding: DialogBraxosElevatorCalledBinding by viewBinding(DialogBraxosElevatorCalledBinding::bind)

    private var onDismissModal: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_braxos_elevator_called, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateViews()
    }

    private fun updateViews() {
        binding.apply {
            // A null floor is formatted into the caption as an empty string.
            calledDestination.text = getStringFromResourceWrapper(
                R.string.braxos_elevator_called_caption,
                destinationFloor ?: ""
            )
            calledCarText.text = car
            modalDismissImage.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * The callback runs after the base dismissal on every dismiss, whether the close image or
     * another path triggered it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissModal?.invoke()
    }
}
