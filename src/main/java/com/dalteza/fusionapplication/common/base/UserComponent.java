package com.dalteza.fusionapplication.common.base;

import com.dalteza.fusionapplication.managers.ApiManager;

/**
 * Gives the signed-in user's screens the app's API client.
 */
public interface UserComponent {

    ApiManager getApiService();
}
