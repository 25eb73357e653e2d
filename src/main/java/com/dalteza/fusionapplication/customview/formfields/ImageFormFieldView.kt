/*
 * Lets the user pick images through a bottom sheet and shows them either as one large picture,
 * when max is 1, or as removable thumbnails in a container, keeping the chosen URIs in a
 * FormFieldValue.ImagesValue. Label text, required mark, bold style and the add button's enabled
 * state go through delegate objects bound to the inflated views. Picked URIs enter through
 * addSelectedImages and addImages, and each add or remove passes through toggleImageSelection,
 * which edits the current value's image list in place and empties its fileIds. setUploadedFileIds
 * later stores server ids with the text area text, and the value survives view rebuilds through a
 * Bundle.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.fragment.app.FragmentManager
import app.form.EnableInputDelegate
import app.form.FormField
import app.form.HintLabelDelegate
import app.form.LabelBoldDelegate
import app.form.RequiredLabelDelegate
import app.form.SelectedImageView
import app.form.StringFieldDelegate
import app.ui.binding.ImageFieldBinding
import com.dalteza.fusionapplication.customview.ImageSelectionBottomSheet
import com.dalteza.fusionapplication.customview.SelectMode
import com.dalteza.fusionapplication.utility.ExternalLinkHelper
import com.dalteza.fusionapplication.utility.UiHelper
import com.castellana200.castellana200.R
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates
import transformations.PicassoCompassionTransformation
import transformations.RoundedCornersPicassoTransformation

class ImageFormFieldView : LinearLayout, FormField {

    private val binding = ImageFieldBinding.inflate(LayoutInflater.from(context), this)
    var hasTextArea: Boolean = false

    private val helper = ImageSelectionState(this)

    // Field attributes
    private val fieldIdDelegate = StringFieldDelegate(this)
    override var fieldId by fieldIdDelegate

    private val labelDelegate = HintLabelDelegate(
        labelView = binding.labelView,
        inputField = null,
        hintRes = R.string.custom_field_hint_enter
    )
    override var label by labelDelegate

    private val enableInputDelegate = EnableInputDelegate(binding.btnAddPhoto)
    var enableInput by enableInputDelegate

    private val mandatoryDelegate = RequiredLabelDelegate(binding.labelView)
    override var isMandatory by mandatoryDelegate

    private val boldDelegate = LabelBoldDelegate(binding.labelView)
    override var isBold by boldDelegate

    /**
     * Delegates.observable runs this after the new value is stored, so max already equals newValue
     * here. The label text is rebuilt from label and max, and isMandatory is set again so the
     * required mark is put back on the overwritten text. For example, max = 3 gives the plural
     * "Add photos" string on the button.
     */
    var max: Int by Delegates.observable(1) { _, _, newValue ->
        if (max > 0) {
            binding.labelView.text = resources.getString(R.string.custom_field_max, label, newValue)
            if (isMandatory)
                isMandatory = true // update label mark

            // change the "Add photo" / "Add photos"
            binding.btnAddPhoto.text = if (newValue == 1) resources.getString(R.string.custom_field_add_photo) else resources.getString(R.string.custom_field_add_photos)
        }
    }

    var textAreaLabel: String by Delegates.observable("") { _, _, newValue ->
        binding.textArea.label = newValue
    }

    var maximumCharacters: Int by Delegates.observable(0) { _, _, newValue ->
        binding.textArea.maximumCharacters = newValue
    }

    /**
     * Images are added to the screen only when the current value has none and the incoming one has
     * some, as when a saved value is restored. addImages runs while field still holds the old
     * empty value, so rows and the button state are worked out against it, and then the incoming
     * value replaces it.
     */
    override var value: FormFieldValue = FormFieldValue.ImagesValue(ArrayList(), ArrayList(), "")
        set(value) {
            val currentValue = field
            if (currentValue is FormFieldValue.ImagesValue &&
                currentValue.images.isEmpty() && value is FormFieldValue.ImagesValue) {
                if (value.images.isNotEmpty())
                    addImages(value.images)
            }
            field = value
        }

    var fragmentManager: FragmentManager? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @Suppress("LeakingThis")
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        super.setOrientation(VERTICAL)

        // Enlarge the touch area of the remove button
        ExternalLinkHelper.expandTouchTarget(this, binding.btnRemove, UiHelper.dpToPx(24f, context))

        // Add photo button click handler
        binding.btnAddPhoto.setOnClickListener {
            onAddPhotoClicked(it)
        }

        // Sets the text area's default character limit, which maximumCharacters can later replace.
        binding.textArea.maximumCharacters = 300

        readAttributes(attrs)
    }

    @Suppress("LeakingThis")
    constructor(context: Context, fragmentManager :FragmentManager) : super(context) {
        super.setOrientation(VERTICAL)

        // Enlarge the touch area of the remove button
        ExternalLinkHelper.expandTouchTarget(this, binding.btnRemove, UiHelper.dpToPx(24f, context))

        // Add photo button click handler
        binding.btnAddPhoto.setOnClickListener {
            onAddPhotoClicked(it)
        }

        binding.textArea.maximumCharacters = 300

        this.fragmentManager = fragmentManager
    }

    private fun onAddPhotoClicked(view: View) {
        val mode = if (max > 1) SelectMode.MULTI else SelectMode.SINGLE
        // With no fragmentManager the click does nothing.
        fragmentManager?.let { fm ->
            ImageSelectionBottomSheet.newInstance(helper, mode)
                .show(fm, null)
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {

        context.obtainStyledAttributes(
            attrs,
            R.styleable.ImageFormFieldView
        ).apply {
            // The indices follow the attribute order in R.styleable.ImageFormFieldView. label is
            // set before max because the max observer builds the label text from it.
            label = getString(0)
            isMandatory = getBoolean(1, false)
            max = getInt(2, 1)
            // The TypedArray must be recycled after reading.
            recycle()
        }
    }

    // ---- Internal helpers ----

    private fun addImageRow(uri: Uri) {
        val thumb = SelectedImageView(context)

        // Add to selected images
        toggleImageSelection(uri)

        // The removal callback runs toggleImageSelection on a URI that is already selected, so
        // that call removes it. The button is then enabled again because a slot is free.
        thumb.setImage(uri) { removedUri ->
            toggleImageSelection(removedUri)
            binding.multiImagesContainer.removeView(thumb)
            updateAddButtonEnabled()
        }
        binding.multiImagesContainer.addView(thumb)
    }

    /**
     * The URIs are copied into a new list because addImages removes entries from the list it
     * receives.
     */
    internal fun addSelectedImages(imageUris: List<Uri>) = addImages(ArrayList(imageUris))

    private fun addImages(imageUris: ArrayList<Uri>) {
        val value = value as FormFieldValue.ImagesValue
        // Drops URIs that are already selected, so duplicates are never added twice.
        imageUris.removeAll(value.images)

        if (max > 1) {
            // With max 5, two images selected and four new picks, remainSlots is 3, so three rows
            // are added and the fourth pick is dropped. A count of zero or less adds nothing.
            val remainSlots = max - value.images.size
            val maxCount = minOf(remainSlots, imageUris.size)
            for (i in 0 until maxCount) {
                addImageRow(imageUris[i])
            }
            setSingleMode(false)
        } else if (max == 1 && imageUris.isNotEmpty()) {
            showSingleImage(imageUris.first())
            setSingleMode(true)
        }
        updateAddButtonEnabled()
    }

    private fun updateAddButtonEnabled() {
        // The button should be disabled when adding another image would exceed max.
        val value = value as FormFieldValue.ImagesValue
        // When max is 1 the button stays enabled because a new pick replaces the current image.
        // With max 3 and three images selected, it is disabled.
        val enable = max == 1 || value.images.size < max

        binding.btnAddPhoto.isEnabled = enable
    }

    private fun showSingleImage(uri: Uri) {
        val value = value as FormFieldValue.ImagesValue
        binding.singleImageView.setImageBitmap(null)
        // The list is emptied first so that the toggle below adds the URI rather than removing it.
        value.images.clear()
        toggleImageSelection(uri)
        val cornerRadius = UiHelper.dpToPx(3f, context).toInt()
        // The size follows the field's width, so the picture loads once the field is laid out: a
        // value restored with the view's state comes before that.
        doOnLayout {
            Picasso.get()
                .load(uri)
                .resize(width/2, width/2)
                .centerCrop()
                .transform(
                    listOf(
                        RoundedCornersPicassoTransformation(cornerRadius, 0),
                        PicassoCompassionTransformation(uri, context)
                    )
                )
                .into(binding.singleImageView)
        }

        // The listener captures this URI, so clearing removes exactly the image shown.
        binding.btnRemove.setOnClickListener { view ->
            onSingleImageCleared(uri, view)
        }
    }

    private fun onSingleImageCleared(uri: Uri, view: View) {
        toggleImageSelection(uri)
        binding.singleImageContainer.visibility = GONE
        updateAddButtonEnabled()
    }

    /**
     * Each add or remove ends here, so any change to the selection hides the warning and drops
     * upload ids that belong to an older selection.
     */
    private fun toggleImageSelection(uri: Uri) {
        val value = value as FormFieldValue.ImagesValue
        // Add to or remove from selected images
        if (value.images.contains(uri)) {
            value.images.remove(uri)
        } else {
            value.images.add(uri)
        }
        hideWarning()
        // The text area is shown only when hasTextArea is set and at least one image is selected.
        binding.textArea.visibility = if (!hasTextArea || value.images.isEmpty()) GONE else VISIBLE
        // Clear uploaded ids when change.
        value.fileIds.clear()
    }

    private fun setSingleMode(single: Boolean) {
        binding.singleImageContainer.visibility = if (single) VISIBLE else GONE
        binding.multiImagesContainer.visibility = if (single) GONE else VISIBLE
    }

    override fun hasRequiredValue(): Boolean {
        // Returns true when the field is mandatory and the value reports no content from hasValue.
        return isMandatory && !this.value.hasValue()
    }

    override fun hideWarning() {
        binding.imageWarningLabelView.visibility = GONE
    }

    // True when images are selected but their uploaded ids are not set yet
    fun hasPendingUpload(): Boolean {
        val value = value as FormFieldValue.ImagesValue
        // Returns true when images have been chosen but setUploadedFileIds has not yet stored any
        // ids.
        return value.images.isNotEmpty() && value.fileIds.isEmpty()
    }

    // Functions to keep state when rebuild
    override fun onSaveInstanceState(): Bundle {
        // The superclass state and the field value are kept under separate keys so that each can
        // be restored on its own.
        return bundleOf(
            "view_state" to super.onSaveInstanceState(),
            "customfield_value" to value
        )
    }
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val savedValue = state.getParcelable<Parcelable>("customfield_value")
            // The value is set before the superclass state is restored, so the setter can put back
            // the selected images.
            value = savedValue as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable("view_state"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun showError(message: String?) {
        // With no message given, a default error built from the label is shown.
        binding.imageWarningLabelView.label = message ?: resources.getString(R.string.custom_field_error, label)
        binding.imageWarningLabelView.visibility = VISIBLE
    }

    // Set images' server side id
    fun setUploadedFileIds(fileIds: List<Long>) {
        val value = this.value as FormFieldValue.ImagesValue
        // The new value reuses the same images list but holds a copy of the ids and the text
        // area's current text. Because the list is already filled, the setter adds no rows again.
        this.value = FormFieldValue.ImagesValue(value.images, ArrayList(fileIds), binding.textArea.getText())
    }
}
