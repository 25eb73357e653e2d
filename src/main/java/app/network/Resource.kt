package app.network

/** The state of a load: in progress, done with its data, or failed with its throwable. */
sealed class Resource<out T>(open val data: T? = null) {
    class Success<out T>(override val data: T) : Resource<T>(data)

    class Loading<out T>(data: T? = null) : Resource<T>(data)

    class Error<out T>(val throwable: Throwable? = null, data: T? = null) : Resource<T>(data) {
        val error: Throwable? get() = throwable
        val exception: Throwable? get() = throwable
    }
}
