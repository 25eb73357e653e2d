/*
 * Maps the server labels New, In Progress and Complete to constants, each carrying the colour
 * resource that ConciergeRequest displays.
 */
package com.dalteza.fusionapplication.data.model.response.concierge

import com.castellana200.castellana200.R

import com.google.gson.annotations.SerializedName

enum class RequestState(val colour: Int) {
    @SerializedName("New")
    NEW(R.color.status_new),

    @SerializedName("In Progress")
    IN_PROGRESS(R.color.status_issue),

    @SerializedName("Complete")
    COMPLETE(R.color.status_complete);

}
