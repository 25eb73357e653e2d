/*
 * One library document: its id, display name and url, all non-null.
 */
package com.dalteza.fusionapplication.data.model.response.documents

import java.io.Serializable

data class Document(
    val id: String,
    val name: String,
    val url: String,
) : Serializable
