package booking

/** One of the user's event bookings, as the backend lists them under "My bookings". */
class BookingItem(
    val bookingId: String? = null,
    val venueName: String? = null,
    val eventName: String? = null,
    val bookingRef: String? = null,
    val eventId: String? = null,
    val address: String? = null,
    val isOnlineEvent: Boolean = false,
    val headerImageUrl: String? = null,
    val costText: String? = null,
    val showDetailsButton: Boolean? = null,
    val eventDate: String? = null,
    val bookedDateTime: String? = null,
    val locationDetail: String? = null,
    val startTime: String? = null,
    val cancelled: Boolean? = null,
    val durationText: String? = null,
    val bookingStatus: String? = null,
    val costNote: String? = null,
    val eventTimeZone: String? = null,
    val bookingTimeZone: String? = null
)
