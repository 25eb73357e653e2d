/*
 * Holds the repositories and config that HomeViewModel needs and passes them to its constructor,
 * so the view model provider can build it with arguments. Whatever class is requested, create
 * returns a new HomeViewModel. The unchecked cast means a request for another type fails where the
 * result is used.
 */
package com.dalteza.fusionapplication.feature.home;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dalteza.fusionapplication.common.base.CbreConfig;
import com.dalteza.fusionapplication.data.repository.AppMenuRepository;
import com.dalteza.fusionapplication.data.repository.ConfigRepository;
import com.dalteza.fusionapplication.data.repository.HomeRepository;

public class HomeViewModelFactory implements ViewModelProvider.Factory {
    private final HomeRepository homeRepository;
    private final AppMenuRepository appMenuRepository;
    private final ConfigRepository configRepository;
    private final CbreConfig cbreConfig;

    public HomeViewModelFactory(HomeRepository homeRepository, AppMenuRepository appMenuRepository,
                                ConfigRepository configRepository, CbreConfig cbreConfig) {
        this.homeRepository = homeRepository;
        this.appMenuRepository = appMenuRepository;
        this.configRepository = configRepository;
        this.cbreConfig = cbreConfig;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Builds a fresh instance on each call; the provider decides whether an existing instance
        // is reused instead.
        return (T) new HomeViewModel(homeRepository, appMenuRepository, configRepository, cbreConfig);
    }
}
