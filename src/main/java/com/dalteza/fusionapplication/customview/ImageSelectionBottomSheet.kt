/*
 * Lets the user supply images either from a content picker or from a new camera capture. It then
 * reports the resulting URIs to selectionListener and dismisses itself. Gallery taps launch a
 * GET_CONTENT intent at once. Camera taps first go through a permission request, and a grant,
 * whether immediate or in onRequestPermissionsResult, leads to dispatchTakePictureIntent. That
 * method takes a MediaStore path on Android 10 and later and a file path below it. Each path
 * creates its output target before the capture and removes it again if the capture does not
 * succeed.
 */
package com.dalteza.fusionapplication.customview

import activityresult.launch
import android.content.ContentValues
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.utility.hasPermissions
import com.dalteza.fusionapplication.utility.requestPermissionsWithRationale
import com.castellana200.castellana200.R
import app.ui.binding.SheetImageSelectionBinding
import app.format.getClipUris
import timber.log.Timber
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImageSelectionBottomSheet: CustomBottomSheet() {

    private var selectionListener: ImageSelectionListener? = null

    /**
     * The permission set switches at API 29, the same level at which dispatchTakePictureIntent
     * switches to the scoped path.
     */
    private val requiredPermissions = if (Build.VERSION.SDK_INT > 28) {
        AppConsts.CAMERA_PERMISSIONS_SCOPED
    } else {
        AppConsts.CAMERA_PERMISSIONS_LEGACY
    }

    private var selectMode = SelectMode.SINGLE

    private val sharedPrefWrapper by lazy {
        SharedPrefWrapper(requireContext())
    }

    companion object {
        @JvmStatic
        fun newInstance(
            listener: ImageSelectionListener?,
            selectMode: SelectMode
        ): ImageSelectionBottomSheet {
            return ImageSelectionBottomSheet().also {
                it.selectionListener = listener
                it.selectMode = selectMode
            }
        }
    }

    private val binding by viewBinding(SheetImageSelectionBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.sheet_image_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.galleryButton.setOnClickListener { dispatchGalleryIntent() }
        binding.cameraButton.setOnClickListener { checkCameraPermissions() }
    }

    private fun checkCameraPermissions() {
        activity?.let { it ->
            val message = SpannableString(getStringFromResourceWrapper(R.string.permission_required_message))
            requestPermissionsWithRationale(
                activity = it,
                sharedPrefWrapper = sharedPrefWrapper,
                rationaleExplanation = message,
                permissions = requiredPermissions,
                requestCode = 102,
                permittedAction = ::dispatchTakePictureIntent
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code must match the one passed in checkCameraPermissions. Every required
        // permission is checked again, so a partial grant does not start the capture.
        if (requestCode == 102 && hasPermissions(requireContext(), requiredPermissions)) {
            dispatchTakePictureIntent()
        }
    }

    private fun dispatchGalleryIntent() {
        val intent = Intent().apply {
            type = "image/*"
            // Multiple selection is offered only in MULTI mode.
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectMode == SelectMode.MULTI)
            action = Intent.ACTION_GET_CONTENT
        }

        launch(intent) { _, data ->
            val uri = data.data
            // A single pick arrives in data with no clip data; otherwise the clip items are
            // listed, and when neither is present the listener receives an empty list.
            if (data.clipData == null && uri != null) {
                selectionListener?.onImagesSelected(listOf(uri))
            } else {
                val uris = data.clipData?.getClipUris() ?: arrayListOf()
                selectionListener?.onImagesSelected(uris)
            }

            dismiss()
        }
    }

    private fun dispatchTakePictureIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dispatchTakePictureIntentScoped()
        } else {
            dispatchTakePictureIntentLegacy()
        }
    }

    @Suppress("DEPRECATION")
    private fun dispatchTakePictureIntentLegacy() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        var photoFile: File? = null
        try {
            // An IOException is logged and leaves photoFile null, as does a missing DCIM
            // directory; either way no capture is launched.
            photoFile = createImageLegacy()
        } catch (exception: IOException) {
            Timber.e(exception)
        }

        photoFile?.also {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws.
            val photoUri = FileProvider.getUriForFile(
                requireContext(),
                "com.castellana200.castellana200.provider",
                it
            )

            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            launch(intent) { success, _ ->
                if (success) {
                    // On success the file is announced to the media scanner before the listener
                    // gets its content URI; a cancelled or failed capture deletes the empty file.
                    addPhotoToGalleryLegacy(photoUri, it)
                    selectionListener?.onImagesSelected(listOf(photoUri))
                } else {
                    it.delete()
                }

                dismiss()
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageLegacy(): File? {
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            ?: return null

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // The pattern gives a 15-character prefix, above the 3-character minimum createTempFile
        // requires. createTempFile then adds generated characters before the .jpg suffix to keep
        // the name unique.
        val imageFileName = "$timeStamp"

        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    private fun addPhotoToGalleryLegacy(uri: Uri, photoFile: File) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = uri

        // Both the scan broadcast and a direct MediaScannerConnection scan of the absolute path
        // are issued; the scan callback ignores its result.
        context?.sendBroadcast(mediaScanIntent)
        MediaScannerConnection.scanFile(
            context,
            arrayOf(photoFile.absolutePath),
            arrayOf("image/jpeg")
        ) { _, _ -> }
    }

    private fun dispatchTakePictureIntentScoped() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // A null URI, from a missing context or a failed insert, means no capture is launched.
        val uri = createImageScoped()

        uri?.also {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

            launch(intent) { success, _ ->
                if (success) {
                    addPhotoToGalleryScoped(uri)

                    selectionListener?.onImagesSelected(listOf(uri))
                } else {
                    // A failed capture removes the MediaStore row inserted beforehand, so no empty
                    // entry is left.
                    context?.contentResolver?.delete(uri, null, null)
                }

                dismiss()
            }
        }
    }

    private fun createImageScoped(): Uri? {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "$timeStamp.jpg"

        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName)
            // Stored under DCIM/ followed by the app_name string.
            put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/${getStringFromResourceWrapper(R.string.app_name)}")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.IS_PENDING, 0)
        }

        // RELATIVE_PATH and VOLUME_EXTERNAL need API 29, which holds because this is reached only
        // from the Q branch.
        val contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)

        return context?.contentResolver?.insert(contentUri, values)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun addPhotoToGalleryScoped(uri: Uri) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.IS_PENDING, 0)
        }

        // Runs only after a successful capture; a missing context skips the update without error.
        context?.contentResolver?.update(uri, values, null, null)
    }
}
