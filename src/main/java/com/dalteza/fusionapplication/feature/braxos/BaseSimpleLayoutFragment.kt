package com.dalteza.fusionapplication.feature.braxos

import androidx.annotation.LayoutRes
import com.dalteza.fusionapplication.common.base.CbreFragment

/**
 * A [CbreFragment] that inflates the given layout.
 */
abstract class BaseSimpleLayoutFragment(@LayoutRes layoutId: Int) : CbreFragment(layoutId)
