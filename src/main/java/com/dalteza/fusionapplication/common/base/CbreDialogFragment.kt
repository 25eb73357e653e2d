/*
 * Base for the app's dialogs. It sets a title-less dialog style and fetches the app-wide
 * CbreConfig on attach. It implements the loading calls of BasePresenter.BaseView by showing or
 * hiding the view with id app_progress_bar, when the layout has one. It also offers subclasses
 * string lookup through the shared ResourceWrapper.
 */
package com.dalteza.fusionapplication.common.base

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialogFragment
import com.castellana200.castellana200.R

abstract class CbreDialogFragment : AppCompatDialogFragment(), BasePresenter.BaseView {

    private var progressIndicator: ProgressBar? = null
    private var appProgressBar: View? = null
    private var sharedPrefWrapper: SharedPrefWrapper? = null
    protected val resourceWrapper: ResourceWrapper = ResourceWrapper.getInstance()
    lateinit var cbreConfig: CbreConfig

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the application to be CbreApplication; setting the config on attach
        // makes it ready before onCreate and onViewCreated run.
        cbreConfig = (context.applicationContext as CbreApplication).cbreConfig
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle comes before super.onCreate, because DialogFragment uses the style when it
        // builds its dialog.
        setStyle(STYLE_NO_TITLE, R.style.MinWidthDialog)
        sharedPrefWrapper = SharedPrefWrapper(requireContext())
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appProgressBar = view.findViewById(R.id.app_progress_bar)
        // The indicator is tinted only when a theme model exists; SRC_ATOP keeps the drawable's
        // shape and alpha but takes progressBarColor as its colour.
        this.cbreConfig.themeModel?.let {
            progressIndicator = view.findViewById(R.id.progressIndicator)
            progressIndicator?.indeterminateDrawable?.colorFilter =
                PorterDuffColorFilter(it.progressBarColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun showLoading() {
        // With no app_progress_bar in the layout, the view is null and showing or hiding does
        // nothing.
        appProgressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        appProgressBar?.visibility = View.GONE
    }

    /**
     * Gets a string resource through this app's [ResourceWrapper].
     *
     * @param stringRes id of the target string resource
     * @param formatArgs additional args to apply to the retrieved string
     * @return the string resource as String
     */
    protected fun getStringFromResourceWrapper(@StringRes stringRes: Int, vararg formatArgs: Any?): String {
        return resourceWrapper.getString(stringRes, *formatArgs)
    }

}
