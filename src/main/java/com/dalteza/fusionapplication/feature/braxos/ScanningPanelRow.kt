/*
 * List row with the fixed id "scanningPanel" that inflates row_braxos_scanning and binds it with
 * ElevatorCaptionBinding. bind does nothing, so the row shows the layout exactly as inflated,
 * whatever its position.
 */
package com.dalteza.fusionapplication.feature.braxos

import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.ElevatorCaptionBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

class ScanningPanelRow : ListItem<ElevatorCaptionBinding>() {

    override val itemId: String = "scanningPanel"

    override val layoutId: Int = R.layout.row_braxos_scanning

    override fun createBinding(view: View): ElevatorCaptionBinding {
        return ElevatorCaptionBinding.bind(view)
    }

    override fun bind(viewBinding: ElevatorCaptionBinding, position: Int) {

    }

}
