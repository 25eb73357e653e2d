/*
 * A single tab label whose look follows its selection: setActive rewrites the stored title in the
 * theme's active colour with the semi-bold face, or in a grey resource colour with the regular
 * face. setTabViewText must run before setActive, because title is lateinit and setActive reads
 * it.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppUtils
import theme.ThemeModel
import app.ui.binding.TabViewBinding
import app.format.HtmlUtils

class TabView(context: Context) : FrameLayout(context) {

    private val theme: ThemeModel

    init {
        // The theme is read once, when the view is built.
        theme = AppUtils.getAppConfig(context).theme
    }

    private val binding = TabViewBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var title: String

    fun setActive(isSelected: Boolean) {
        if (isSelected) {
            // The text is rebuilt from title on each call, replacing the plain text set by
            // setTabViewText.
            binding.tabViewText.setText(HtmlUtils.coloredText(title, theme.activeTextColor))
            binding.tabViewText.setCustomTypeFace(resources.getString(R.string.semi_bold))
        } else {
            binding.tabViewText.setText(
                HtmlUtils.coloredText(
                    title, ContextCompat.getColor(
                        context,
                        R.color.text_grey_1
                    )
                )
            )
            binding.tabViewText.setCustomTypeFace(resources.getString(R.string.regular))
        }
    }

    fun setTabViewText(text: String) {
        // The raw title is kept apart from the TextView, since the view holds coloured text after
        // setActive.
        title = text
        binding.tabViewText.text = text
    }
}
