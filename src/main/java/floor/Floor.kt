package floor

/** A floor of the building, as the profile's floor choice lists it. */
data class Floor(val id: Int, val name: String)

/** The building's floors and the one the user has chosen, if any. */
data class FloorList(val floors: List<Floor>, val selectedFloorId: String?)
