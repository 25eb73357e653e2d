package com.dalteza.fusionapplication.common.base.list

import android.view.View
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

/** One row of an [ItemAdapter]: its layout, a stable id, and how it binds its view. */
abstract class ListItem<VB : ViewBinding> {
    @get:LayoutRes
    abstract val layoutId: Int

    abstract val itemId: String

    abstract fun createBinding(view: View): VB

    abstract fun bind(viewBinding: VB, position: Int)
}
