/*
 * Shows a request-access screen on a white background whose only button opens the
 * trouble-registering screen, passing on the error code this fragment was created with.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.requestaccess

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import app.ui.binding.FragmentMobileAccessRequestAccessBinding
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class MobileAccessRequestAccessFragment :
    CbreFragment(R.layout.fragment_mobile_access_request_access) {
    companion object {

        fun newInstance(
            errorCode: String?
        ): MobileAccessRequestAccessFragment {
            val fragment = MobileAccessRequestAccessFragment()
            // The code lives in the arguments bundle rather than in a field, so it survives
            // fragment recreation; a null code is stored as is and read back as null.
            fragment.arguments = bundleOf(
                "error_code" to errorCode
            )
            return fragment
        }

    }

    private val binding: FragmentMobileAccessRequestAccessBinding by viewBinding(FragmentMobileAccessRequestAccessBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)
        binding.btnRequestAccess.setOnClickListener {
            // The code is read when the button is clicked and passed on unchanged, so the next
            // screen's formatter and proxy-card field depend on it.
            MobileAccessTroubleRegisteringFragment.newInstance(
                errorCode = arguments?.getString("error_code")
            )
                .display(requireActivity())
        }
    }
}
