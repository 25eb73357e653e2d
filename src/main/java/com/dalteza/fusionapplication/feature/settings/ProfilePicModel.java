package com.dalteza.fusionapplication.feature.settings;

/** The answer of the profile-picture calls: status ("error" on failure), message and the image URL. */
public class ProfilePicModel {
    public String status;
    public String message;
    public String image;
}
