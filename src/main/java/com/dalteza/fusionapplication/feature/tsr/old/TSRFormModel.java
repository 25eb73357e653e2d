package com.dalteza.fusionapplication.feature.tsr.old;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/** The old service-request wizard's form: issue and request categories, tenants, e-mail-only form. */
public class TSRFormModel implements Serializable, Parcelable {
    public String status;
    public String message;
    public ArrayList<TSRCategory> listIssue;
    public ArrayList<TSRCategory> listRequest;
    public ArrayList<TSRTenantModel> listTenant;
    public String ignoreServiceCharge;
    public String tsrEmailOnlyUrl;
    public String tsrEmailOnlyLabel;

    /** The wizard hands the form from step to step in its arguments; it travels as its Serializable form. */
    public static final Creator<TSRFormModel> CREATOR = new Creator<TSRFormModel>() {
        @Override
        public TSRFormModel createFromParcel(Parcel in) {
            return (TSRFormModel) in.readSerializable();
        }

        @Override
        public TSRFormModel[] newArray(int size) {
            return new TSRFormModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
