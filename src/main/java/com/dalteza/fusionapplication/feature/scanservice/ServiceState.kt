package com.dalteza.fusionapplication.feature.scanservice

/** Where a concierge service or loan stands: requested, checked out, returned. */
enum class ServiceState {
    NEW,
    IN_PROGRESS,
    COMPLETE
}
