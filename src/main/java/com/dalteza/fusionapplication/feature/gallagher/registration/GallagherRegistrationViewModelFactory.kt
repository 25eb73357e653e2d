/*
 * Creates a GallagherRegistrationViewModel with the given resource wrapper whatever class is
 * requested, so asking for another type fails where the result is used.
 */
package com.dalteza.fusionapplication.feature.gallagher.registration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalteza.fusionapplication.common.base.ResourceWrapper

class GallagherRegistrationViewModelFactory(private val resourceWrapper: ResourceWrapper) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GallagherRegistrationViewModel(resourceWrapper) as T
}
