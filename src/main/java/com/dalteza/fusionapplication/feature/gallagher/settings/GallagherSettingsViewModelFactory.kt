/*
 * Creates a GallagherSettingsViewModel with the given resource wrapper whatever class is
 * requested, so asking for another type fails where the result is used.
 */
package com.dalteza.fusionapplication.feature.gallagher.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalteza.fusionapplication.common.base.ResourceWrapper

class GallagherSettingsViewModelFactory(private val resourceWrapper: ResourceWrapper) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GallagherSettingsViewModel(resourceWrapper) as T
}
