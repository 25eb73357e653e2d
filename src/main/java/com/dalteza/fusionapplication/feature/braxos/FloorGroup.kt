package com.dalteza.fusionapplication.feature.braxos

/**
 * One entry of a car group's floor list: a floor the group serves, and the floor the user stands on
 * when the entry is the one at the group's beacon.
 */
data class FloorGroup(val floor: BraxosFloor?, val currentFloor: BraxosFloor?)
