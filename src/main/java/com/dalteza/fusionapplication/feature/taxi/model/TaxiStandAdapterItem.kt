/*
 * Describes one taxi stand row in a list. It holds display strings that are already formatted,
 * plus a status, and inflates row_taxi_stand through the generated binding. On bind, it paints the
 * status bar, badge and labels, and reports taps by the stand's id.
 */
package com.dalteza.fusionapplication.feature.taxi.model

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import androidx.core.content.ContextCompat
import com.castellana200.castellana200.R
import app.ui.binding.RowTaxiStandBinding
import app.format.loadImage
import app.format.setTextOrGone
import java.io.Serializable

class TaxiStandAdapterItem(
    override val itemId: String,
    private val imageUrl: String,
    private val status: StationStatus,
    private val building: String,
    private val location: String,
    private val updatedAt: String?,
    private val taxiCount: String,
    private val peopleCount: String,
    private val onClick: (String) -> Unit
) : ListItem<RowTaxiStandBinding>(), Serializable {

    override val layoutId: Int get() {
        return R.layout.row_taxi_stand
    }

    override fun createBinding(v: View): RowTaxiStandBinding {
        return RowTaxiStandBinding.bind(v)
    }

    override fun bind(v: RowTaxiStandBinding, position: Int) {
        val context = v.root.context
        v.locationBg.loadImage(imageUrl)

        // status.color is a color resource id, so it has to be resolved through the context;
        // passing it straight to setBackgroundColor would paint the raw id as an ARGB value.
        v.statusBar.setBackgroundColor(ContextCompat.getColor(context, status.color))
        v.statusLabel.setBackgroundResource(status.background)
        v.statusLabel.text = v.root.resources.getString(status.label)

        v.buildingLabel.text = building
        v.locationLabel.text = location
        v.dateLabel.setTextOrGone(updatedAt)

        v.taxiLabel.text = taxiCount
        v.peopleLabel.text = peopleCount

        // The callback receives itemId rather than the adapter position, so it identifies the
        // stand even if the list is reordered.
        v.root.setOnClickListener { onClick(itemId) }
    }
}
