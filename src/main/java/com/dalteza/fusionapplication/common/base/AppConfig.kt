package com.dalteza.fusionapplication.common.base

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.repository.AvailabilityRepository
import com.google.gson.annotations.SerializedName
import javax.inject.Inject
import javax.inject.Singleton

/** The app's loaded data as the view models read it: for now the categories of bookable spaces. */
@Singleton
class AppConfig @Inject constructor(private val repository: AvailabilityRepository) {
    var appData = AppData()
        private set

    /** Loads the building's space categories, which the spaces filter offers. */
    fun loadSpaceCategories(buildingId: String?) =
        repository.fetchSpaceCategories(buildingId, object : ApiCallback2<List<SpaceCategory>> {
            override fun onSuccess(data: List<SpaceCategory>?) {
                appData = AppData(data ?: emptyList())
            }

            override fun onError(errorResponse: ErrorResponse) {}
        })

    class AppData(val spaceCategories: List<SpaceCategory> = emptyList())

    class SpaceCategory(val id: Int, @SerializedName("name") val label: String)
}
