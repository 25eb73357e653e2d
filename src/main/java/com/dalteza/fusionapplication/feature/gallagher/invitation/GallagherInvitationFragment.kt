/*
 * Shows an invitation screen on a white background and sets the toolbar title from the "title"
 * argument when one was supplied. The title read here is kept in a field so the request button can
 * pass it on to the registration screen. The two buttons are the screen's only ways forward: one
 * opens registration, and the other opens the trouble-registering screen with a fixed reason key.
 */
package com.dalteza.fusionapplication.feature.gallagher.invitation

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import app.ui.binding.FragmentGallagherInvitationBinding
import com.dalteza.fusionapplication.feature.gallagher.registration.GallagherRegistrationFragment
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class GallagherInvitationFragment : CbreFragment(R.layout.fragment_gallagher_invitation) {
    private val binding by viewBinding(FragmentGallagherInvitationBinding::bind)
    private var screenTitle: String? = null

    companion object {
        /**
         * Stores the title, which may be null, under the "title" key that onViewCreated reads
         * back.
         */
        fun createWithTitle(title: String?): GallagherInvitationFragment {
            val fragment = GallagherInvitationFragment()
            fragment.arguments = bundleOf(
                "title" to title
            )
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )

        // Set toolbar title
        screenTitle = arguments?.getString("title")
        // When no title argument was supplied, the toolbar keeps whatever title it already had.
        screenTitle?.let { cbreToolbar.setTitle(it) }

        // Set up button click listeners
        binding.btnRequestAccess.setOnClickListener {
            val fragment = GallagherRegistrationFragment.create(screenTitle)
            fragment.display(requireActivity(), false)
        }

        binding.btnContactSupport.setOnClickListener {
            // The fixed key "requestGallagherAccess" is passed where the registration screen
            // passes its last error code.
            val fragment = MobileAccessTroubleRegisteringFragment.newInstance(
                "requestGallagherAccess"
            )
            fragment.display(requireActivity())
        }
    }
}
