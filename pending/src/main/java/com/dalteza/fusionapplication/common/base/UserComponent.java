package com.dalteza.fusionapplication.common.base;

import com.dalteza.fusionapplication.data.HostApi;

/**
 * What the signed-in user's configuration (CbreConfig) hands to features: the client for the
 * backend.
 */
public interface UserComponent {
    HostApi getApiService();
}
