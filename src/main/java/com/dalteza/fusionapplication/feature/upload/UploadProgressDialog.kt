/*
 * Uploads several groups of images one after another while a progress dialog is shown. uploadFiles
 * stores the list of id and uri pairs and starts the first group. uploadBatch resizes each image,
 * reads it into bytes and hands the bytes to the view model, whose state, observed since onCreate,
 * reaches handleState. A success reports the group to the listener and starts the next group until
 * none are left; an error reports a message instead. The view model is created in onCreate, so
 * uploads can start only after that, and the listener must be set beforehand to receive any
 * result.
 */
package com.dalteza.fusionapplication.feature.upload

import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import app.ui.binding.FragmentUploadProgressDialogBinding
import app.format.saveBitmapAsUri
import app.format.scaleBitmap
import app.network.Resource
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import timber.log.Timber

class UploadProgressDialog : CbreDialogFragment() {

    lateinit var viewModel: UploadViewModel

    private val binding by viewBinding(FragmentUploadProgressDialogBinding::bind)
    private var listener: Listener? = null

    private lateinit var filesToUpload: List<Pair<String, List<Uri>>>
    private var currentIndex = 0
    /**
     * Id of the group being uploaded; onUploaded and onCancel report this id.
     */
    private var currentUploadId: String = ""

    // Reports the finished batch and starts the next one, if any
    private fun handleData(data: List<Long>) {
        listener?.onUploaded(currentUploadId, data)

        // The index moves before the check: with three groups, the first success makes it 1 and
        // starts group 1, and the third success makes it 3, which ends with onComplete.
        if (++currentIndex < filesToUpload.size) {
            uploadBatch(filesToUpload[currentIndex].first, filesToUpload[currentIndex].second)
        } else {
            listener?.onComplete()
        }
    }

    private fun handleError(error: String?) {
        error?.let {
            Timber.d(it)
        }
        // A null error message is replaced by the generic resource text, so the listener always
        // receives a string.
        listener?.onError(error ?: getStringFromResourceWrapper(R.string.common_something_went_wrong))
    }

    private fun handleState(state: Resource<List<Long>>) {
        when (state) {
            is Resource.Success -> handleData(state.data)
            is Resource.Error -> handleError(state.throwable?.localizedMessage)
            is Resource.Loading -> {}
        }
    }

    private fun Uri.toByteArray(): ByteArray? = requireContext().contentResolver
        .openInputStream(this)
        ?.buffered()
        ?.use { it.readBytes() }

    private fun uploadBatch(uploadId: String, files: List<Uri>){
        currentUploadId = uploadId

        // mapNotNull drops images whose stream could not be opened, so a group may upload fewer
        // byte arrays than it had uris.
        val resizedFiles = files.mapNotNull { uri ->
            val safeUri = resizeIfNecessary(uri)
            safeUri.toByteArray()
        }

        viewModel.upload(resizedFiles)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = UploadViewModel() as T
        }).get(UploadViewModel::class.java)
        viewModel.uploadState().observe(this) { handleState(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_upload_progress_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(false)
        cbreConfig.themeModel?.primaryColor?.let { primary ->
            binding.progressBar.indeterminateDrawable.setColorFilter(
                PorterDuffColorFilter(primary, PorterDuff.Mode.SRC_ATOP)
            )
        }
        binding.progressBar.scaleY = 3f
        // Cancelling stops the view model's upload and reports the current group id; the dialog is
        // not dismissed here.
        binding.cancelUploadButton.setOnClickListener {
            viewModel.cancelUpload()
            listener?.onCancel(currentUploadId)
        }
    }

    // Scales the image down to at most 2000 px; falls back to the original uri when it can't
    fun resizeIfNecessary(uri: Uri): Uri {
        val input = context?.contentResolver?.openInputStream(uri)
        return input.use { stream ->
            val original = BitmapFactory.decodeStream(stream, null, BitmapFactory.Options())
                ?: return uri
            val resized = original.scaleBitmap(2000)
            // If saving the scaled bitmap yields no uri, the original image is uploaded unchanged.
            resized.saveBitmapAsUri(requireContext()) ?: uri
        }
    }

    interface Listener {
        fun onComplete()
        fun onError(error: String)
        fun onUploaded(id: String, files: List<Long>)
        fun onCancel(id: String)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Expects at least one job, because the first group is read by index straight away.
     */
    fun uploadFiles(uploadJobs: List<Pair<String, List<Uri>>>) {
        filesToUpload = uploadJobs
        currentIndex = 0

        uploadBatch(filesToUpload[0].first, filesToUpload[0].second)
    }

    companion object {
        fun create(): UploadProgressDialog = UploadProgressDialog()
    }
}
