/*
 * Confirms that a request was sent. It inflates its own layout in onCreateView instead of passing
 * a layout id to the base constructor, paints the view white and may replace the toolbar title.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment

class MobileAccessRequestSentFragment :
    CbreFragment() {

    companion object {
        /**
         * A null title is still put in the bundle; in that case onViewCreated leaves the toolbar
         * title untouched.
         */
        fun newInstance(title: String?): MobileAccessRequestSentFragment {
            val fragment = MobileAccessRequestSentFragment()
            fragment.arguments = bundleOf(
                "title" to title
            )
            return fragment
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mobile_access_request_sent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        // The trouble-registering screen passes its own title here, so both screens show the same
        // heading.
        arguments?.getString("title")?.let {
            cbreToolbar.setTitle(it)
        }
    }
}
