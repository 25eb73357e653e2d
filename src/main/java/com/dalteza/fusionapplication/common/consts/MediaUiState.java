package com.dalteza.fusionapplication.common.consts;

/**
 * States of a home banner's video, shared between the home screen and the banner pages.
 */
public enum MediaUiState {
    STATE_PLAYING, STATE_PAUSE, STATE_DISPLAY_INFO, STATE_DISPLAY_INFO_FROM_HOME, STATE_HIDE_INFO
}
