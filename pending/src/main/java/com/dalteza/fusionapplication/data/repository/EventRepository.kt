package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.events.EventAttemptResponse
import com.dalteza.fusionapplication.data.model.response.events.SendUserKeyResponse

class EventRepository {

    private val api = HostApi()

    fun attemptEvent(date: String, code: String, buildingId: Any?, callback: ApiCallback2<EventAttemptResponse>) =
        api.enqueue<EventAttemptResponse>(
            Endpoint.EVENT_ATTEMPT, mapOf("date" to date, "code" to code, "buildingId" to buildingId),
            callback = callback
        )

    fun submitUserKey(
        userKey: String, buildingId: Any?, eventTimeId: Any?, eventId: Any?, tenantId: Any?, date: Any?,
        callback: ApiCallback2<SendUserKeyResponse>
    ) = api.enqueue<SendUserKeyResponse>(
        Endpoint.EVENT_USER_KEY,
        mapOf(
            "userKey" to userKey, "buildingId" to buildingId, "eventTimeId" to eventTimeId,
            "eventId" to eventId, "tenantId" to tenantId, "date" to date
        ),
        callback = callback
    )
}
