package com.dalteza.fusionapplication.feature.braxos

/** A floor the lifts of a car group serve, as the elevator screen lists it. */
data class BraxosFloor(val id: String, val name: String)
