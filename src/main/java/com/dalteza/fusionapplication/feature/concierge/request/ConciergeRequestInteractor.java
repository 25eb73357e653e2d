/*
 * Builds the network requests of the concierge request screen from the form values and reports
 * each outcome through the one Callback given to setCallback. CaptureFieldMapper turns the form
 * values into capture fields for the cost check, the plan request and the loan request. The
 * service id comes in as an argument, except in notifyConcierge, which reads it from the model
 * list at the position given at construction. Each method makes one repository call and maps
 * success, a null body and an error to Callback methods. Nothing is retried or cached.
 */
package com.dalteza.fusionapplication.feature.concierge.request;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.ResourceWrapper;
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest;
import com.dalteza.fusionapplication.data.model.request.concierge.PutServicesRequest;
import com.dalteza.fusionapplication.data.model.request.concierge.SetServiceRequest;
import com.dalteza.fusionapplication.data.model.response.qrscan.PutServiceResponse;
import com.dalteza.fusionapplication.data.model.response.qrscan.SetServiceResponse;
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository;
import com.dalteza.fusionapplication.data.repository.ConciergeRepository;
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge;
import com.dalteza.fusionapplication.feature.concierge.complete.ConciergeCompleteViewModel;

import java.util.HashMap;

import app.network.ErrorResponse;
import mapper.CaptureFieldMapper;

/**
 * The requests of the concierge request screen: the cost check, the request itself, a loan request
 * and the "notify me" for an unavailable plan.
 */
public class ConciergeRequestInteractor {

    /**
     * Every outcome of this class ends in one of these methods. The callback must be set before
     * any response arrives, because responses call it without a null check.
     */
    public interface Callback {
        void onCostValidated(AdHocOrderCostItem costItem);

        void onCostFailure(String errorMessage);

        void onSubmitSuccess(String successMessage);

        void onToast(String message);

        void onErrorMessage(String errorMessage);

        void onUnexpectedError();

        void onGenericError();

        void onRequestComplete(ConciergeCompleteViewModel viewModel);
    }

    /**
     * Order type sent with every cost check made here.
     */
    private static final String ORDER_TYPE_CONCIERGE = "concierge";

    private final ConciergeRepository conciergeRepository;
    private final AdHocOrderRepository adHocOrderRepository;
    /**
     * The list and row position are fixed for the interactor's lifetime. Within this class only
     * notifyConcierge reads them, and the position must lie inside the list.
     */
    private final ModelConcierge modelConcierge;
    private final int position;
    private Callback callback;

    public ConciergeRequestInteractor(ConciergeRepository conciergeRepository, AdHocOrderRepository adHocOrderRepository,
                                      ModelConcierge modelConcierge, int position) {
        this.conciergeRepository = conciergeRepository;
        this.adHocOrderRepository = adHocOrderRepository;
        this.modelConcierge = modelConcierge;
        this.position = position;
    }

    public ModelConcierge getModelConcierge() {
        return modelConcierge;
    }

    public int getPosition() {
        return position;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Asks the host to price the filled-in form. A null cost item counts as unexpected, while a
     * backend error goes to onCostFailure with the backend's own message.
     */
    void checkCost(HashMap<String, FormFieldValue> formValues, String serviceId) {
        AdHocOrderCostRequest request = new AdHocOrderCostRequest();
        request.setOrderType(ORDER_TYPE_CONCIERGE);
        request.setServiceId(serviceId);
        request.setCaptureFields(CaptureFieldMapper.toCaptureFields(formValues));
        adHocOrderRepository.getOrderCost(request, new ApiCallback2<AdHocOrderCostItem>() {
            @Override
            public void onSuccess(AdHocOrderCostItem costItem) {
                if (costItem == null) callback.onUnexpectedError();
                else callback.onCostValidated(costItem);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.onCostFailure(errorResponse.message);
            }
        });
    }

    /**
     * planId is sent as the subscription plan of the request. Any non-null response counts as
     * success, and the message shown is the fixed thank-you string, not text from the response.
     */
    void submitRequest(HashMap<String, FormFieldValue> formValues, int planId, String serviceId) {
        PutServicesRequest request = new PutServicesRequest();
        request.serviceId = serviceId;
        request.subscriptionPlanId = planId;
        request.captureFields = CaptureFieldMapper.toCaptureFields(formValues);
        conciergeRepository.putService(request, new ApiCallback2<PutServiceResponse>() {
            @Override
            public void onSuccess(PutServiceResponse response) {
                if (response == null) callback.onGenericError();
                else callback.onSubmitSuccess(ResourceWrapper.getInstance().getString(R.string.thank_you_note));
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.onErrorMessage(errorResponse.message);
            }
        });
    }

    /**
     * headerText is used twice: it is sent as the request's banner board text and passed to the
     * response mapper that builds the completion screen's model. A null response falls back to
     * onGenericError.
     */
    void submitLoanRequest(String serviceId, String headerText, HashMap<String, FormFieldValue> formValues) {
        SetServiceRequest request = new SetServiceRequest();
        request.serviceId = serviceId;
        request.bannerBoardText = headerText;
        request.captureFields = CaptureFieldMapper.toCaptureFields(formValues);
        conciergeRepository.setService(request, new ApiCallback2<SetServiceResponse>() {
            @Override
            public void onSuccess(SetServiceResponse response) {
                if (response == null) callback.onGenericError();
                else callback.onRequestComplete(response.mapToConciergeCompleteViewModel(headerText));
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.onErrorMessage(errorResponse.message);
            }
        });
    }

    /**
     * Both outcomes end in a toast: the thank-you string on success, whatever the result holds,
     * and the backend message on error.
     */
    void notifyConcierge(int planId) {
        String serviceId = modelConcierge.listConcierge.get(position).serviceID;
        conciergeRepository.notifyWhenAvailable(serviceId, planId, new ApiCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onToast(ResourceWrapper.getInstance().getString(R.string.thank_you_note));
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.onToast(errorResponse.message);
            }
        });
    }
}
