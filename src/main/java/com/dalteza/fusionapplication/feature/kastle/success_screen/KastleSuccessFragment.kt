/*
 * Shows the screen after Kastle registration succeeds and keeps its start button tied to the
 * Bluetooth state. A BluetoothObserver on the fragment lifecycle sends state changes to
 * KastleSuccessPresenter. The presenter answers through enableStartUsingButton and
 * displayBluetoothError, and asks for the system Bluetooth prompt or the presence screen. The
 * state is read again on view creation and on every resume, so changes made outside the app are
 * picked up on return.
 */
package com.dalteza.fusionapplication.feature.kastle.success_screen

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import app.ui.binding.FragmentKastleRegistrationSuccessBinding
import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.dalteza.fusionapplication.feature.kastle.presence.KastlePresenceFragment
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.requestBluetoothEnable

class KastleSuccessFragment :
    CbreFragment(R.layout.fragment_kastle_registration_success),
    KastleSuccessPresenter.KastleSuccessView {

    /**
     * Created with the fragment instance and not in onCreate, so it exists before the observer
     * below takes its method reference.
     */
    private val presenter = KastleSuccessPresenter()
    private val binding by viewBinding(FragmentKastleRegistrationSuccessBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext works here because onCreate runs after the fragment is attached. The
        // observer follows this fragment's lifecycle.
        lifecycle.addObserver(
            BluetoothObserver(requireContext(), presenter::onBluetoothStateChanged)
        )
    }

    override fun onPause() {
        super.onPause()
        presenter.attachView(null)
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
        // Runs on every resume, so a Bluetooth change made in the system prompt from
        // launchBluetoothSettings shows when the user returns.
        presenter.refreshBluetoothState()
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)
        presenter.attachView(this)
        // KastleUtils BLE setup runs before the first Bluetooth state read on the next line.
        KastleUtils.initBle()
        presenter.refreshBluetoothState()
        binding.startUsingButton.setOnClickListener { presenter.onStartUsingClicked() }
    }

    override fun navigateToKastlePresenceScreen() {
        KastlePresenceFragment.newInstance().display(activity, false)
    }

    override fun enableStartUsingButton(enabled: Boolean) {
        binding.startUsingButton.isEnabled = enabled
    }

    override fun displayBluetoothError(show: Boolean) {
        binding.cvDeviceRegistrationNote.visibility =
            if (show) View.VISIBLE else View.GONE
        // The click listener is set on every call, whether the note is shown or hidden; a tap goes
        // to the presenter, which decides whether to call launchBluetoothSettings.
        binding.cvDeviceRegistrationNote.onPositiveClick = View.OnClickListener {
            presenter.onBluetoothSettingsClicked()
        }
    }

    override fun launchBluetoothSettings() {
        // Does nothing if the fragment has no context at that moment.
        context?.let {
            requestBluetoothEnable(it)
        }
    }

    companion object {
        fun newInstance(): KastleSuccessFragment {
            return KastleSuccessFragment()
        }
    }
}
