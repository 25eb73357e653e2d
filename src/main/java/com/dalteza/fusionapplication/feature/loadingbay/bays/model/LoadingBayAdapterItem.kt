/*
 * A clickable list row for one loading bay: its name, building info and image go into a header
 * view, and an opening-hours label is chosen from whether the bay is available and whether it has
 * an hours description. Tapping the row passes the bay's id to the click callback.
 */
package com.dalteza.fusionapplication.feature.loadingbay.bays.model

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.OpeningHoursBinding
import app.format.HtmlUtils
import app.format.hasText
import java.io.Serializable

class LoadingBayAdapterItem(
    private val id: Int,
    val name: String,
    private val buildingInfo: String,
    val isAvailable: Boolean,
    private val imageUrl: String?,
    private val openingHoursDescription: String,
    private val onClick: (Int) -> Unit
) : ListItem<OpeningHoursBinding>(), Serializable {

    override val layoutId = R.layout.row_loading_bay

    /**
     * The list identifies rows by the numeric id turned into a string.
     */
    override val itemId: String
        get() = id.toString()

    override fun bind(viewBinding: OpeningHoursBinding, position: Int) = with(viewBinding) {
        val resources = root.resources

        imageHeaderView.setContentWithImageUrl(name, buildingInfo, imageUrl)
        // An available bay always shows the open message, even when the description is empty. A
        // closed bay with hours gets the styled closed message. A closed bay with no hours text
        // gets only the generic closed string.
        openingHoursLabel.text = when {
            isAvailable -> {
                resources.getString(R.string.loading_bay_open, openingHoursDescription)
            }
            hasText(openingHoursDescription) -> {
                val message = resources.getString(R.string.loading_bay_closed, openingHoursDescription)
                // Styles from index 0 to the message length minus the description length. For a
                // 20-character message ending in an 8-character description, characters 0 to 12
                // are styled.
                HtmlUtils.styleRange(message, 0, message.length - openingHoursDescription.length)
            }
            else -> {
                HtmlUtils.fromHtml(resources.getString(R.string.common_closed))
            }
        }

        root.setOnClickListener {
            onClick(id)
        }
    }

    override fun createBinding(view: View) = OpeningHoursBinding.bind(view)
}
