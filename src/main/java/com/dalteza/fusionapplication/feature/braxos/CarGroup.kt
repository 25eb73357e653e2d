package com.dalteza.fusionapplication.feature.braxos

/**
 * A group of lifts told by the beacons at its landing: [id] names the group to the host, [distance]
 * is the estimate in metres from the strongest recent signal, and the flags are what the beacon
 * reports.
 */
data class CarGroup(
    val id: String,
    val distance: Double,
    val isBusy: Boolean,
    val isOutOfService: Boolean
) {
    /** Near enough to call a lift from here. */
    val isInRange: Boolean get() = distance <= RANGE_METRES

    companion object {
        const val RANGE_METRES = 10.0
    }
}
