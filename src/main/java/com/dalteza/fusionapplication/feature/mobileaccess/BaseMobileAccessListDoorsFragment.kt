/*
 * Base fragment for mobile access door lists, tying Bluetooth and location state to a list view.
 * In onCreate it adds whichever of the three observers a subclass has assigned to its lifecycle,
 * then calls initViewModels. In onViewCreated it starts observing the view model's items, and each
 * new list is pushed into the recycler view. The three click handlers let subclasses ask to enable
 * Bluetooth, grant location permission or open location settings.
 */
package com.dalteza.fusionapplication.feature.mobileaccess

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.dalteza.fusionapplication.common.base.CbreFragment
import app.format.openLocationSettings
import app.format.requestBluetoothEnable
import app.format.setAdapterItems
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.dalteza.fusionapplication.utility.LocationPermissionsObserver
import com.dalteza.fusionapplication.utility.LocationServicesObserver
import com.dalteza.fusionapplication.utility.requestLocationPermissions

abstract class BaseMobileAccessListDoorsFragment(
    @LayoutRes contentLayoutId: Int
): CbreFragment(contentLayoutId) {

    /**
     * A null observer is skipped by addObserver, so each observer must be assigned before onCreate
     * runs to be registered.
     */
    protected var bluetoothObserver: BluetoothObserver? = null
    protected var locationPermissionsObserver: LocationPermissionsObserver? = null
    protected var locationServicesObserver: LocationServicesObserver? = null

    /**
     * Read on every item emission, so it must point to the current view's list.
     */
    protected abstract val recyclerView: RecyclerView
    protected abstract val viewModel: BaseMobileAccessViewModel

    private fun addObserver(observer: LifecycleObserver?) {
        observer?.let { lifecycle.addObserver(it) }
    }

    /**
     * Open so that subclasses can register a different set of observers.
     */
    protected open fun addLocationObservers() {
        addObserver(bluetoothObserver)
        addObserver(locationServicesObserver)
        addObserver(locationPermissionsObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLocationObservers()
        // Runs after the observers are added; viewModel must be usable by the time onViewCreated
        // observes its items.
        initViewModels()
    }

    protected abstract fun initViewModels()

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the item observer that was tied to the view that is being destroyed.
        viewModel.items.removeObservers(viewLifecycleOwner)
    }

    /**
     * Built when the fragment is created, but recyclerView is only read when a list arrives, which
     * is after the view exists.
     */
    protected open val itemObserver: Observer<List<ListItem<*>>> = Observer {
        recyclerView.setAdapterItems(it)
    }

    protected fun onEnableBleClicked() {
        // Does nothing while the fragment has no context.
        context?.requestBluetoothEnable()
    }

    protected fun onLocationPermissionClicked() {
        // Does nothing while the fragment is detached from its activity.
        activity?.let { requestLocationPermissions(it, sharedPrefWrapper) }
    }

    protected fun onOpenLocationSettingsClicked() {
        context?.openLocationSettings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner starts a fresh subscription each time the view is
        // recreated.
        viewModel.items.observe(viewLifecycleOwner, itemObserver)
    }
}
