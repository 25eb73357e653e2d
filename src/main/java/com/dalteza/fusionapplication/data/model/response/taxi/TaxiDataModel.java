package com.dalteza.fusionapplication.data.model.response.taxi;

/**
 * A taxi stand: where it is, how busy it is (color "green", "yellow" or "red"; status
 * "out_of_service" or "road_closure" when closed) and the levels of waiting people and taxis (0-5).
 */
public class TaxiDataModel {
    public String markerId;
    public String name;
    public String address;
    public String imageUrl;
    public String streamUrl;
    public double latitude;
    public double longitude;
    public String color;
    public String status;
    public String vehicleType;
    public int peopleLevel;
    public int taxiLevel;
    public String peopleCountDescription;
    public String taxiCountDescription;
    public long timestamp;
}
