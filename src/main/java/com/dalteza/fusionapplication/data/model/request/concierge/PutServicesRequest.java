/*
 * Carries a concierge service request. ApiClient writes it with Gson, so its public field names
 * become the JSON keys.
 */
package com.dalteza.fusionapplication.data.model.request.concierge;

import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel;

import java.io.Serializable;
import java.util.ArrayList;

/** A concierge request; subscriptionPlanId is -1 without a plan, paymentTiming e.g. "pay_now". */
public class PutServicesRequest implements Serializable {
    public String serviceId;
    public int subscriptionPlanId;
    public String name;
    public String email;
    public String mobileNumber;
    public String company;
    public ArrayList<CaptureFieldsModel> captureFields;
    public String paymentTiming;
    /**
     * Boxed so it can be null, which Gson by default leaves out of the JSON.
     */
    public Integer cardId;
}
