/*
 * Each method is one callback call on a HostApi built per instance. The poll id from an earlier
 * fetch is passed back as the call's id for answering, postponing or dismissing, and a separate
 * rating id is used for CSAT.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.poll.PollQuestionResponse

/** Building polls and service ratings (CSAT). */
class PollRepository {

    private val api = HostApi()

    fun fetchPoll(buildingId: Any?, callback: ApiCallback2<PollQuestionResponse>) =
        api.enqueue<PollQuestionResponse>(Endpoint.POLL, query = mapOf("buildingId" to buildingId), callback = callback)

    /**
     * answerIds is passed untyped, and the answer decodes as a poll response, as in fetchPoll.
     */
    fun submitAnswers(pollId: Any?, answerIds: Any?, callback: ApiCallback2<PollQuestionResponse>) =
        api.enqueue<PollQuestionResponse>(Endpoint.POLL_ANSWERS, mapOf("answerIds" to answerIds), id = pollId, callback = callback)

    fun remindLater(pollId: Any?, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.POLL_REMIND, id = pollId, callback = callback)

    fun dismissPoll(pollId: Any?, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.POLL_DISMISS, id = pollId, callback = callback)

    /**
     * stars is sent as given, with no range check here.
     */
    fun submitCsat(csatId: Any?, stars: Int, comment: String?, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.CSAT, mapOf("stars" to stars, "comment" to comment), id = csatId, callback = callback)
}
