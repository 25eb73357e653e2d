package com.dalteza.fusionapplication.feature.scanservice.event

import com.dalteza.fusionapplication.data.model.response.events.EventAttemptResponse

/** A scanned attendee key the event rejected; it keeps the event so the error can name it. */
class SendUserKeyError(message: String?, val event: EventAttemptResponse) : Throwable(message)
