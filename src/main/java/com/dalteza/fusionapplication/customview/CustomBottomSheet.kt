/*
 * Serves as a base for bottom sheet dialogs that open fully expanded and resize for the soft
 * keyboard. onCreateDialog builds a BottomSheetDialog with the style from getTheme. When the
 * dialog is shown, it finds the sheet view, stores its behaviour and expands it. Subclasses also
 * get the lazily read app config and theme, and string lookups through the shared ResourceWrapper.
 */
package com.dalteza.fusionapplication.customview

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreConfig
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.utility.getCbreConfig
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import theme.ThemeModel

abstract class CustomBottomSheet : BottomSheetDialogFragment() {
    /**
     * Lazy and built from requireContext, so the first read must happen while the fragment is
     * attached, or requireContext throws.
     */
    val config: CbreConfig by lazy {
        getCbreConfig(this.requireContext())
    }

    /**
     * Stays null until the dialog is first shown and its sheet view is found.
     */
    var behaviour: BottomSheetBehavior<View>? = null
        private set
    val themeModel: ThemeModel by lazy {
        config.theme
    }
    protected val resourceWrapper = ResourceWrapper.getInstance()

    protected open fun getStringFromResourceWrapper(stringRes: Int, vararg formatArgs: Any): String {
        return resourceWrapper.getString(stringRes, *formatArgs)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener { dialogInterface: DialogInterface? ->
                val bottomSheet =
                    (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.let { view ->
                    behaviour = BottomSheetBehavior.from(view)
                    behaviour?.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

}
