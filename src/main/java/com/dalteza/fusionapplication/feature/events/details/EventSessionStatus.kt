package com.dalteza.fusionapplication.feature.events.details

/** Where a session stands for the user: bookable, booked, being cancelled, cancelled, full or closed. */
enum class EventSessionStatus { NORMAL, BOOKED, CANCELLING, CANCELLED, SOLD_OUT, CLOSED }
