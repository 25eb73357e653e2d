package model

/** One floor plan of the building: the floor's name and the plan's image address. */
data class FloorPlan(
    val name: String,
    val url: String
)
