package com.dalteza.fusionapplication.feature.braxos

import androidx.annotation.LayoutRes
import com.dalteza.fusionapplication.common.base.CbreFragment

/**
 * A [CbreFragment] whose layout holds the app toolbar, which CbreFragment wires up.
 */
abstract class CbreToolbarFragment(@LayoutRes layoutId: Int) : CbreFragment(layoutId)
