package com.dalteza.fusionapplication.feature.qrdisplay

import androidx.annotation.LayoutRes
import com.dalteza.fusionapplication.common.base.CbreFragment

/**
 * A [CbreFragment] shown over the current screen (the QR display and scanner).
 */
abstract class ModalFragment : CbreFragment {
    constructor() : super()
    constructor(@LayoutRes layoutId: Int) : super(layoutId)
}
