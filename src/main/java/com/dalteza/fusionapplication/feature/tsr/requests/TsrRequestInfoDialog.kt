/*
 * Shows one TSR job in a dialog: its title, id, condition details and an optional image loaded
 * with Picasso. TsrRequestsFragment creates the dialog through newInstance, which stores the Job
 * in the arguments under "request". onCreate reads the Job back before any view exists, and
 * onViewCreated then fills the labels. The image load is posted so it runs after layout.
 * ResizingTarget then sets the image view's height from its measured width. onDestroyView cancels
 * the load so the target no longer touches the binding.
 */
package com.dalteza.fusionapplication.feature.tsr.requests

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import com.dalteza.fusionapplication.data.model.response.tsr.Job
import app.ui.binding.DialogTsrRequestBinding
import com.dalteza.fusionapplication.utility.ExternalLinkHelper
import com.dalteza.fusionapplication.utility.UiHelper
import com.squareup.picasso.Picasso
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.nullIfBlank
import com.squareup.picasso.Target

class TsrRequestInfoDialog : CbreDialogFragment() {

    private val binding by viewBinding(DialogTsrRequestBinding::bind)

    /**
     * Set only in onCreate, so onViewCreated and the image callbacks can rely on it being
     * initialised.
     */
    private lateinit var request: Job

    /**
     * Kept as a single field so that onDestroyView can cancel exactly the target that displayImage
     * used.
     */
    private val resizingTarget = ResizingTarget()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // A missing key raises IllegalArgumentException, while a value of the wrong type raises
        // IllegalStateException, so the two failures can be told apart.
        if (!args.containsKey("request")) {
            throw IllegalArgumentException("Bundle has no key request")
        }
        request = args.get("request") as? Job
                ?: throw IllegalStateException("Wrong type found in Bundle for key request")
        // setStyle must run in onCreate, before the dialog is built, for the no-title style to
        // take effect.
        setStyle(STYLE_NO_TITLE, R.style.MinWidthDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_tsr_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.requestTitleLabel.text = getStringFromResourceWrapper(
                R.string.tsr_request_title,
                request.tsr.fault,
                request.tsr.category)

        binding.requestIdLabel.text = request.tsr.scRequestId
        binding.detailsLabel.text = request.tsr.conditionDetail
        // When the link is blank, the image header and the image view are hidden together.
        binding.tsrImageHeader.isVisible = request.tsr.imageLink.isNotBlank()
        binding.image.isVisible = request.tsr.imageLink.isNotBlank()
        // Posting defers the load until the view has been laid out, so binding.image.width holds a
        // measured value when ResizingTarget computes the height.
        binding.image.post {
            displayImage(request.tsr.imageLink)
        }

        // Enlarges the close button's touch area inside the container by 16dp, converted to pixels
        // for the current context.
        ExternalLinkHelper.expandTouchTarget(
                binding.container,
                binding.closeButton,
                UiHelper.dpToPx(16f, context))

        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Cancelling before the view is torn down stops a late onBitmapLoaded from writing to the
        // binding of a destroyed view.
        Picasso.get().cancelRequest(resizingTarget)
        super.onDestroyView()
    }

    private fun displayImage(url: String) {
        Picasso.get()
                .load(url.nullIfBlank())
                .into(resizingTarget)
    }

    // Scales the image view's height to keep the bitmap's aspect ratio at the current width
    private inner class ResizingTarget : Target {
        override fun onBitmapLoaded(
                bitmap: Bitmap,
                from: Picasso.LoadedFrom) {
            // Example: a 400x300 bitmap gives a ratio of 0.75, so an 800px-wide view becomes 600px
            // tall.
            val ratio = bitmap.height.toFloat() / bitmap.width
            binding.image.updateLayoutParams<LinearLayout.LayoutParams> {
                height = (binding.image.width * ratio).toInt()
            }
            binding.image.setImageBitmap(bitmap)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    companion object {
        /**
         * The Job is put into the Bundle, so bundleOf needs it to be a type a Bundle accepts.
         */
        fun newInstance(request: Job): TsrRequestInfoDialog {
            return TsrRequestInfoDialog().apply {
                arguments = bundleOf(
                        "request" to request
                )
            }
        }
    }
}
