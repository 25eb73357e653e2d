package com.dalteza.fusionapplication.data.model.response;

/** The plain answer of many calls: status "success" or "error", a message, and data as a string. */
public class ResponseModel {
    public String status;
    public String statusCode;
    public String message;
    public String data;
}
