package com.dalteza.fusionapplication.feature.settings;

/** The user's photo as /user/photo answers it: a status ("error" when it failed) and the image URL. */
public class ProfilePicModel {
    public String status;
    public String image;
}
