package com.dalteza.fusionapplication.common.base

import androidx.annotation.LayoutRes

/**
 * A [CbreFragment] that inflates the given layout.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : CbreFragment(layoutId)
