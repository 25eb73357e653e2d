/*
 * Collects Android helper extensions used across the app: launching activities and settings
 * screens with fallbacks for missing handlers, building HTTP request headers, creating and sharing
 * image files through a FileProvider, loading, rotating and scaling bitmaps, and small checks on
 * URIs, bundles and list items. The image helpers chain together: createImageFile supplies the
 * file that saveBitmapAsUri writes a JPEG into, and getFileUri then turns that file into a content
 * URI. The functions hold no shared state, and the @JvmName wrappers at the end give the same
 * behavior with the receiver passed as the first argument.
 */
@file:JvmName("ContextUtilsKt")

package app.format

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.LabeledIntent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.core.location.LocationManagerCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.castellana200.castellana200.BuildConfig
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreActivity
import com.dalteza.fusionapplication.common.base.ContextWrapper2
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.utility.AppLogger
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.LogUtils
import com.dalteza.fusionapplication.utility.UiHelper
import app.mobileaccess2.WarningAdapterItem
import com.dalteza.fusionapplication.common.base.list.ListItem
import timber.log.Timber
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Only ActivityNotFoundException is caught and logged, so when no app handles the action the user
 * simply stays where they were.
 */
fun Context.startActivitySafely(action: String) {
    try {
        startActivity(Intent(action))
    } catch (e: ActivityNotFoundException) {
        Timber.e(e)
    }
}

fun buildDefaultHeaders(): Map<String, String> = buildHeaders()

/**
 * The default argument calls getAuthToken on every call, so buildDefaultHeaders always reads the
 * current token; the language header is the default locale as a BCP 47 tag, such as es-ES.
 */
fun buildHeaders(authToken: String? = getAuthToken()): Map<String, String> = mutableMapOf(
    AppConsts.HEADER_LANGUAGE to Locale.getDefault().toLanguageTag(),
    AppConsts.HEADER_APP_VERSION to AppUtils.getVersionName()
).apply {
    // A null, empty or whitespace-only token leaves the authorization header out entirely instead
    // of sending an empty value.
    if (!authToken.isNullOrBlank()) put(AppConsts.HEADER_AUTHORIZATION, authToken)
    put("User-Agent", userAgent)
}

fun Context.createImageFile(): File? {
    // Returns null when app-specific external storage is unavailable; createTempFile itself can
    // still throw IOException, which saveBitmapAsUri catches.
    val storageDir: File =
        getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    // createTempFile inserts its own unique characters between prefix and suffix, so two calls
    // within the same second still get distinct files.
    return File.createTempFile(
        "JPEG_${timeStamp}_", /* prefix */
        ".jpg", /* suffix */
        storageDir /* directory */
    )
}

fun Intent?.startActivityOrFallback(context: Context, fallBack: (() -> Unit)? = null) {
    try {
        context.startActivity(this)
    } catch (e: ActivityNotFoundException) {
        // A supplied fallback replaces the default error; without one, only a CbreActivity context
        // shows the message and any other context fails silently.
        if (fallBack != null) {
            fallBack()
        } else {
            (context as? CbreActivity)?.showError(context.getString(R.string.activity_not_found_message))
        }
    }
}

fun Context.requestBluetoothEnable() {
    val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
    val bluetoothAdapter = bluetoothManager?.adapter
    // Does nothing on a device with no Bluetooth adapter or when Bluetooth is already on.
    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivity(enableBtIntent)
    }
}

fun Intent?.startActivitySimple(context: Context) = startActivityOrFallback(context)

private fun getAuthToken(): String =
    UiHelper.getAppComponent(ContextWrapper2.getInstance().getContext()).getAuthHeader().authToken

fun Context.createEmailIntents(emailAddress: String, emailSubject: String, emailBody: String, data: Uri?): List<LabeledIntent> {
    // The mailto SENDTO intent is used only to discover which apps handle email; each match then
    // gets an explicit ACTION_SEND intent aimed at its component.
    val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null))
    val list: MutableList<LabeledIntent> = ArrayList()
    val resInfo = packageManager.queryIntentActivities(emailIntent, 0)
    for (resolveInfo in resInfo) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.component = ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
        intent.putExtra(Intent.EXTRA_TEXT, emailBody)

        // When an attachment is given it is set both as the intent data and as EXTRA_STREAM.
        if (data != null) {
            intent.setData(data)
            intent.putExtra(Intent.EXTRA_STREAM, data)
        }
        // Label and icon come from the resolved app so a chooser can show them; an empty list
        // means no email app was found.
        list.add(LabeledIntent(intent, resolveInfo.activityInfo.packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon))
    }
    return list
}

fun Context.findFragmentManager(): FragmentManager? {
    var context = this
    // Unwraps ContextWrapper layers through baseContext until a FragmentActivity is reached;
    // reaching a context that is not a wrapper yields null.
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context.supportFragmentManager
        }
        context = context.baseContext
    }
    return null
}

fun ClipData.getClipUris(): ArrayList<Uri?> {
    val list = ArrayList<Uri?>()
    // Items without a URI still add a null entry, so each list index matches its clip item index.
    for (i in 0 until itemCount) {
        list.add(getItemAt(i).uri)
    }
    return list
}

val userAgent: String
    get() {
        return "HostApp/sampleapp/${"1.63.1".replace("_", "")}/Android ${Build.VERSION.SDK_INT}"
    }

fun Context.openLocationSettings() {
    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}

fun Uri.isMediaUri(): Boolean {
    return ContentResolver.SCHEME_CONTENT == scheme && MediaStore.AUTHORITY == authority
}

val Context.isLocationEnabled: Boolean
    get() = LocationManagerCompat.isLocationEnabled(getSystemService(Context.LOCATION_SERVICE) as LocationManager)

/**
 * Each of these checks is false for any ListItem that is not a WarningAdapterItem, whatever its
 * id.
 */
fun ListItem<*>.isLocationItem() = this is WarningAdapterItem && itemId == "location_item"
fun ListItem<*>.isLocationAccessItem() = this is WarningAdapterItem && itemId == "location_access_item"
fun ListItem<*>.isBluetoothItem() = this is WarningAdapterItem && itemId == "bluetooth_item"
fun ListItem<*>.isNfcItem() = this is WarningAdapterItem && itemId == "nfc_item"

fun Fragment.openAppSettings() {
    // The result is delivered to this fragment's onActivityResult with request code 454.
    startActivityForResult(
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Points the settings screen at this app's own package taken from BuildConfig.
            data = Uri.fromParts("package", BuildConfig.APPLICATION_ID, null)
        }, 454
    )
}

/**
 * The authority is the application id plus ".provider" and must match the FileProvider declared
 * for the app, or getUriForFile throws.
 */
fun File.getFileUri(context: Context): Uri = FileProvider.getUriForFile(context, "${BuildConfig.APPLICATION_ID}.provider", this)

fun Bitmap.saveBitmapAsUri(context: Context): Uri? {
    val file: File? = try {
        context.createImageFile()
    } catch (ex: IOException) {
        Timber.e(ex)
        null
    }
    var uri: Uri? = null
    if (file != null) {
        val fOut = file.outputStream()
        // Writes JPEG at quality 75 straight into the temp file; the returned URI stays null if no
        // file could be created.
        compress(Bitmap.CompressFormat.JPEG, 75, fOut)
        fOut.close()
        uri = file.getFileUri(context)
    }
    return uri
}

fun Bitmap.fixBitmapOrientation(context: Context, uri: Uri): Bitmap {
    return try {
        var rotation = 0.0f
        // If the resolver returns no stream, the block is skipped and rotation stays 0.
        context.contentResolver.openInputStream(uri)?.use { input ->
            val ei = ExifInterface(input)
            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Determine the rotation angle
            rotation = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
        }
        // Apply the rotation and return the rotated bitmap
        rotation.let {
            rotateBitmap(it)
        }
    } catch (e: IOException) {
        // Only IOException is caught, and in that case the original bitmap is returned unchanged.
        Timber.e(e)
        this
    }
}

// Extension function to rotate the bitmap
private fun Bitmap.rotateBitmap(degrees: Float): Bitmap {
    // The filter flag smooths pixels during rotation; a 90 or 270 degree turn swaps width and
    // height in the result.
    return Bitmap.createBitmap(this, 0, 0, this.width, this.height, Matrix().apply { postRotate(degrees) },
        true
    )
}

fun Uri?.loadBitmap(context: Context): Bitmap? {
    if (this == null) return null
    try {
        // A null descriptor or an IOException both end in null, and use closes the descriptor once
        // decoding finishes.
        val parcelFileDescriptor: ParcelFileDescriptor = context.contentResolver.openFileDescriptor(this, "r") ?: return null
        return parcelFileDescriptor.use {
            val fileDescriptor: FileDescriptor = parcelFileDescriptor.fileDescriptor
            // decodeFileDescriptor returns null for data it cannot decode, and that null passes
            // through as the result.
            val image: Bitmap? = BitmapFactory.decodeFileDescriptor(fileDescriptor)
            image
        }
    } catch (e: IOException) {
        Timber.e(e)
    }
    return null
}

fun Exception.trimStackTrace() {
    val stack: MutableList<StackTraceElement> = stackTrace.toMutableList()
    // The loop is bounded by the original size, so removing from the front cannot run past an
    // emptied list.
    for (i in 0 until stack.size) {
        val el = stack.first()
        // A frame is dropped if its class is one of the logging classes or its method name equals
        // any public Timber method name; the first frame matching none of these stops the
        // trimming.
        if (el.className == AppLogger::class.java.name
            || el.className == LogUtils::class.java.name
            || el.className == Timber::class.java.name
            || el.className == Timber.Tree::class.java.name
            || Timber::class.java.methods.firstOrNull { it.name == el.methodName } != null
        ) {
            stack.removeAt(0)
        } else {
            break
        }
    }
    // Writes the shortened array back so later printing starts at the caller's own frame.
    stackTrace = stack.toTypedArray()
}

fun Bundle.getStringOrThrow(key: String): String {
    // A missing key throws IllegalArgumentException, while a present key holding null or a
    // non-String throws IllegalStateException.
    require(containsKey(key)) { "Bundle has no key $key" }
    return (get(key) as? String) ?: error("Wrong type found in Bundle for key $key")
}

fun Bitmap.scaleBitmap(maxDimension: Int, ignoreSize: Boolean = false): Bitmap {
    // Returns the same instance only when both sides are strictly below maxDimension; ignoreSize
    // forces scaling even for small images, which can enlarge them.
    return if (width < maxDimension && height < maxDimension && !ignoreSize) {
        this
    } else {
        val newWidth: Int
        val newHeight: Int
        val ratio: Float = width.toFloat() / height
        // The longer side is scaled to maxDimension: 4000x3000 with 1000 gives ratio 1.33 and
        // factor 0.25, so 1000x750; a square image takes the height branch.
        val scaleFactor = if (ratio > 1) {
            maxDimension / width.toFloat()
        } else {
            // portrait (image is vertical)
            maxDimension / height.toFloat()
        }
        // toInt truncates toward zero, so a height of 300 times a factor of 0.999 becomes 299.
        newWidth = (width * scaleFactor).toInt()
        newHeight = (height * scaleFactor).toInt()
        Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
    }
}

/* The same helpers for callers that pass the receiver as the first argument. */

@JvmName("startActivityOrFallbackOf")
fun startActivityOrFallback(intent: Intent?, context: Context, fallBack: (() -> Unit)? = null) =
    intent.startActivityOrFallback(context, fallBack)

/**
 * JvmName is needed because each extension compiles to a static method taking the receiver as its
 * first parameter, which would clash with these overloads' JVM signatures.
 */
@JvmName("startActivitySafelyOf")
fun startActivitySafely(context: Context, action: String) = context.startActivitySafely(action)

@JvmName("fixBitmapOrientationOf")
fun fixBitmapOrientation(bitmap: Bitmap, context: Context, uri: Uri) = bitmap.fixBitmapOrientation(context, uri)

@JvmName("loadBitmapOf")
fun loadBitmap(uri: Uri?, context: Context) = uri.loadBitmap(context)

@JvmName("openAppSettingsOf")
fun openAppSettings(fragment: Fragment) = fragment.openAppSettings()

@JvmName("requestBluetoothEnableOf")
fun requestBluetoothEnable(context: Context) = context.requestBluetoothEnable()

@JvmName("openLocationSettingsOf")
fun openLocationSettings(context: Context) = context.openLocationSettings()

/**
 * Always calls scaleBitmap with ignoreSize false, so images already smaller than maxDimension come
 * back as-is.
 */
fun resizeBitmap(bitmap: Bitmap, maxDimension: Int): Bitmap = bitmap.scaleBitmap(maxDimension)
