/*
 * A thin pass-through: the repository makes the request and reports straight to the caller's
 * callback.
 */
package com.dalteza.fusionapplication.feature.concierge.list;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.repository.ConciergeRepository;
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge;

/**
 * Loads the concierge services of the building, optionally one service or one category.
 */
public class ConciergeInteractor {
    private final ConciergeRepository repository;

    public ConciergeInteractor(ConciergeRepository repository) {
        this.repository = repository;
    }

    /**
     * The repository decides how serviceId and category narrow the request, and it calls back with
     * the result.
     */
    void fetchServices(String serviceId, String category, ApiCallback2<ModelConcierge> callback) {
        repository.getServices(serviceId, category, callback);
    }
}
