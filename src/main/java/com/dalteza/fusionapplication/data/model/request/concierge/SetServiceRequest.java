/*
 * Carries a concierge loan request, which Gson writes under these field names.
 */
package com.dalteza.fusionapplication.data.model.request.concierge;

import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel;

import java.io.Serializable;
import java.util.ArrayList;

/** A concierge loan request. */
public class SetServiceRequest implements Serializable {
    public String serviceId;
    public String customName;
    public String companyName;
    public String emailAddress;
    public String customerMobile;
    public String bannerBoardText;
    public ArrayList<CaptureFieldsModel> captureFields;
    public String paymentTiming;
    /**
     * Boxed; while null, default Gson omits it from the JSON.
     */
    public Integer cardId;
}
