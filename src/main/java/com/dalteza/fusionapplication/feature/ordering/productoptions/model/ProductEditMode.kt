package com.dalteza.fusionapplication.feature.ordering.productoptions.model

/** Whether the product screen adds a new cart line or updates one. */
enum class ProductEditMode { ADD, UPDATE }
