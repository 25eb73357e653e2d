package com.dalteza.fusionapplication.feature.comfy.complete;

import java.io.Serializable;

/**
 * What the completion screen shows after a comfort vote: the backend's message, whether the vote
 * was acted on, and the colour of the button pressed.
 */
public class ComfyCompleteViewModel implements Serializable {
    public final String message;
    public final boolean accepted;
    public final int color;

    public ComfyCompleteViewModel(String message, boolean accepted, int color) {
        this.message = message;
        this.accepted = accepted;
        this.color = color;
    }
}
