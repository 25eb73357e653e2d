package callback

/** A callback with one value, as the ordering rows hand their input back. */
typealias StringCallback<T, R> = (T) -> R
