package com.dalteza.fusionapplication.common.base

import javax.inject.Inject
import javax.inject.Singleton

/** The app's loaded data as the view models read it: for now the categories of bookable spaces. */
@Singleton
class AppConfig @Inject constructor() {
    val appData = AppData()

    class AppData(val spaceCategories: List<SpaceCategory> = emptyList())

    class SpaceCategory(val id: Int, val label: String)
}
