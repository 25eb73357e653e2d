/*
 * Thin Kotlin wrappers that forward to the static helpers of AppUtils, ExternalLinkHelper and
 * AppResources, and to isAnyPermissionMissing, giving each a receiver-style or top-level form.
 * None of them keeps state; each returns or does whatever its target does, so any change in
 * behaviour belongs in the target. Several pairs reach the same target under two names, and
 * callers may use either.
 */
package com.dalteza.fusionapplication.utility

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import com.dalteza.fusionapplication.common.base.CbreConfig
import theme.ThemeModel

/*
 * The AppUtils helpers under the names and shapes that Kotlin callers import from this package.
 */

val Context.appComponent: CbreConfig
    /**
     * The JvmName keeps this getter apart from the getAppComponent extension below, since both
     * would otherwise compile to the same static getAppComponent(Context) signature and clash.
     */
    @JvmName("appComponentOf") get() = AppUtils.getAppComponent(this)

fun Context.getAppComponent(): CbreConfig = AppUtils.getAppComponent(this)

fun getCbreConfig(context: Context): CbreConfig = AppUtils.getAppComponent(context)

/**
 * The callback runs as the body of the lambda handed to AppUtils.checkNetwork, so it fires
 * whenever that helper calls back.
 */
fun Context.checkNetwork(callback: () -> Unit) = AppUtils.checkNetwork(this) { callback() }

fun dpToPx(dp: Float, context: Context): Float = AppUtils.dpToPx(dp, context)

/**
 * As with the getter above, Float.dpToPx(Context) would compile to the same dpToPx(float, Context)
 * signature as the top-level function, so it gets its own JVM name.
 */
@JvmName("dpToPxOf")
fun Float.dpToPx(context: Context): Float = AppUtils.dpToPx(this, context)

fun View.expandTouchTarget(target: View, extraSpace: Float) =
    ExternalLinkHelper.expandTouchTarget(this, target, extraSpace)

/**
 * Same call as expandTouchTarget, under a second name.
 */
fun View.setTouchTargetExpansion(target: View, extraSpace: Float) =
    ExternalLinkHelper.expandTouchTarget(this, target, extraSpace)

fun Drawable.tintDrawable(color: Int): Drawable = AppUtils.tintDrawable(this, color)

fun setStrokeAndColor(color: Int, drawable: Drawable, strokeColor: Int, radius: Float, strokeWidth: Float) =
    AppUtils.setStrokeAndColor(color, drawable, strokeColor, radius, strokeWidth)

fun styleGradientDrawable(color: Int, drawable: Drawable, strokeColor: Int, radius: Float, strokeWidth: Float) =
    AppUtils.setStrokeAndColor(color, drawable, strokeColor, radius, strokeWidth)

fun showTitledMessage(context: Context, message: String, title: String) =
    AppUtils.showTitledMessage(context, message, title)

fun getFontName(context: Context, theme: ThemeModel): String = AppUtils.getFontName(context, theme)

fun getTypeface(context: Context, fontName: String, weight: FontWeight): Typeface? =
    AppResources.getTypeface(context, fontName, weight)

/**
 * Inverts isAnyPermissionMissing: true only when that check finds none of the given permissions
 * missing.
 */
fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
    !isAnyPermissionMissing(context, permissions)
