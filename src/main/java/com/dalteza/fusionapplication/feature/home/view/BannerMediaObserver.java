package com.dalteza.fusionapplication.feature.home.view;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalteza.fusionapplication.common.consts.MediaUiState;

/**
 * One media state shared, at activity scope, by the home screen (which pauses the banner video
 * and reacts to playback) and the banner pages (which report playback and react to pauses).
 */
public class BannerMediaObserver extends ViewModel {
    private final MutableLiveData<MediaUiState> mediaState = new MutableLiveData<>();

    public LiveData<MediaUiState> getMediaState() {
        return mediaState;
    }

    public void setMediaState(MediaUiState state) {
        mediaState.setValue(state);
    }

    public LiveData<MediaUiState> getMediaUiState() {
        return mediaState;
    }

    public void setMediaUiState(MediaUiState state) {
        mediaState.setValue(state);
    }
}
