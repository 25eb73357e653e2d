package com.dalteza.fusionapplication.data.model.response.documents

/** A document library: its title and its documents by category name. */
data class Library(
    val title: String,
    val categories: Map<String, List<Document>>?,
)
