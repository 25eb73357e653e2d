package com.dalteza.fusionapplication.common.base

import android.content.Context

/**
 * The [ResourceProvider] over the application context held by [ContextWrapper], for screens and
 * presenters that create their own.
 */
class ResourceWrapper private constructor(context: Context) : ResourceProvider(context) {

    companion object {
        @JvmStatic
        fun create(): ResourceWrapper = ResourceWrapper(ContextWrapper.getInstance().context)

        @JvmStatic
        fun getInstance(): ResourceWrapper = create()
    }
}
