/*
 * Dialog that offers fingerprint or passcode as the second factor. Each choice button forwards its
 * choice to secondFactorListener and leaves the dialog open; only the cancel button dismisses it.
 * With no listener set, the choice buttons do nothing.
 */
package com.dalteza.fusionapplication.feature.gallagher.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import app.ui.binding.FragmentSecondFactorDialogBinding

class SecondFactorDialog : CbreDialogFragment() {

  enum class SecondFactorChoice {
    FINGERPRINT, PASSCODE
  }

  fun interface SecondFactorListener {
    fun onChoiceSelected(choice: SecondFactorChoice)
  }

  private val binding: FragmentSecondFactorDialogBinding by viewBinding(FragmentSecondFactorDialogBinding::bind)

  /**
   * Assigned by the host after create(). It is read at click time, so setting it any time before a
   * tap is enough.
   */
  var secondFactorListener: SecondFactorListener? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_second_factor_dialog, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.fingerprintBtn.setOnClickListener { secondFactorListener?.onChoiceSelected(SecondFactorChoice.FINGERPRINT) }
    binding.passcodeBtn.setOnClickListener { secondFactorListener?.onChoiceSelected(SecondFactorChoice.PASSCODE) }
    binding.cancelBtn.setOnClickListener { dismiss() }
  }

  companion object {
    fun create(): SecondFactorDialog = SecondFactorDialog()
  }
}
