package app.network;

import com.google.gson.annotations.SerializedName;

/** The error body the server sends with a failed request, with its code (the HTTP status unless the body names one). */
public class ErrorResponse {
    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;
}
