/*
 * Screen where the user types a new PIN twice. It forwards every edit and the register tap to
 * KastleNewPinPresenter, and carries out the presenter's callbacks for texts, error visibility,
 * button state and navigation. The user model and flow come from the arguments and are read in
 * onCreate, before the presenter is built. The view is attached in onViewCreated and onResume and
 * cleared in onPause.
 */
package com.dalteza.fusionapplication.feature.kastle.new_pin

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.FragmentKastleSetNewPinBinding
import com.dalteza.fusionapplication.feature.kastle.KastleUserModel
import com.dalteza.fusionapplication.feature.kastle.KastleUtils.PinFlow
import com.dalteza.fusionapplication.feature.kastle.base.KastleRegistrationBaseFragment
import com.dalteza.fusionapplication.feature.kastle.presence.KastlePresenceFragment
import com.dalteza.fusionapplication.feature.kastle.success_screen.KastleSuccessFragment
import app.ui.text.TextWatcherAdapter
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate

class KastleNewPinFragment : KastleRegistrationBaseFragment(R.layout.fragment_kastle_set_new_pin), KastleNewPinPresenter.KastleNewPinView
{
    private val binding by FragmentViewBindingDelegate(this, FragmentKastleSetNewPinBinding::bind)
    private lateinit var userModel: KastleUserModel
    private lateinit var presenter: KastleNewPinPresenter

    override fun setScreenTitle(title: String) {
        binding.newPinTitle.text = title
    }

    override fun setButtonText(text: String) {
        binding.registerButton.text = text
    }

    override fun setScreenDescription(description: String) {
        binding.pinVerificationDescription.text = description
    }

    override fun displayPinMismatchError(show: Boolean)
    {
        binding.errorMessage.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun enableRegisterButton(enabled: Boolean)
    {
        binding.registerButton.isEnabled = enabled
    }

    override fun navigateToSuccessScreen()
    {
        KastleSuccessFragment.newInstance().display(activity, false)
    }

    override fun navigateToKastlePresenceScreen()
    {
        KastlePresenceFragment.newInstance().display(activity, false)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        arguments?.run {
            userModel = getSerializable("KASTLE_USER_MODEL") as KastleUserModel
            pinFlow = getSerializable("PIN_FLOW_KEY") as PinFlow
        }

        context?.run {
            presenter = KastleNewPinPresenter(userModel, this)
        }
    }

    override fun onPause()
    {
        super.onPause()
        // Detaching keeps the presenter from touching this fragment's views while it is paused.
        presenter.attachView(null)
    }

    override fun onResume()
    {
        super.onResume()
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(Color.WHITE)
        // Attached before setPinFlow, because the presenter applies the reset-flow texts only to
        // an attached view; in the reverse order those texts would not appear.
        presenter.attachView(this)

        // With no flow, setPinFlow never runs and the layout texts stay; onRegisterClicked relies
        // on this call having run.
        pinFlow?.let { flow ->
            presenter.setPinFlow(flow)
        }

        cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.kastle_access_registration))


        // Only a configured error colour overrides the mismatch message colour; when it is null
        // the layout colour stays.
        cbreConfig.getColorScheme().errorColor?.let {
            binding.errorMessage.setTextColor(it.toInt())
        }

        // Each edit sends the whole field text, so the presenter always compares the latest
        // contents of both fields.
        binding.pinEditText.addTextChangedListener(object : TextWatcherAdapter()
        {
            override fun afterTextChanged(editable: Editable?)
            {
                super.afterTextChanged(editable)
                presenter.onFirstPinChanged(editable.toString())
            }
        })

        binding.confirmPinEditText.addTextChangedListener(object : TextWatcherAdapter()
        {
            override fun afterTextChanged(editable: Editable?)
            {
                super.afterTextChanged(editable)
                presenter.onSecondPinChanged(editable.toString())
            }
        })

        // The presenter enables this button only once both fields hold the same valid pin; the
        // saved pin is the first field's text.
        binding.registerButton.setOnClickListener { presenter.onRegisterClicked() }

        binding.relativeLayout.setOnTouchListener { _: View?, _: MotionEvent? ->
            hideKeyboard()
            // Returning false leaves the touch unconsumed, so the layout's own touch handling
            // still runs after the keyboard is hidden.
            false
        }
    }

    companion object {
        /**
         * Both values go into the arguments under the keys onCreate reads, so a fragment recreated
         * by the fragment manager gets them back.
         */
        fun newInstance(model: KastleUserModel?, pinFlow: PinFlow): KastleNewPinFragment {
            val fragment = KastleNewPinFragment()
            val args = Bundle().apply {
                putSerializable("KASTLE_USER_MODEL", model)
                putSerializable("PIN_FLOW_KEY", pinFlow)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
