/*
 * One visitor named on an invite. Every field is nullable, and the class is Parcelable so it can
 * travel between screens.
 */
package com.dalteza.fusionapplication.data.model.response.vms

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Visitor(
    val name: String?,
    val email: String?,
    val phone: String?,
    val company: String?,
) : Parcelable
