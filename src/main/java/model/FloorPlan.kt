package model

/** One floor plan of the building: its name and the URL of its image. */
data class FloorPlan(val name: String, val url: String)
