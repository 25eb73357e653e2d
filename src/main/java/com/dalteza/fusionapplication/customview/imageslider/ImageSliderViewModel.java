package com.dalteza.fusionapplication.customview.imageslider;

import java.util.ArrayList;
import java.util.List;

/** The images of an {@link ImageSlider} and the position it was left at. */
public class ImageSliderViewModel {
    public List<ImageSliderItem> images = new ArrayList<>();
    public int scrollPosition;

    public ImageSliderViewModel(List<String> imageUrls) {
        if (imageUrls != null) {
            for (String url : imageUrls) {
                images.add(new ImageSliderItem(url));
            }
        }
    }
}
