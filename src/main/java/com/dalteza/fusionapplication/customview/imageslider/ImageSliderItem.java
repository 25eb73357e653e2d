package com.dalteza.fusionapplication.customview.imageslider;

/** One image of an {@link ImageSlider}. */
public class ImageSliderItem {
    public String imageURL;

    public ImageSliderItem(String imageURL) {
        this.imageURL = imageURL;
    }
}
