/*
 * Reply after sending a user key: status, message and scan flag as strings, plus optional holder
 * details.
 */
package com.dalteza.fusionapplication.data.model.response.events

data class SendUserKeyResponse(
    val status: String?,
    val msg: String?,
    val scanSuccessful: String?,
    val userKeyData: UserKeyData?,
) {
    data class UserKeyData(
        val name: String?,
        val company: String?,
        val location: String?,
        val zone: String?,
    )
}
