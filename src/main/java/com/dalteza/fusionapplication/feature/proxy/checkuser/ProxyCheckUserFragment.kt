/*
 * Shows a proxy access check and routes the user from its result. In onCreate it observes
 * ProxyCheckUserViewModel.state and hooks a network check whose lambda calls retry. A success
 * result opens either the cards screen or the registration screen, depending on whether the user
 * is registered. Loading shows a spinner. An error is logged and opens the request-access screen
 * with the "requestProxyAccess" code.
 */
package com.dalteza.fusionapplication.feature.proxy.checkuser

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.dalteza.fusionapplication.feature.mobileaccess.requestaccess.MobileAccessRequestAccessFragment
import com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsFragment
import com.dalteza.fusionapplication.feature.proxy.registration.ProxyRegistrationFragment
import com.dalteza.fusionapplication.utility.AppUtils
import com.castellana200.castellana200.R
import dagger.hilt.android.AndroidEntryPoint
import app.network.Resource
import timber.log.Timber

@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class ProxyCheckUserFragment constructor() :
    Hilt_ProxyCheckUserFragment(R.layout.fragment_mobile_access_check_user) {

    companion object {
        fun newInstance(): ProxyCheckUserFragment {
            return ProxyCheckUserFragment()
        }
    }

    val viewModel by viewModels<ProxyCheckUserViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The owner is the fragment itself, not its view lifecycle, and the observer is registered
        // before any view exists.
        viewModel.state.observe(this, Observer { handleState(it) })
        AppUtils.checkNetwork(activity) { viewModel.retry() }
    }

    private fun handleState(resource: Resource<ProxyCheckUserViewModel.Result>) {
        when (resource) {
            is Resource.Success -> {
                hideLoading()
                // Both Result values are handled. Each one opens its screen with display(activity,
                // false).
                when (resource.data) {
                    ProxyCheckUserViewModel.Result.Registered -> ProxyCardsFragment.newInstance()
                        .display(activity, false)
                    ProxyCheckUserViewModel.Result.NotRegistered -> ProxyRegistrationFragment.newInstance()
                        .display(activity, false)
                }
            }
            is Resource.Loading -> showLoading()
            is Resource.Error -> {
                hideLoading()
                Timber.e(resource.exception)
                // The error code tells the request-access screen that the failure came from the
                // proxy check.
                MobileAccessRequestAccessFragment.newInstance(errorCode = "requestProxyAccess")
                    .display(activity, false)
            }
        }
    }
}
