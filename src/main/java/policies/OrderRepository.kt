/*
 * Stores the user's policies as Gson JSON under one shared-preferences key and sends accepted
 * policies to the accept endpoint. Each construction records itself as the static instance, so
 * getInstance works only after one has been built and throws before that. The policies property
 * decodes afresh on each read, so a change lasts only when it goes through savePolicies or
 * setPolicies. submitPolicies writes locally only after the backend reports success.
 */
package policies

import app.network.ErrorResponse
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.data.ApiCallback
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.ApiClient
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.policy.Policies
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.data.policy.VendorPolicy
import com.dalteza.fusionapplication.data.repository.CheckoutRepository

/**
 * The legal policies: kept in the shared preferences, accepted on the backend. Built once by
 * CbreApplication, then reached through getInstance().
 */
class OrderRepository(
    private val sharedPrefWrapper: SharedPrefWrapper,
    private val checkoutRepository: CheckoutRepository
) {

    private val api = HostApi()

    /**
     * The instance built last wins, and getInstance returns whichever constructor ran most
     * recently.
     */
    init {
        instance = this
    }

    /**
     * With no stored JSON this yields a new Policies(). Each read builds a fresh object, so
     * changing one without saving it is lost.
     */
    val policies: Policies
        get() = sharedPrefWrapper.getString(POLICIES_KEY)
            ?.let { ApiClient.getInstance().gson.fromJson(it, Policies::class.java) } ?: Policies()

    fun savePolicies(policies: Policies) {
        sharedPrefWrapper.putString(POLICIES_KEY, ApiClient.getInstance().gson.toJson(policies))
    }

    /**
     * Reads the stored policies, replaces only the vendor list (null becomes empty) and writes the
     * whole object back, keeping the other policies.
     */
    fun setPolicies(vendorPolicies: List<VendorPolicy>?) {
        savePolicies(policies.apply { this.vendorPolicies = vendorPolicies ?: emptyList() })
    }

    fun acceptPolicies(policies: Policies, callback: ApiCallback2<String>) = submitPolicies(policies, callback)

    /** Sends every policy the user has accepted; on success they are kept as accepted. */
    fun submitPolicies(policies: Policies, callback: ApiCallback2<String>) {
        // Terms, privacy and general vendor policies are skipped when null. For example, accepted
        // terms, unaccepted privacy and two accepted vendor policies send three.
        val accepted = listOfNotNull(policies.termsPolicy, policies.privacyPolicy, policies.generalVendorPolicy)
            .plus(policies.vendorPolicies.orEmpty())
            .filter { it.isAccepted }
        api.enqueue<String>(Endpoint.POLICIES_ACCEPT, mapOf("policies" to accepted), callback = object : ApiCallback2<String> {
            // Saves the whole object passed in, unaccepted policies included, before telling the
            // caller; on error nothing is stored.
            override fun onSuccess(data: String?) {
                savePolicies(policies)
                callback.onSuccess(data)
            }

            override fun onError(errorResponse: ErrorResponse) = callback.onError(errorResponse)
        })
    }

    /**
     * Sends the single policy as given, with no acceptance check and no local save; acceptPolicy
     * below does the same for the ApiCallback type.
     */
    fun submitPolicy(policy: Policy, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.POLICIES_ACCEPT, mapOf("policies" to listOf(policy)), callback = callback)

    fun acceptPolicy(policy: Policy, callback: ApiCallback<String>) =
        api.enqueue<String>(Endpoint.POLICIES_ACCEPT, mapOf("policies" to listOf(policy)), callback = callback)

    companion object {
        private const val POLICIES_KEY = "policies"
        private lateinit var instance: OrderRepository

        @JvmStatic
        fun getInstance() = instance
    }
}
