/*
 * Publishes the home screen's content as a Resource through getHomeState. loadHome fetches the
 * content for the building held in the config. refreshHome first fetches the app menu and stores
 * its menu list in the config, then calls loadHome whether or not the menu request succeeded. Both
 * methods start by emitting Loading with the last home that loaded successfully, so the screen can
 * keep showing it meanwhile.
 */
package com.dalteza.fusionapplication.feature.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalteza.fusionapplication.common.base.CbreConfig;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.model.response.AppMenuResponse;
import com.dalteza.fusionapplication.data.repository.AppMenuRepository;
import com.dalteza.fusionapplication.data.repository.ConfigRepository;
import com.dalteza.fusionapplication.data.repository.HomeRepository;
import com.dalteza.fusionapplication.feature.home.model.HomeModel;

import app.network.ErrorResponse;
import app.network.Resource;

/**
 * Loads the home content of the user's building. A refresh first reloads the app menu (the quick
 * links and the menu grid read it from cbreConfig), then the home content.
 */
public class HomeViewModel extends ViewModel {
    private final HomeRepository homeRepository;
    private final AppMenuRepository appMenuRepository;
    private final ConfigRepository configRepository;
    private final CbreConfig cbreConfig;
    private final MutableLiveData<Resource<HomeModel>> homeState = new MutableLiveData<>();
    /**
     * Null until the first successful load. An error leaves it unchanged, so a later Loading still
     * carries the older content.
     */
    private HomeModel lastHome;

    public HomeViewModel(HomeRepository homeRepository, AppMenuRepository appMenuRepository,
                         ConfigRepository configRepository, CbreConfig cbreConfig) {
        this.homeRepository = homeRepository;
        this.appMenuRepository = appMenuRepository;
        this.configRepository = configRepository;
        this.cbreConfig = cbreConfig;
    }

    public LiveData<Resource<HomeModel>> getHomeState() {
        return homeState;
    }

    public void loadHome() {
        homeState.setValue(new Resource.Loading<>(lastHome));
        homeRepository.fetchHome(cbreConfig.getBuildingData().buildingID, new ApiCallback2<HomeModel>() {
            @Override
            public void onSuccess(HomeModel home) {
                lastHome = home;
                homeState.setValue(new Resource.Success<>(home));
            }

            @Override
            public void onError(ErrorResponse error) {
                // A null error gives an exception with a null message, and the Error state carries
                // no data, unlike Loading.
                homeState.setValue(new Resource.Error<>(new Exception(error != null ? error.message : null), null));
            }
        });
    }

    public void refreshHome() {
        // loadHome emits Loading again, so observers receive Loading twice during a refresh.
        homeState.setValue(new Resource.Loading<>(lastHome));
        appMenuRepository.fetchAppMenu(new ApiCallback2<AppMenuResponse>() {
            @Override
            public void onSuccess(AppMenuResponse response) {
                cbreConfig.setMenuList(response.menuList);
                loadHome();
            }

            @Override
            public void onError(ErrorResponse error) {
                // A failed menu request keeps the menu list already in the config and still loads
                // the home content.
                loadHome();
            }
        });
    }
}
