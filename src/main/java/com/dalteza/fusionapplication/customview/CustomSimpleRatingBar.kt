/*
 * Colors a SimpleRatingBar from the theme. Filled stars use the theme rating color, borders and
 * empty backgrounds share one resource color, and pressed colors equal the normal ones.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.UiHelper
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import theme.ThemeModel

class CustomSimpleRatingBar : SimpleRatingBar {

    /**
     * Property initializers run after the superclass constructor, so context is available here
     * before setup runs.
     */
    private val theme: ThemeModel = UiHelper.getCbreConfig(context).theme

    /**
     * The only constructor takes an AttributeSet, as used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        setup()
    }

    private fun setup() {
       applyColors()
    }

    private fun applyColors(){
        val selectedColor = theme.ratingStarColor
        val unselectedColor = context.getColor(R.color.csat_rating_star_background)

        setFillColor(selectedColor)
        setPressedFillColor(selectedColor)

        setBorderColor(unselectedColor)
        setPressedBorderColor(unselectedColor)

        setStarBackgroundColor(unselectedColor)
        setPressedStarBackgroundColor(unselectedColor)
    }

}
