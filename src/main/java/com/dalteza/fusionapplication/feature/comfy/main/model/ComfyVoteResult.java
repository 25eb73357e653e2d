package com.dalteza.fusionapplication.feature.comfy.main.model;

/**
 * The backend's answer to a comfort vote: its message, and whether the vote was acted on.
 */
public class ComfyVoteResult {
    public String message;
    public boolean accepted;
}
