/*
 * Shows the screen that ends a payment and sends the user back out of the payment flow. The
 * REQUIRE_APPROVAL_KEY boolean in the arguments, set through newInstance, picks which message the
 * title shows. While started, the fragment is the activity's back-press listener, so event 1 and
 * the toolbar back button both pop all but the first back stack entry. The done button instead
 * tries to return to a TabSelectable fragment and select its last tab, and clears the whole back
 * stack if that fails.
 */
package com.dalteza.fusionapplication.feature.payment

import android.os.Bundle
import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.BackPressListener
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.utility.FragmentUtil
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import app.ui.binding.FragmentPaymentConfimationBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class CommonPaymentConfirmationFragment : CbreFragment(R.layout.fragment_payment_confimation), BackPressListener {

  private val binding by viewBinding(FragmentPaymentConfimationBinding::bind)

  // Pops every back stack entry except the first one.
  private fun goToOrderHomeScreen() {
    val fragmentManager = requireActivity().supportFragmentManager
    val backStackEntryCount = fragmentManager.backStackEntryCount
    // With four entries, i runs from 0 to 2 and three pops leave one; with zero or one entry the
    // range is empty and nothing is popped.
    for (i in 0 until backStackEntryCount - 1) {
      fragmentManager.popBackStackImmediate()
    }
  }

  /**
   * Only event 1 is handled; any other value is ignored.
   */
  override fun onEvent(event: Int) {
    when(event) {
      1 -> goToOrderHomeScreen()
    }
  }

  /**
   * Registers with the activity here and clears the registration in onStop, so events reach this
   * fragment only while it is started; the cast throws if the host is not MainActivity.
   */
  override fun onStart() {
    super.onStart()
    (requireActivity() as MainActivity).setListener(this)
  }

  override fun onStop() {
    super.onStop()
    (requireActivity() as MainActivity).setListener(null)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    AnalyticsTracker.trackScreen(activity, ScreenName.F_B_ORDER_PLACED.key)

    cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.common_payment_confirmation_title_bar_text))
    cbreToolbar.setOnBackClickListener {
      goToOrderHomeScreen()
    }

    // A missing bundle and a missing key both count as false, which selects the standard
    // confirmation message.
    val isPaymentChargeLater = arguments?.getBoolean("REQUIRE_APPROVAL_KEY", false) ?: false

    binding.title.text = if(isPaymentChargeLater){
      getStringFromResourceWrapper(R.string.payment_charge_later_payment_successfull_disclaimer)
    } else {
      getStringFromResourceWrapper(R.string.common_payment_confirmation_message)
    }

    binding.doneButton.setOnClickListener {
      val fragmentManager = requireActivity().supportFragmentManager
      val hasReachedRoot = FragmentUtil.popToFragment(TabSelectable::class.java, this)

      if (hasReachedRoot) {
        // Runs queued transactions at once, so the fragments list reflects the pops before it is
        // searched for a TabSelectable.
        fragmentManager.executePendingTransactions()
        val tabSelectable = fragmentManager.fragments.firstOrNull { it is TabSelectable } as? TabSelectable
        tabSelectable?.selectLastTab()
      } else {
        // Unlike the back path, this loop pops every entry, including the first.
        val backStackEntryCount = fragmentManager.backStackEntryCount
        for (i in 0 until backStackEntryCount) {
          fragmentManager.popBackStackImmediate()
        }
      }
    }
  }

  companion object {
    /**
     * The caller's bundle becomes the arguments as given, so its REQUIRE_APPROVAL_KEY value
     * decides the title text.
     */
    fun newInstance(bundle: Bundle): CommonPaymentConfirmationFragment {
      return CommonPaymentConfirmationFragment().apply {
        arguments = bundle
      }
    }
  }
}
