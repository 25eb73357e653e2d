/*
 * One state of a client with its buildings, parceled by Parcelize, which writes the building list
 * as a raw value.
 */
package com.dalteza.fusionapplication.data.model

import android.os.Parcelable
import com.dalteza.fusionapplication.feature.registration.BuildingModel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
class StateModel(
    @JvmField var stateName: String? = null,
    @JvmField var buildingList: @RawValue ArrayList<BuildingModel> = arrayListOf(),
) : Parcelable
