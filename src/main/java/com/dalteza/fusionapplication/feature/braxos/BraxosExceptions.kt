package com.dalteza.fusionapplication.feature.braxos

/** The user has no Braxos lift access on this device yet. */
class BraxosNotRegisteredException : Exception("No Braxos registration on this device")

/** Something about the stored Braxos token stops the lift screen. */
open class BraxosTokenException(message: String?) : Exception(message)

/** The stored token could not be refreshed (network or host failure); a retry may work. */
class BraxosRefreshTokenException(message: String?) : BraxosTokenException(message)

/** The stored token has expired for good; the user has to confirm their details again. */
class BraxosRefreshTokenExpiredException(message: String?) : BraxosTokenException(message)

/** The Braxos system has no profile matching the user's details. */
class BraxosProfileNotMatchedException(message: String?) : Exception(message)

/** An error the Braxos host answered with: its HTTP status and message. */
class BraxosHostException(val error: Pair<Int, String>?) : Exception(error?.second)

/** No lift beacon is near enough to call a car. */
class BraxosBeaconsTooFarAwayException : Exception("No lift beacon in range")

/** The lift beacons in range belong to no known location. */
class BraxosEmptyLocationException : Exception("No floors for this location")
