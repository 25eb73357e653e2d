/*
 * Registers a mobile access credential from an invitation string and turns the outcome into UI
 * state. register posts Loading and hands the input to MobileAccessManager.registerInvitation with
 * a listener. A second-factor request stores the selector and signals selectionPromptLiveData.
 * Completion posts Success or a mapped error to resultLiveData. The UI answers the prompt by
 * calling selectSecondFactor, which only has an effect once a selector has been stored, so the
 * prompt has to come before the choice.
 */
package com.dalteza.fusionapplication.feature.gallagher.registration

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.gallagher.security.mobileaccess.MobileCredential
import com.gallagher.security.mobileaccess.RegistrationError
import com.gallagher.security.mobileaccess.RegistrationListener
import com.gallagher.security.mobileaccess.SecondFactorAuthenticationType
import com.gallagher.security.mobileaccess.SecondFactorAuthenticationTypeSelector
import gallagher.access.MobileAccessManager
import app.network.Resource

class GallagherRegistrationViewModel(
  resourceWrapper: ResourceWrapper
) : ViewModel() {

  private val result = MutableLiveData<Resource<Unit>>()
  private val selectionPrompt = MutableLiveData<Unit>()
  /**
   * Null until the first second-factor request arrives and then kept until replaced. This makes
   * selectSecondFactor do nothing before that request.
   */
  private var selector: SecondFactorAuthenticationTypeSelector? = null

  val resultLiveData: LiveData<Resource<Unit>> = result
  val selectionPromptLiveData: LiveData<Unit> = selectionPrompt

  /**
   * Each error carries a string code and extends Throwable, and register posts these inside
   * Resource.Error. The UI can branch on GenericError, which has both a title and a message
   * resource, or on InvitationError, which has only a message resource.
   */
  sealed class GallagherRegistrationError(open val errorCode: String) : Throwable(errorCode) {

    sealed class GenericError private constructor(override val errorCode: String, @StringRes val titleRes: Int, @StringRes val messageRes: Int) : GallagherRegistrationError(
      errorCode
    ) {
      object NetworkFailure : GenericError("networkFailure", R.string.gallagher_error_title_network, R.string.gallagher_error_message_network)
      object InvalidResponse: GenericError("invalidResponse", R.string.common_something_went_wrong, R.string.gallagher_error_message_invalid)

      object UserCancelledGeneric : GenericError("userCancelledRegistration", R.string.gallagher_error_title_cancelled, R.string.gallagher_error_message_cancelled)
      object UserNotEnrolled : GenericError("userNotEnrolled", R.string.gallagher_error_title_not_enrolled, R.string.gallagher_error_message_not_enrolled)
      object Unexpected : GenericError("unexpected", R.string.common_something_went_wrong, R.string.gallagher_error_message_invalid)
    }

    sealed class InvitationError private constructor(override val errorCode: String, @StringRes val messageRes: Int) : GallagherRegistrationError(
      errorCode
    ) {
      object InvitationGone : InvitationError("invitationGone", R.string.gallagher_error_message_gone)
      object InvitationNotFound : InvitationError("invitationNotFound", R.string.gallagher_error_message_not_found)
    }
  }

  /**
   * Maps each SDK error case to one fixed object. For example, RegistrationError.InvitationGone
   * becomes InvitationError.InvitationGone, and UserCancelledRegistration becomes
   * GenericError.UserCancelledGeneric.
   */
  private fun toGallagherError(e: RegistrationError): GallagherRegistrationError {
    return when (e) {
      is RegistrationError.NetworkFailure -> GallagherRegistrationError.GenericError.NetworkFailure
      is RegistrationError.InvalidResponse -> GallagherRegistrationError.GenericError.InvalidResponse
      is RegistrationError.UserCancelledRegistration -> GallagherRegistrationError.GenericError.UserCancelledGeneric
      is RegistrationError.InvitationGone -> GallagherRegistrationError.InvitationError.InvitationGone
      is RegistrationError.InvitationNotFound -> GallagherRegistrationError.InvitationError.InvitationNotFound
      is RegistrationError.UserNotEnrolled -> GallagherRegistrationError.GenericError.UserNotEnrolled
      is RegistrationError.Unexpected -> GallagherRegistrationError.GenericError.Unexpected
      // Any other RegistrationError maps to a generic fallback.
      else -> GallagherRegistrationError.GenericError.Unexpected
    }
  }

  fun selectSecondFactor(type: SecondFactorAuthenticationType) {
    // Passes true together with the chosen type to the stored selector. Does nothing when no
    // selector is stored.
    selector?.select(true, type)
  }

  fun register(input: String) {
    result.value = Resource.Loading()
    MobileAccessManager.registerInvitation(input, object : RegistrationListener {
      override fun onAuthenticationTypeSelectionRequested(selector: SecondFactorAuthenticationTypeSelector) {
        // The selector is stored before the prompt is emitted. That way an observer that calls
        // selectSecondFactor straight away already finds it set.
        setSelector(selector)
        selectionPrompt.value = Unit
      }

      override fun onRegistrationCompleted(mobileCredential: MobileCredential?, error: RegistrationError?) {
        // Any error posts an Error result. A credential with no error posts Success.
        if (error != null) {
          result.value = Resource.Error(toGallagherError(error))
        } else if (mobileCredential != null) {
          result.value = Resource.Success(Unit)
        }
      }
    })
  }

  fun setSelector(selector: SecondFactorAuthenticationTypeSelector?) {
    this.selector = selector
  }

}
