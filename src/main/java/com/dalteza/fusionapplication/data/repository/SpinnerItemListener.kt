/*
 * Comfort calls that report through a callback, on a HostApi built per instance. fetchFloorPlans
 * reads the floors from a comfort endpoint, and checkMapPoint and submitVote both send an x, a y
 * and a floor name.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.feature.comfy.main.model.ComfyViewModel
import com.dalteza.fusionapplication.feature.comfy.main.model.ComfyVoteResult

/** The comfort (temperature vote) calls of the comfy screen. */
class SpinnerItemListener {

    private val api = HostApi()

    fun fetchFloorPlans(callback: ApiCallback2<ComfyViewModel>) =
        api.enqueue<ComfyViewModel>(Endpoint.COMFY_FLOORS, callback = callback)

    fun checkMapPoint(x: Any, y: Any, floorName: String?, callback: ApiCallback2<String>) = api.enqueue<String>(
        Endpoint.COMFY_POINT, mapOf("x" to x, "y" to y, "floor" to floorName), callback = callback
    )

    /**
     * Sends the same point fields as checkMapPoint plus vote, and decodes a vote result rather
     * than a string.
     */
    fun submitVote(x: Any, y: Any, floorName: String?, vote: Any?, callback: ApiCallback2<ComfyVoteResult>) = api.enqueue<ComfyVoteResult>(
        Endpoint.COMFY_VOTE, mapOf("x" to x, "y" to y, "floor" to floorName, "vote" to vote), callback = callback
    )
}
