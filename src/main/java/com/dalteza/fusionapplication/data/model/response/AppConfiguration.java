package com.dalteza.fusionapplication.data.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One host the app can talk to: its name, server endpoint, client ids and country. The user picks
 * one at registration; AppUtils.applyConfiguration makes it the current server.
 */
public class AppConfiguration implements Parcelable {

    @SerializedName("name")
    public String name;
    @SerializedName("endpoint")
    public String endpoint;
    @SerializedName("client_ids")
    public String clientIds;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("is_default")
    public boolean isDefault;

    public AppConfiguration() {
    }

    protected AppConfiguration(Parcel in) {
        name = in.readString();
        endpoint = in.readString();
        clientIds = in.readString();
        countryCode = in.readString();
        isDefault = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(endpoint);
        dest.writeString(clientIds);
        dest.writeString(countryCode);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppConfiguration> CREATOR = new Creator<AppConfiguration>() {
        @Override
        public AppConfiguration createFromParcel(Parcel in) {
            return new AppConfiguration(in);
        }

        @Override
        public AppConfiguration[] newArray(int size) {
            return new AppConfiguration[size];
        }
    };
}
