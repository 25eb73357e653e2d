package com.dalteza.fusionapplication.feature.scanservice.complete

import com.dalteza.fusionapplication.feature.scanservice.ServiceState
import java.io.Serializable

/** A loan after the staff scan: who has it, and when it was checked out and returned. */
data class ScanCompleteModel(
    val state: ServiceState,
    val loanName: String?,
    val userName: String?,
    val tenancy: String?,
    val requestNumber: String?,
    val checkedOutDate: String?,
    val returnedDate: String?
) : Serializable
