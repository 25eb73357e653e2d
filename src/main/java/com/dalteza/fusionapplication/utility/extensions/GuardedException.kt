package com.dalteza.fusionapplication.utility.extensions

/**
 * Thrown by a guard that failed; the catcher runs [guardBroken] to react.
 */
class GuardedException(val guardBroken: () -> Any) : Exception()
