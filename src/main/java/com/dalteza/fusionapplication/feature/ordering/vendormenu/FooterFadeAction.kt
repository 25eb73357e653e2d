package com.dalteza.fusionapplication.feature.ordering.vendormenu

import android.animation.Animator
import animation.AnimatorEndListener
import com.dalteza.fusionapplication.customview.FooterButton

/** Enables the footer button, kept disabled while it fades in, once the fade has ended. */
class FooterFadeAction(private val button: FooterButton) : AnimatorEndListener() {
    override fun onAnimationEnd(animation: Animator) {
        button.isEnabled = true
    }
}
