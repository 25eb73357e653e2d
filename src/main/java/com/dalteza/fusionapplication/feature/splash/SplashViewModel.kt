/*
 * loadForCountry picks the host, applies it and posts MakeApiRequests on state. The screen then
 * calls loadWithLocation, which starts one chain of requests whose answers come back through
 * update as java.util.Observable callbacks. update tells the chains apart by the observable's type
 * and unregisters from it before acting, so a later broadcast from the same observable is not
 * handled again. state carries the first step and errors, while navigation carries the final
 * destination.
 */
package com.dalteza.fusionapplication.feature.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.Resource
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.common.consts.AppSettings
import com.dalteza.fusionapplication.data.model.ClientModel
import com.dalteza.fusionapplication.data.model.response.AppConfiguration
import com.dalteza.fusionapplication.managers.ApiManager
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.UiHelper
import observable.BuildingDataObservable
import observable.ClientObservable
import observable.ThemeObservable
import org.json.JSONObject
import responses.ThemeResponse
import java.util.Observable
import java.util.Observer

/**
 * Chooses the backend host (saved choice, else the device's country, else the default), then
 * decides where the app starts: home for a registered user (with the user's building and its theme
 * loaded again, as a change of building in the profile restarts here), else the walkthrough or the
 * client choice with the client data the backend sends for the device's location and its theme.
 */
class SplashViewModel(application: Application) : AndroidViewModel(application), Observer {

    private val cbreConfig = AppUtils.getAppComponent(application)
    private val sharedPrefWrapper = SharedPrefWrapper(application)
    private val stateData = MutableLiveData<Resource<SplashState>>()
    private val navigationData = MutableLiveData<Resource<SplashState>>()

    val state: LiveData<Resource<SplashState>> get() = stateData
    val navigation: LiveData<Resource<SplashState>> get() = navigationData

    /** Every host the user can pick on the client screen. */
    var primaryConfig: ArrayList<AppConfiguration> = arrayListOf()
        private set

    /** The client data, held while its theme is loaded. */
    private var client: ClientModel? = null

    /** The host in use. */
    var secondaryConfig: AppConfiguration? = null
        private set

    fun loadForCountry(countryIso: String?) {
        val saved = if (sharedPrefWrapper.hasConfiguration()) sharedPrefWrapper.getConfiguration() else null
        // One entry per server URL, with its enum name as both name and country code. Only EU is
        // marked as the default.
        primaryConfig = AppConsts.SERVER_URLS.values().mapTo(ArrayList()) { url ->
            AppConfiguration().apply {
                name = url.name
                countryCode = url.name
                endpoint = url.key
                clientIds = AppSettings.buildVersion
                isDefault = url == AppConsts.SERVER_URLS.EU
            }
        }
        primaryConfig.add(AppConfiguration().apply {
            name = AppConsts.CUSTOM_HOST_CONFIG
            // The custom host keeps a saved endpoint only when the saved choice was the custom
            // host; otherwise its endpoint stays null.
            endpoint = saved?.takeIf { it.name == AppConsts.CUSTOM_HOST_CONFIG }?.endpoint
            clientIds = AppSettings.buildVersion
        })
        // The order is the saved choice, then the entry whose country code matches countryIso
        // ignoring case, then the default. A null countryIso skips the country match.
        secondaryConfig = saved
            ?: primaryConfig.firstOrNull { countryIso != null && it.countryCode.equals(countryIso, ignoreCase = true) }
            ?: primaryConfig.firstOrNull { it.isDefault }
        // Applied before MakeApiRequests is posted, so the requests that follow use this host.
        AppUtils.applyConfiguration(secondaryConfig)
        stateData.value = Resource.Success(SplashState.MakeApiRequests)
    }

    fun loadWithLocation(latitude: Double?, longitude: Double?) {
        val config = UiHelper.getConfig(getApplication<Application>())
        // A stored user with a session token takes the building path; everyone else asks for
        // client data.
        if (cbreConfig.user != null && config.sessionToken != null) {
            if (AppUtils.isUserEnabled(config)) {
                BuildingDataObservable.getInstance().addObserver(this)
                ApiManager.getInstance().fetchBuildingData(getApplication<Application>(),
                    JSONObject().put("buildingid", cbreConfig.buildingData?.buildingID), "")
            } else {
                // A registered but disabled user gets an Unregistered error on state, and no
                // request is sent.
                stateData.value = Resource.Error(Unregistered(null))
            }
            return
        }
        val request = JSONObject()
            .put("userkey", cbreConfig.userKey)
            .put("clientid", AppSettings.buildVersion)
        // Missing coordinates or country are left out of the request rather than sent as null.
        latitude?.let { request.put("latitude", it) }
        longitude?.let { request.put("longitude", it) }
        secondaryConfig?.countryCode?.let { request.put("country", it) }
        ClientObservable.getInstance().addObserver(this)
        ApiManager.getInstance().fetchClientData(getApplication<Application>(), request, cbreConfig.userKey)
    }

    override fun update(observable: Observable?, data: Any?) {
        if (observable is BuildingDataObservable) {
            observable.deleteObserver(this)
            // As registration stores it (ActivityMobile); without an answer the stored building stays.
            val building = (data as? BuildingDataModel)?.takeUnless { "error".equals(it.status, ignoreCase = true) }
                ?: return run { navigationData.value = Resource.Success(SplashState.GoHome) }
            // Stores the profile and building from the answer before the building's theme is
            // requested.
            AppUtils.updateUserProfile(cbreConfig, building.userFirstName, building.userLastName,
                building.userMobileNumber, building.userEmail, building.userCanToggleBuilding)
            AppUtils.clearUserInfo(building)
            cbreConfig.saveBuildingData(building)
            ThemeObservable.getInstance().addObserver(this)
            ApiManager.getInstance().fetchTheme(getApplication<Application>(),
                JSONObject().put("clientid", AppConsts.CLIENT_ID).put("buildingid", building.buildingID))
            return
        }
        if (observable is ThemeObservable) {
            observable.deleteObserver(this)
            // The walkthrough and the registration screens draw with the client's theme; home with the building's.
            (data as? ThemeResponse)?.takeUnless { "error".equals(it.status, ignoreCase = true) }?.data?.let(cbreConfig::saveTheme)
            // client is set only on the client-data path, so null here means the building path,
            // which ends at home. A failed theme answer leaves the stored theme as it was and
            // still navigates.
            val client = client ?: return run { navigationData.value = Resource.Success(SplashState.GoHome) }
            // With no walkthrough pages the app goes straight to the client screen; otherwise the
            // pages are copied into the state.
            if (client.walkthrough.isNullOrEmpty()) navigationData.value = Resource.Success(SplashState.Client(client))
            else navigationData.value = Resource.Success(SplashState.Walkthrough(ArrayList(client.walkthrough), client))
            return
        }
        if (observable !is ClientObservable) return
        observable.deleteObserver(this)
        val client = data as? ClientModel
        when {
            // A missing answer becomes an error with no message, while a status of error carries
            // the backend's message.
            client == null -> stateData.value = Resource.Error(Exception())
            "error".equals(client.status, ignoreCase = true) -> stateData.value = Resource.Error(Exception(client.message))
            else -> {
                // Kept so the theme answer can choose between the walkthrough and the client
                // screen.
                this.client = client
                ThemeObservable.getInstance().addObserver(this)
                // This theme request carries no building id, unlike the one on the building path.
                ApiManager.getInstance().fetchTheme(getApplication<Application>(), JSONObject().put("clientid", AppConsts.CLIENT_ID))
            }
        }
    }

    /**
     * The observables are reached through getInstance and outlive this view model. Removing it
     * here keeps their later broadcasts from reaching a cleared instance.
     */
    override fun onCleared() {
        BuildingDataObservable.getInstance().deleteObserver(this)
        ClientObservable.getInstance().deleteObserver(this)
        ThemeObservable.getInstance().deleteObserver(this)
    }
}
