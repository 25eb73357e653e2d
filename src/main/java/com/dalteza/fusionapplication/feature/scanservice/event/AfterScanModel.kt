package com.dalteza.fusionapplication.feature.scanservice.event

import android.os.Parcelable
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField
import com.dalteza.fusionapplication.data.model.response.events.EventAttemptResponse
import kotlinx.parcelize.Parcelize

/** An attendee whose QR code was scanned at an event, and the event they were checked in to. */
@Parcelize
data class AfterScanModel(
    @JvmField val fullName: String?,
    @JvmField val company: String?,
    @JvmField val location: String?,
    @JvmField val event: EventAttemptResponse,
    @JvmField val zone: String?,
    @JvmField val imageUrl: String? = null,
    @JvmField val customFieldList: List<CompletedCustomField>? = null
) : Parcelable
