package com.dalteza.fusionapplication.data.repository

/** Backend access of ad hoc orders (event and space costs); handed to the feature interactors. */
class AdHocOrderRepository
