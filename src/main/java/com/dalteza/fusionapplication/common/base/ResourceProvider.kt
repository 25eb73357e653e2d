/*
 * Resolves resources through the injected application context. The class is open so that
 * ResourceWrapper can build one from the held context.
 */
package com.dalteza.fusionapplication.common.base

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.IntegerRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Strings, plurals and colours from the app's resources, for code that holds no context (view
 * models, mappers, presenters).
 */
open class ResourceProvider @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Without arguments the raw string comes back unformatted, so a literal % stays as written;
     * with arguments it is formatted.
     */
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) context.getString(id) else context.getString(id, *formatArgs)

    /**
     * Always formats, even with no arguments.
     */
    fun getFormattedString(@StringRes id: Int, vararg formatArgs: Any?): String =
        context.getString(id, *formatArgs)

    /**
     * The quantity picks the plural form, and the arguments fill its placeholders.
     */
    fun getQuantityString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any?): String =
        context.resources.getQuantityString(id, quantity, *formatArgs)

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    fun getColorValue(@ColorRes id: Int): Int = getColor(id)

    fun getInteger(@IntegerRes id: Int): Int = context.resources.getInteger(id)
}
