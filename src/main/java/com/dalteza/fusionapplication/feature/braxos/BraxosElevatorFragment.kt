/*
 * Drives an elevator-call screen. It shows items from the view model, scans for beacons while
 * started, lets the user pick a destination floor, calls a car and then shows an arrival dialog.
 * initViewModels wires view-model events to UI actions. onStart adds the call-result and status
 * observers and starts the scan, and onStop removes the call-result observer. Errors from the
 * status stream cancel the scan and open a modal chosen by exception type. A beacon refresh held
 * back by the network check is kept in refreshBeaconAnalytics, saved across recreation and
 * replayed in onResume.
 */
package com.dalteza.fusionapplication.feature.braxos

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.OnSelectionListener
import com.dalteza.fusionapplication.common.SelectionDialogFragment
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import app.ui.binding.FragmentBraxosElevatorBinding
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.dalteza.fusionapplication.utility.LocationPermissionsObserver
import com.dalteza.fusionapplication.utility.LocationServicesObserver
import com.dalteza.fusionapplication.utility.UiHelper
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.trackEvent
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.replaceItemDecoration
import app.format.setAdapterItems
import com.dalteza.fusionapplication.common.base.list.ItemAdapter
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.mobileaccess.MobileAccessErrorAdapterItem
import resource.ConnectionSettingParam
import app.network.Resource

/**
 * Screen fragment using the fragment_braxos_elevator layout. It supplies the list, item observer
 * and location observers that its base class works with.
 */
@dagger.hilt.android.AndroidEntryPoint(com.dalteza.fusionapplication.feature.mobileaccess.BaseMobileAccessListDoorsFragment::class) class BraxosElevatorFragment : Hilt_BraxosElevatorFragment(R.layout.fragment_braxos_elevator) {
    private val binding: FragmentBraxosElevatorBinding by viewBinding(FragmentBraxosElevatorBinding::bind)
    public override val viewModel: BraxosElevatorViewModel by viewModels()

    /**
     * The getter reads the binding on every access, so it is only valid while the view exists.
     */
    override val recyclerView: RecyclerView
        get() = binding.recyclerview

    /**
     * Applies each new item list to the adapter. The old elevator item is read from the adapter
     * before setAdapterItems runs, so it still reflects what was on screen. Any error item in the
     * new list stops the beacon scan.
     */
    override val itemObserver = Observer<List<ListItem<*>>> {
        val oldItem = (recyclerView.adapter as? ItemAdapter)?.items?.firstOrNull { it is BraxosElevatorItem } as? BraxosElevatorItem
        val updatedItem = it.firstOrNull { item -> item is BraxosElevatorItem } as? BraxosElevatorItem
        setAdapterItems(recyclerView, listItems = it)
        // When both lists hold an elevator item of the same id, the old instance is
        // given the new floors rather than being dropped.
        if (oldItem != null && updatedItem != null && oldItem.itemId == updatedItem.itemId) {
            oldItem.updateFloors(updatedItem.fromLevel, updatedItem.floors)
        }
        if (it.isNotEmpty() && it.any { item -> item is MobileAccessErrorAdapterItem }) {
            viewModel.cancelBeaconScan()
        }
    }

    /**
     * Analytics event of a beacon refresh waiting to be retried. It is set only from the
     * connection-setting action in refreshBeacon, cleared whenever refreshBeacon starts, and saved
     * in the instance state.
     */
    private var refreshBeaconAnalytics: EventName? = null
    /**
     * Cleared by release(). While it is false, call results and error statuses produce no dialog.
     * Nothing in this class sets it back to true.
     */
    private var bounded = true

    /**
     * Maps one-shot view-model events to UI work. These observers use the fragment itself as
     * lifecycle owner, not the view.
     */
    override fun initViewModels() {
        viewModel.enableBleEvent.observe(this, Observer {
            onEnableBleClicked()
        })
        viewModel.openLocationSettingsEvent.observe(this, Observer {
            trackEvent(requireContext(), EventName.BRAXOS_ENABLE_LOCATION_SERVICES, EventCategory.BRAXOS)
            onOpenLocationSettingsClicked()
        })
        viewModel.locationPermissionEvent.observe(this, Observer {
            onLocationPermissionClicked()
        })
        // Each selected floor starts a car call, gated by the network check and tracked with the
        // call-elevator event.
        viewModel.selectedFloor.observe(this, Observer {
            UiHelper.checkNetwork(context, UiHelper.networkRequired, analytics) {
                trackEvent(requireContext(), EventName.BRAXOS_CALL_ELEVATOR_BUTTON, EventCategory.BRAXOS)
                viewModel.callCar(it)
            }
        })

        // This event opens the contact-support screen with the "requestBraxos" error code rather
        // than refreshing anything.
        viewModel.refreshEvent.observe(this, Observer {
            trackEvent(requireActivity(), EventName.BRAXOS_CHOOSE_ELEVATOR_CONTACT_SUPPORT, EventCategory.BRAXOS)
            MobileAccessTroubleRegisteringFragment.newInstance(
                    errorCode = "requestBraxos",
                    title = getStringFromResourceWrapper(R.string.mobile_access_contact_support)
            ).display(requireActivity())
        })
        viewModel.beaconScanEvent.observe(this, Observer {
            refreshBeacon(EventName.BRAXOS_REFRESH_BUTTON)
        })
        // Each emitted floor list opens a picker preselected at the elevator item's current index.
        // If the items hold no elevator item, no picker is shown. Picking a floor only updates
        // that item's selected index.
        viewModel.itemList.observe(this, Observer { floorList ->
            val braxosItem = viewModel.items.value?.firstOrNull { it is BraxosElevatorItem } as? BraxosElevatorItem
            braxosItem?.let {
                val dialog = SelectionDialogFragment.newInstance(
                        selectionItems = floorList, selectedIndex = it.selectedIndex,
                        onSelectionListener = object : OnSelectionListener {
                            override fun onSelection(index: Int) {
                                trackEvent(requireContext(), EventName.BRAXOS_TO_FLOOR_BUTTON, EventCategory.BRAXOS)
                                braxosItem.updateSelectedIndex(index)
                            }
                        })
                dialog.show(parentFragmentManager, "destinationFloors")
            }
        })
        // Each change of the call-enabled state triggers a beacon refresh.
        viewModel.callEnabled.observe(this, Observer {
            viewModel.refreshBeacons()
        })
    }

    /**
     * The three observers are assigned before super is called, so the base implementation runs
     * with them already set. Each one forwards state changes to the view model.
     */
    override fun addLocationObservers() {
        bluetoothObserver = BluetoothObserver(requireContext(), viewModel::onBluetoothStateChanged)
        locationServicesObserver = LocationServicesObserver(requireContext(), viewModel::onLocationServicesChanged)
        locationPermissionsObserver = LocationPermissionsObserver(requireContext(),
                callback = viewModel::onLocationPermissionsChanged)
        super.addLocationObservers()
    }

    /**
     * Restores a pending refresh event. A saved value that is not an EventName reads as null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            refreshBeaconAnalytics = it.getSerializable(KEY_REFRESH_BEACON_ANALYTICS) as? EventName
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        refreshBeaconAnalytics?.let {
            outState.putSerializable(KEY_REFRESH_BEACON_ANALYTICS, it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Resume a pending beacon refresh unless an error item is shown
        refreshBeaconAnalytics?.let { analyticsEvent ->
            if (viewModel.items.value?.none { it is MobileAccessErrorAdapterItem } != false) {
                refreshBeacon(analyticsEvent)
            }
        }
    }

    /**
     * The call-result observer is added on every start and removed in onStop, so results are only
     * handled while the fragment is started. The scan is started and refreshed before status is
     * observed.
     */
    override fun onStart() {
        super.onStart()
        viewModel.callCarResult.observe(this, Observer {
            // A blank floor means there is no result. A non-blank result is cleared at once, so it
            // is not handled again when the observer is re-added on the next start.
            if (it.first.isNotBlank()) {
                viewModel.clearCallCarResult()
                if(bounded) {
                    trackEvent(requireContext(), EventName.BRAXOS_ARRIVING_SOON, EventCategory.BRAXOS)
                    // first is the destination floor and second the car. The trailing callback
                    // sets the elevator item's selection back to -1.
                    BraxosElevatorCalledDialog.create(
                            destinationFloor = it.first,
                            car = it.second
                    ) {
                        val braxosItem = viewModel.items.value?.firstOrNull { it is BraxosElevatorItem } as? BraxosElevatorItem
                        braxosItem?.updateSelectedIndex(-1)
                    }.show(parentFragmentManager, "elevatorArriving")
                }
            }
        })
        viewModel.startBeaconScan(requireContext())
        viewModel.refreshBeacons()
        viewModel.status.observe(this, dialogErrorObserver)
    }

    override fun onStop() {
        // The call result observer is added again on the next onStart.
        viewModel.callCarResult.removeObservers(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up list spacing with zero space and both flags true.
        replaceItemDecoration(recyclerView, SpacingItemDecoration(0, true, true))
    }

    /**
     * Releases the scan, observers and view-model state before the base class handles back.
     */
    override fun onBackPressed(): Boolean {
        release()
        return super.onBackPressed()
    }

    /**
     * Clears the pending event first. If the connection-setting action is taken during the network
     * check, the event is stored again so onResume can replay it. The trailing block tracks the
     * event and refreshes beacons.
     */
    private fun refreshBeacon(analyticsEvent: EventName) {
        refreshBeaconAnalytics = null
        UiHelper.checkNetwork(context, ConnectionSettingParam(true,
                actionCallback = object : ConnectionSettingParam.ActionCallback {
                    override fun onAction() {
                        refreshBeaconAnalytics = analyticsEvent
                    }
                }), analytics) {
            trackEvent(requireContext(), analyticsEvent, EventCategory.BRAXOS)
            viewModel.refreshBeacons()
        }
    }

    /**
     * Ignores non-error statuses and any status that arrives after release(). Every error stops
     * the scan, but only the three exception types below open a screen; other errors show nothing.
     * It also needs an attached activity.
     */
    private val dialogErrorObserver = Observer<Resource<Unit>> {
        // Dialogs are chosen by the exception type rather than by an HTTP error code.
        val error = it as? Resource.Error
        if (error != null && bounded) {
            viewModel.cancelBeaconScan()
            activity?.let { parentActivity ->
                when (error.exception) {
                    is BraxosBeaconsTooFarAwayException -> {
                        // Offers refresh, contact support, or closing the screen on cancel.
                        CbreModalDialog.newInstance(
                                title = getStringFromResourceWrapper(R.string.braxos_too_far_away_title),
                                subtitle = SpannableString(getStringFromResourceWrapper(R.string.braxos_too_far_away_caption)),
                                image = ContextCompat.getDrawable(parentActivity, R.drawable.ic_elevator_error),
                                ctaText = getStringFromResourceWrapper(R.string.common_refresh),
                                dismissText = getStringFromResourceWrapper(R.string.mobile_access_contact_support),
                                listener = object : CbreModalDialog.ModalListener {
                                    override fun onConfirm() {
                                        refreshBeacon(EventName.BRAXOS_TOO_FAR_AWAY_REFRESH)
                                    }

                                    override fun onCancel() {
                                        closeFragment()
                                    }

                                    override fun onSecondary() {
                                        trackEvent(parentActivity, EventName.BRAXOS_TOO_FAR_AWAY_CONTACT_SUPPORT, EventCategory.BRAXOS)
                                        MobileAccessTroubleRegisteringFragment.newInstance(
                                                errorCode = "requestBraxos",
                                                title = getStringFromResourceWrapper(R.string.mobile_access_contact_support)
                                        ).display(parentActivity)
                                    }
                                }
                        ).show(parentFragmentManager, null)
                    }
                    is BraxosEmptyLocationException -> {
                        // Has no refresh button, so the user can only close the screen or contact
                        // support.
                        CbreModalDialog.newInstance(
                                title = getStringFromResourceWrapper(R.string.braxos_no_floors_title),
                                subtitle = SpannableString(getStringFromResourceWrapper(R.string.braxos_no_floors_caption)),
                                image = ContextCompat.getDrawable(parentActivity, R.drawable.ic_elevator_error),
                                dismissText = getStringFromResourceWrapper(R.string.mobile_access_contact_support),
                                listener = object : CbreModalDialog.ModalListener {
                                    override fun onCancel() {
                                        closeFragment()
                                    }

                                    override fun onSecondary() {
                                        trackEvent(parentActivity, EventName.BRAXOS_NO_FLOORS_CONTACT_SUPPORT, EventCategory.BRAXOS)
                                        MobileAccessTroubleRegisteringFragment.newInstance(
                                                errorCode = "requestBraxos",
                                                title = getStringFromResourceWrapper(R.string.mobile_access_contact_support)
                                        ).display(parentActivity, false)
                                    }
                                }
                        ).show(parentFragmentManager, null)
                    }
                    is BraxosRefreshTokenExpiredException -> {
                        // Opens the confirm-details screen, passing the exception cast to
                        // BraxosTokenException.
                        BraxosConfirmDetailsFragment.create(error.exception as BraxosTokenException).display(parentActivity, false)
                    }
                }
            }
        }
    }


    /**
     * Pops this screen and then releases it, so the arrival and error handlers stop reacting.
     */
    private fun closeFragment() {
        parentFragmentManager.popBackStack()
        release()
    }

    /**
     * bounded is cleared first, which already blocks both dialog handlers. After that the
     * observers are removed, the scan is cancelled and the view model is reset.
     */
    private fun release() {
        bounded = false
        viewModel.callCarResult.removeObservers(this)
        viewModel.status.removeObserver(dialogErrorObserver)
        viewModel.cancelBeaconScan()
        viewModel.reset()
    }

    companion object {
        fun create(): BraxosElevatorFragment {
            return BraxosElevatorFragment()
        }

        /**
         * Bundle key under which refreshBeaconAnalytics is saved and restored.
         */
        private const val KEY_REFRESH_BEACON_ANALYTICS = "KEY_REFRESH_BEACON_ANALYTICS"
    }
}
