/*
 * Drives one list row for calling an elevator. The row shows the origin floor and the chosen
 * destination, and passes each button press to a callback given at construction. The row holds the
 * floors, their selection items and a selected index. It redraws as soon as updateSelectedIndex or
 * updateFloors changes that state, but only once bind has stored the view binding.
 */
package com.dalteza.fusionapplication.feature.braxos

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.content.Context
import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.SelectionItem
import com.dalteza.fusionapplication.utility.UiHelper
import app.ui.binding.FloorTransferBinding

data class BraxosElevatorItem(
    var fromLevel: BraxosFloor?,
    var floors: List<BraxosFloor>,
    private val onDestinationFloorClicked: (List<SelectionItem>) -> Unit,
    private val onCallClicked: (BraxosFloor) -> Unit,
    private val onRefreshClicked: () -> Unit,
    private val onContactSupportClicked: () -> Unit
) : ListItem<FloorTransferBinding>() {

    private var binding: FloorTransferBinding? = null
    /**
     * Holds one selection item per floor, carrying only its name, in the same order as floors, so
     * an index into items names the same floor in floors; it is rebuilt whenever floors is
     * replaced.
     */
    private var items: List<SelectionItem> = buildItems(floors)
    /**
     * A value of -1 means no destination is chosen; selectedFloor turns any index outside floors
     * into null through getOrNull, so such an index shows the empty destination text.
     */
    var selectedIndex: Int = -1
        private set
    private val selectedFloor: BraxosFloor?
        get() = floors.getOrNull(selectedIndex)

    private fun handleDestinationClick(view: View) {
        onDestinationFloorClicked(items)
    }

    private fun handleCallClick(selectedFloor: BraxosFloor, view: View) {
        this.onCallClicked(selectedFloor)
    }

    private fun buildItems(floors: List<BraxosFloor>): List<SelectionItem> {
        return floors.map { floor -> SelectionItem(floor.name, null) }
    }

    private fun handleContactSupportClick(view: View) {
        this.onContactSupportClicked.invoke()
    }

    private fun handleRefreshClick(view: View) {
        this.onRefreshClicked.invoke()
    }

    override val itemId: String
        get() = "elevatorPanel"
    override val layoutId: Int
        get() = R.layout.row_braxos_elevator

    override fun createBinding(view: View): FloorTransferBinding = FloorTransferBinding.bind(view)

    override fun bind(viewBinding: FloorTransferBinding, position: Int) {
        // Keeps the binding so that later state changes can redraw the row themselves; until this
        // runs, bindViews does nothing.
        binding = viewBinding
        bindViews()
    }

    fun updateSelectedIndex(index: Int) {
        selectedIndex = index
        bindViews()
    }

    fun updateFloors(fromLevel: BraxosFloor?, newFloors: List<BraxosFloor>) {
        val oldFloor = selectedFloor
        this.fromLevel = fromLevel
        this.floors = newFloors
        this.items = buildItems(floors = newFloors)
        // A previous selection is remapped by equality to its place in the new list, or to -1 when
        // that floor is gone; for example, C at index 2 in [A, B, C] becomes index 0 in [C, D].
        oldFloor?.let { selectedIndex = this.floors.indexOf(oldFloor) }
        bindViews()
    }

    private fun bindViews() {
        binding?.run {
            val selectedToFloor: BraxosFloor? = selectedFloor

            fromFloor.text = this@BraxosElevatorItem.fromLevel?.name
            toFloor.text =
                selectedToFloor?.name ?: root.context.getString(R.string.braxos_empty_to_floor)

            // The destination picker opens only when an origin is known and there are floors to
            // choose from.
            if (this@BraxosElevatorItem.fromLevel != null && floors.isNotEmpty()) {
                toFloor.isEnabled = true
                toFloor.setOnClickListener(::handleDestinationClick)
            } else {
                toFloor.isEnabled = false
            }

            // Call needs both an origin and a destination, and its listener captures the floor
            // read during this render, so every change of selection must run bindViews again.
            if (this@BraxosElevatorItem.fromLevel != null && selectedToFloor != null) {
                call.isEnabled = true
                call.setColorKey("")
                call.setOnClickListener { view ->
                    handleCallClick(selectedToFloor, view)
                }
            } else {
                call.isEnabled = false
                call.setColorKey(call.context.getString(R.string.material_btn_color_disabled))
            }

            // Outline both floor fields with the configured stroke.
            val ctx: Context = root.context
            val config = UiHelper.getAppComponent(ctx)
            val strokeColor = ctx.getColor(android.R.color.transparent)
            val bgColor = ctx.getColor(R.color.disabled_grey)
            UiHelper.setStrokeAndColor(
                strokeColor,
                fromFloor.background,
                bgColor,
                config.settings.strokeWidth,
                UiHelper.dpToPx(1f, ctx)
            )
            UiHelper.setStrokeAndColor(
                strokeColor,
                toFloor.background,
                bgColor,
                config.settings.strokeWidth,
                UiHelper.dpToPx(1f, ctx)
            )

            // Support and refresh listeners are set on every render, whatever the floor state.
            contactSupport.setOnClickListener(::handleContactSupportClick)
            refresh.setOnClickListener(::handleRefreshClick)
        }
    }}
