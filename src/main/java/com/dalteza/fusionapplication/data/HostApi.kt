/*
 * Sends requests through the ApiClient and turns each raw reply into a Result: either Success with
 * the parsed data and message, or Error with an ErrorResponse. Both callback enqueue overloads and
 * the suspending request funnel into the single enqueue that takes a reflected Type. call adapts
 * that enqueue to coroutines: it resumes with the result and cancels the network call if the
 * coroutine is cancelled.
 */
package com.dalteza.fusionapplication.data

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.api.ApiClient
import com.dalteza.fusionapplication.data.api.Endpoint
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import java.lang.reflect.Type
import kotlin.coroutines.resume

/**
 * The repositories' way to the backend, over the shared ApiClient. An answer is
 * {"status", "message", "data"}: data is parsed into the model the caller asks for. Anything else
 * (HTTP error, status "error", no connection) becomes an ErrorResponse.
 */
class HostApi(private val client: ApiClient = ApiClient.getInstance()) {

    sealed class Result<out T, out E> {
        class Success<out T>(val data: T, val message: String = "") : Result<T, Nothing>()

        class Error<out E>(val error: E) : Result<Nothing, E>() {
            val errorResponse: E get() = error
        }
    }

    suspend inline fun <reified T> request(
        endpoint: Endpoint, body: Any? = null, query: Map<String, Any?>? = null, id: Any? = null
    ): Result<T, ErrorResponse> = call(endpoint, object : TypeToken<T>() {}.type, body, query, id)

    inline fun <reified T> enqueue(
        endpoint: Endpoint, body: Any? = null, query: Map<String, Any?>? = null, id: Any? = null,
        callback: ApiCallback2<T>
    ) = enqueue(endpoint, object : TypeToken<T>() {}.type, body, query, id) { result: Result<T, ErrorResponse> ->
        when (result) {
            is Result.Success -> callback.onSuccess(result.data)
            is Result.Error -> callback.onError(result.error)
        }
    }

    inline fun <reified T> enqueue(
        endpoint: Endpoint, body: Any? = null, query: Map<String, Any?>? = null, id: Any? = null,
        callback: ApiCallback<T>
    ) = enqueue(endpoint, object : TypeToken<T>() {}.type, body, query, id) { result: Result<T, ErrorResponse> ->
        when (result) {
            is Result.Success -> callback.onSuccess(result.data)
            is Result.Error -> callback.onError(result.error)
        }
    }

    suspend fun <T> call(endpoint: Endpoint, type: Type, body: Any?, query: Map<String, Any?>?, id: Any?): Result<T, ErrorResponse> =
        suspendCancellableCoroutine { continuation ->
            val call = enqueue<T>(endpoint, type, body, query, id) { continuation.resume(it) }
            // Without this, a cancelled coroutine would leave its network call running.
            continuation.invokeOnCancellation { call.cancel() }
        }

    fun <T> enqueue(
        endpoint: Endpoint, type: Type, body: Any?, query: Map<String, Any?>?, id: Any?,
        onResult: (Result<T, ErrorResponse>) -> Unit
    ) = client.send(endpoint, id, body, query, null, object : ApiClient.Listener {
        override fun onResponse(code: Int, body: String) = onResult(parse(code, body, type))

        // A transport failure has no HTTP status, so its error code is 0.
        override fun onFailure(e: IOException) = onResult(Result.Error(error(0, e.message, null)))
    })

    private fun <T> parse(code: Int, text: String, type: Type): Result<T, ErrorResponse> {
        val json: JsonObject? = try {
            JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: RuntimeException) {
            null
        }
        // Success needs a 2xx code, a JSON object body and a status other than "error"; a missing
        // status counts as success. For example, code 200 with {"status":"error","message":"x"}
        // becomes an Error with message x.
        if (code in 200..299 && json != null && json.string("status") != "error") {
            return try {
                // A missing "data" member gives Gson null and so null data. A parse exception
                // becomes an Error that carries the HTTP code.
                Result.Success(client.gson.fromJson<T>(json.get("data"), type), json.string("message").orEmpty())
            } catch (e: RuntimeException) {
                Result.Error(error(code, e.message, null))
            }
        }
        // When the body is not a JSON object, its raw text becomes the message.
        return Result.Error(error(code, json?.string("message") ?: text, json))
    }

    private fun error(code: Int, message: String?, json: JsonObject?): ErrorResponse {
        // Fields the reply already has, such as its own code or message, are kept; only missing
        // ones are filled in from the HTTP code and message.
        val error = json?.deepCopy() ?: JsonObject()
        if (!error.has("code")) error.addProperty("code", code)
        if (!error.has("message")) error.addProperty("message", message)
        return client.gson.fromJson(error, ErrorResponse::class.java)
    }

    private fun JsonObject.string(name: String): String? =
        get(name)?.takeUnless(JsonElement::isJsonNull)?.asString
}
