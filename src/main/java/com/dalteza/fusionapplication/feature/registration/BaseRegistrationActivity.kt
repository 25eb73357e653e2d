/*
 * Base for the registration screens. It stores the theme model from cbreConfig in onCreate.
 * Subclasses call setMainLayoutBackground once their layout is set, to theme the mainLayout view.
 */
package com.dalteza.fusionapplication.feature.registration

import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.TransparentStatusBarActivity
import com.dalteza.fusionapplication.utility.UiHelper
import theme.ThemeModel

open class BaseRegistrationActivity : TransparentStatusBarActivity() {
    @JvmField protected var themeModel: ThemeModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeModel = cbreConfig.themeModel
    }

    protected fun setMainLayoutBackground() {
        // This does nothing if the layout has no mainLayout or no theme model is set. Otherwise
        // the solid colour is set first, then the gradient helper is applied.
        findViewById<CoordinatorLayout>(R.id.mainLayout)?.let { mainLayout ->
            themeModel?.let { themeModel ->
                mainLayout.setBackgroundColor(themeModel.backgroundColor)
                UiHelper.setGradientBackground(mainLayout, themeModel)
            }
        }
    }
}
