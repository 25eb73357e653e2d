package com.dalteza.fusionapplication.common.base;

import com.dalteza.fusionapplication.data.model.UserModel;

/**
 * The stored user and session, as AppUtils reads them.
 */
public interface AppPreferences {

    UserModel getUser();

    void saveUser(UserModel user);

    String getSessionToken();
}
