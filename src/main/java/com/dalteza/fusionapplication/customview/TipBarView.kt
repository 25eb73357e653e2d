/*
 * Dismissible tip bar. bind shows the tip's icon and text, and the bar stays visible only while
 * the tip's key is not stored as dismissed in shared preferences. Tapping close stores the key and
 * hides the bar, so later binds of the same tip keep it hidden.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.ui.binding.TipBarBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.utility.AppUtils

class TipBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Each tip carries its own icon, text and preference key. Tips that share a key are dismissed
     * together.
     */
    sealed class Tip(@DrawableRes val iconRes: Int, @StringRes val textRes: Int, val key: String) {
        object FloorPlanTip : Tip(R.drawable.ic_pinch, R.string.floor_plan_tip_info, "floor_plans_info")
    }

    /**
     * The wrapper is looked up when it is first used, not while the view is being built.
     */
    private val sharedPrefs: SharedPrefWrapper by lazy {
        AppUtils.appComponent(context).sharedPrefWrapper()
    }

    private val binding = TipBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey))
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDismissClick(tip: Tip, view: View) {
        sharedPrefs.dismissTip(tip.key)
        visibility = View.GONE
    }

    fun bind(tip: Tip) {
        // The dismissed check is made on every bind, so one view can show a tip or hide it
        // depending on the stored state.
        visibility = if (!sharedPrefs.isTipDismissed(tip.key)) View.VISIBLE else View.GONE
        binding.tipIcon.setImageDrawable(ContextCompat.getDrawable(context, tip.iconRes))
        binding.tipLabel.text = resources.getString(tip.textRes)
        binding.closeButton.setOnClickListener { onDismissClick(tip, it) }
    }
}
