package app.network;

import com.google.gson.annotations.SerializedName;

/** The error body the server sends with a failed request. */
public class ErrorResponse {
    @SerializedName("message")
    public String message;

    @SerializedName("code")
    public int code;
}
