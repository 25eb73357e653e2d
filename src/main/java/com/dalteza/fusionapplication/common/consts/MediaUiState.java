package com.dalteza.fusionapplication.common.consts;

/**
 * The states the home banner's video moves through, shared between the home screen and the banner.
 */
public enum MediaUiState {
    STATE_PLAYING, STATE_PAUSE, STATE_DISPLAY_INFO, STATE_DISPLAY_INFO_FROM_HOME, STATE_HIDE_INFO
}
