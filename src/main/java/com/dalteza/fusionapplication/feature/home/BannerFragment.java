/*
 * Shows one carousel banner: an image with a title and text that open a web link or an in-app
 * route, plus an optional video played inline with ExoPlayer. The banner model comes from the
 * fragment arguments, and the player is built during view creation only when the model's video URL
 * is valid. Otherwise the player, player view and video buttons stay null. An activity-scoped
 * BannerMediaObserver holds a media UI state that this fragment both publishes and observes, and
 * the observer pauses playback and toggles the title, text and overlay from it. onDestroyView
 * releases the player and nulls it, so later callbacks skip player work.
 */
package com.dalteza.fusionapplication.feature.home;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.consts.MediaUiState;
import com.dalteza.fusionapplication.customview.CustomLinearLayout;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.feature.home.model.BannerModel;
import com.dalteza.fusionapplication.feature.home.view.BannerMediaObserver;
import com.dalteza.fusionapplication.feature.video.FullScreenVideoPlayerActivity;
import com.dalteza.fusionapplication.feature.video.VideoPlayerStateListener;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsEventLogger;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.Player;

import app.format.PlayerControlsKt;
import app.format.ViewExtensionsKt;

import com.google.android.exoplayer2.audio.AudioAttributes;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Implements the controller visibility listener so that onVisibilityChange hears when the playback
 * controls appear or disappear.
 */
public class BannerFragment extends CbreFragment implements PlayerControlView.VisibilityListener {
    private TextView bannerTitle;
    private TextView bannerText;
    private ImageView banner;
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity that
     * asks for it shares this instance and its state.
     */
    private BannerMediaObserver bannerMediaObserver;
    private BannerModel bannerModel;
    private com.google.android.exoplayer2.ui.PlayerView playerView;
    /**
     * Null when the banner has no valid video URL and after onDestroyView. Methods reached only
     * through video buttons use it without a check.
     */
    private SimpleExoPlayer player;
    private UserModel userModel;
    private ImageButton playBtnOnBanner;
    private ImageButton fullScreenBtn;
    private ImageButton volumeBtn;
    private CustomLinearLayout textContainer;
    private FrameLayout carouselContainer;
    private VideoPlayerStateListener videoPlayerStateChangedListener;
    /**
     * Created in onCreate and filled with the video id, name and URL in initMediaPlayer; every
     * video analytics event here sends it.
     */
    private Bundle analyticBundle;
    private String videoId;
    /**
     * Read from the player right after its audio attributes are set, then passed to the volume
     * toggle and to the full-screen launch.
     */
    private float currentVolume = 0f;

    /**
     * The callback gets the position reached in full screen and hands it to this player. The play
     * button is restored if playback is not running. Unit.INSTANCE is the required return value of the
     * callback.
     */
    private void displayOnFullScreenView() {
        // Hands over the current position, the saved volume, a muted flag (true when the volume is
        // exactly 0), and the id, URL and analytics bundle, so full screen can continue the same
        // video.
        FullScreenVideoPlayerActivity.Companion.launch(
                this,
                player.getCurrentPosition(),
                currentVolume,
                player.getVolume() == 0,
                videoId,
                bannerModel.videoUrl,
                analyticBundle,
                (position) -> {
                    // The fragment's view may have been destroyed while full screen was open,
                    // which leaves player null.
                    if (player == null) {
                        return Unit.INSTANCE;
                    }
                    player.seekTo(position);
                    playerView.post(playerView::hideController);
                    if (!player.isPlaying()) {
                        showBannerPlayButton();
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    public static BannerFragment newInstance(BannerModel bannerModel) {
        BannerFragment bannerFragment = new BannerFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onViewCreated, or the banner binds nothing.
        bundle.putParcelable("banner_model", bannerModel);
        bannerFragment.setArguments(bundle);
        return bannerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticBundle = new Bundle();

        bannerMediaObserver = new ViewModelProvider(requireActivity()).get(BannerMediaObserver.class);
        // For STATE_PAUSE, playWhenReady is cleared only if the video is actually playing.
        // STATE_DISPLAY_INFO_FROM_HOME runs showInfoUI, which publishes STATE_DISPLAY_INFO and so
        // arrives back here as the case below.
        bannerMediaObserver.getMediaUiState().observe(this, mediaUiState -> {
            if (player != null && mediaUiState == MediaUiState.STATE_PAUSE) {
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                }
            } else if (mediaUiState == MediaUiState.STATE_DISPLAY_INFO_FROM_HOME) {
                showInfoUI();
            }

            // The title, text and overlay are toggled only when a player exists, so banners
            // without a video keep their text as laid out.
            if (player != null && mediaUiState == MediaUiState.STATE_DISPLAY_INFO) {
                if (playerView != null) {
                    playerView.post(playerView::hideController);
                }
                bannerTitle.setVisibility(View.VISIBLE);
                bannerText.setVisibility(View.VISIBLE);
                if (cbreConfig.getAppConfig().showCarouselOverlay) {
                    carouselContainer.setBackgroundResource(R.drawable.black_gradient);
                }
            } else if (player != null && (mediaUiState == MediaUiState.STATE_HIDE_INFO
                    || mediaUiState == MediaUiState.STATE_PLAYING)) {
                // INVISIBLE rather than GONE is what handleVideoTap checks to tell "info hidden"
                // from "info shown".
                bannerTitle.setVisibility(View.INVISIBLE);
                bannerText.setVisibility(View.INVISIBLE);
                if (cbreConfig.getAppConfig().showCarouselOverlay) {
                    carouselContainer.setBackgroundResource(0);
                }

            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here and used later by the email-validation gate in playVideo and launchBanner.
        userModel = cbreConfig.getUserModel();
        return inflater.inflate(R.layout.fragment_banner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments nothing is bound, yet showInfoUI still runs at the end.
        if (bundle != null) {
            textContainer = view.findViewById(R.id.text_container);

            bannerModel = bundle.getParcelable("banner_model");
            Context context = getContext();
            if (context != null && bannerModel != null) {
                banner = view.findViewById(R.id.banner_image);
                banner.setOnClickListener(v -> launchBanner());

                ViewExtensionsKt.loadImage(banner, bannerModel.imageURL);

                // Check if the video URL is valid
                if (URLUtil.isValidUrl(bannerModel.videoUrl)) {
                    playBtnOnBanner = view.findViewById(R.id.playButtonOnBanner);
                    playBtnOnBanner.setVisibility(View.VISIBLE);
                    playBtnOnBanner.setOnClickListener(v -> playVideo());

                    // Must come after playBtnOnBanner is found, because initMediaPlayer makes that
                    // button visible.
                    initMediaPlayer(view, bannerModel, requireContext());

                }

                bannerTitle = view.findViewById(R.id.banner_title);
                bannerTitle.setText(bannerModel.title);
                bannerTitle.setOnClickListener(v -> launchBanner());

                bannerText = view.findViewById(R.id.banner_text);
                bannerText.setText(bannerModel.text);
                bannerText.setOnClickListener(v -> launchBanner());

                carouselContainer = view.findViewById(R.id.homeCarouselContainer);
                // With the overlay on, the container gets the gradient and the shadows have zero
                // radius. With it off, the container has no background and the text gets a black
                // shadow of radius 2 at offset 2,2.
                if (cbreConfig.getAppConfig().showCarouselOverlay) {
                    carouselContainer.setBackgroundResource(R.drawable.black_gradient);
                    bannerText.setShadowLayer(0, 0, 0, Color.WHITE);
                    bannerTitle.setShadowLayer(0, 0, 0, Color.WHITE);
                } else {
                    carouselContainer.setBackgroundResource(0);
                    bannerText.setShadowLayer(2, 2, 2, Color.BLACK);
                    bannerTitle.setShadowLayer(2, 2, 2, Color.BLACK);
                }

            }

        }
        // Publishes STATE_DISPLAY_INFO to the shared observer each time this fragment's view is
        // created.
        showInfoUI();
    }

    private void initMediaPlayer(@NonNull View view, BannerModel bannerModel, Context context) {

        // A new player is built on each view creation and released in onDestroyView.
        player = new SimpleExoPlayer.Builder(context).build();

        // Turns player callbacks into shared media UI states and the play-button and info
        // visibility.
        videoPlayerStateChangedListener = new VideoPlayerStateListener(player, context) {
            private boolean wasPlaying = false;

            // Publishes STATE_PLAYING, hides the play button and the info, and hides the
            // controller once the current view work has finished.
            private void setOnPlay() {
                bannerMediaObserver.setMediaUiState(MediaUiState.STATE_PLAYING);
                playBtnOnBanner.setVisibility(View.GONE);

                // This is posted so that hideController() runs after the current view work, not inside the
                // state callback.
                playerView.post(() -> updatePlayerView());

                hideInfoUI();
            }

            @Override
            protected void onPlaybackEnded(Context context, Player player) {
                super.onPlaybackEnded(context, player);
                // Clearing playWhenReady after the end leaves the state at ENDED. The next
                // playVideo then passes resetPosition true, so the video restarts from zero.
                player.setPlayWhenReady(false);
            }

            @Override
            protected void onPlayingStateChanged(boolean playing, int state) {
                // Any non-playing change, such as buffering, a pause or the end, publishes
                // STATE_PAUSE, and the observer then pauses only if playback is still running.
                if (playing) {
                    setOnPlay();
                } else {
                    bannerMediaObserver.setMediaUiState(MediaUiState.STATE_PAUSE);
                }

                // Remember that playback was running, so a later pause can be reported once
                if (playing) {
                    wasPlaying = true;
                } else if (wasPlaying) {
                    // Example: playing true sets wasPlaying. A following false reports the pause
                    // once and resets the flag, so a second false in a row reports nothing.
                    onPlaybackPaused(context);
                    wasPlaying = false;
                }
            }

            @Override
            protected void onPlaybackStopped(Context context) {

            }

            private void updatePlayerView() {
                playerView.hideController();
            }
        };

        playerView = view.findViewById(R.id.playerView);
        // The controller is enabled, and its show and hide events reach onVisibilityChange.
        playerView.setPlayer(player);


        playerView.setUseController(true);
        playerView.setControllerVisibilityListener(this);

        playBtnOnBanner.setVisibility(View.VISIBLE);
        fullScreenBtn = view.findViewById(R.id.exo_full_screen);
        fullScreenBtn.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_fullscreen));
        fullScreenBtn.setOnClickListener(v -> {
            displayOnFullScreenView();
            AnalyticsEventLogger.logVideoEvent(
                    requireContext(),
                    EventName.VIDEO_FULL_SCREEN,
                    videoId,
                    analyticBundle,
                    null,
                    null
            );
            // After starting full screen, the shared state is set to match whether this inline
            // player is still running.
            if (player.isPlaying()) {
                bannerMediaObserver.setMediaUiState(MediaUiState.STATE_PLAYING);
            } else {
                bannerMediaObserver.setMediaUiState(MediaUiState.STATE_PAUSE);
            }
        });

        volumeBtn = view.findViewById(R.id.exo_volume);
        volumeBtn.setOnClickListener(v -> {
            // The muted flag comes from the live volume, and currentVolume is passed along for the
            // toggle.
            PlayerControlsKt.toggleVolume(player, volumeBtn, player.getVolume() == 0,
                currentVolume);
        });
        // Taps anywhere on the video container go to handleVideoTap instead of opening the banner
        // link.
        view.findViewById(R.id.videoContainer).setOnClickListener(v -> {
            handleVideoTap();
        });

        AudioAttributes trackSelectionParams =
                new AudioAttributes.Builder()
                        .setUsage(1)
                        .setContentType(3)
                        .build();

        // The id and bundle must be filled before setVideoInfo so that the listener's events carry
        // them.
        videoId = bannerModel.id;
        analyticBundle.putString(EventParameter.VIDEO_ID.getKey(), bannerModel.id);
        analyticBundle.putString(EventParameter.VIDEO_NAME.getKey(), bannerModel.title);
        analyticBundle.putString(EventParameter.VIDEO_URL.getKey(), bannerModel.videoUrl);

        // The second argument lets ExoPlayer manage audio focus for these attributes.
        player.setAudioAttributes(trackSelectionParams, true);
        currentVolume = player.getVolume();

        videoPlayerStateChangedListener.setVideoInfo(videoId, analyticBundle);
        // The listener is attached last, after the view, the buttons and the video info are ready.
        player.addListener(videoPlayerStateChangedListener);

    }

    /**
     * Title visibility stands in for "info shown": the observer sets it INVISIBLE while info is
     * hidden. If it is playing but not ready, a tap does nothing.
     */
    private void handleVideoTap() {
        // If the video is paused with the info shown, the tap shows the controls, hides the play
        // button and fades the info out.
        if (!player.isPlaying() && bannerTitle.getVisibility() == View.VISIBLE) {
            playerView.post(playerView::showController);
            playBtnOnBanner.setVisibility(View.GONE);
            hideInfoUI();
        } else if (!player.isPlaying() && bannerTitle.getVisibility() == View.INVISIBLE) {
            showBannerPlayButton();
            showInfoUI();
        } else if (player.isPlaying() && player.getPlaybackState() == Player.STATE_READY) {
            // Player is ready
            if (playerView.isControllerVisible()) {
                // While the video plays, each tap toggles the controller. Both calls are posted to
                // run after the current view work.
                playerView.post(playerView::hideController);
            } else {
                playerView.post(playerView::showController);
            }
        }
    }

    private void playVideo() {
        if (player != null) {
            // Without a validated email, the user only sees the validation dialog and no media is
            // loaded.
            if (!AppUtils.isEmailValidated(userModel)) {
                UiHelper.showValidationDialog(getContext());
            } else {
                String videoUrl = bannerModel.videoUrl;
                if (URLUtil.isValidUrl(videoUrl)) {
                    Uri uri = Uri.parse(videoUrl);
                    // The user agent string is built from the app name resource.
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(requireContext(),
                            com.google.android.exoplayer2.util.Util.getUserAgent(requireContext(),
                                    getStringFromResourceWrapper(R.string.app_name)));
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
                    // resetPosition is true only after the video ended. A paused video at 30 s
                    // gets false and continues near 30 s, while an ended one starts at 0.
                    player.setMediaSource(mediaSource, player.getPlaybackState() == Player.STATE_ENDED);
                    player.prepare();

                    // Show the video view and hide the play button
                    playerView.setVisibility(View.VISIBLE);
                    playBtnOnBanner.setVisibility(View.GONE);

                    // Start video playback
                    player.setPlayWhenReady(true);
                    // The "homepage" argument marks this play as started inline from the banner
                    // rather than from full screen.
                    AnalyticsEventLogger.logVideoEvent(
                            requireContext(),
                            EventName.VIDEO_PLAYED,
                            videoId,
                            analyticBundle,
                            "homepage",
                            null
                    );

                    // Hide the banner text while the video plays
                    hideInfoUI();
                }
            }
        }
    }

    private void launchBanner() {
        if (!AppUtils.isEmailValidated(userModel)) {
            UiHelper.showValidationDialog(getContext());
        } else {
            // useWeblink picks an external or internal-browser web link. Otherwise an in-app route
            // is used, which needs both a router and a non-null link.
            if (bannerModel.useWeblink) {
                if (getActivity() != null) {
                    // Link-opening errors are passed to Timber's error logger.
                    ExternalLinkHelper.openWebLink(
                        bannerModel.useInternalBrowser, getActivity(),
                        bannerModel.linkAddress, bannerModel.title,
                        Timber::e);
                }
            } else {
                FragmentRouter fragmentRouter = getFragmentRouter();
                if (fragmentRouter != null && bannerModel.link != null) {
                    fragmentRouter.startFragmentWithLink(bannerModel.link);
                }
            }

            // The event label is the link's content id, or null when the banner has no in-app
            // link.
            AnalyticsTracker.trackEvent(
                getContext(),
                EventName.HOME_PAGE_CAROUSAL_TAPPED.getKey(),
                EventCategory.HOME_PAGE.getKey(),
                bannerModel.link != null ?
                String.valueOf(bannerModel.link.contentId) : null);
        }

        // The title-pressed event is logged even when email validation failed, as long as a video
        // id was set.
        if (StringUtils.isNotBlank(videoId) && analyticBundle != null) {
            AnalyticsEventLogger.logVideoEvent(
                    requireContext(),
                    EventName.VIDEO_TITLE_PRESSED,
                    videoId,
                    analyticBundle,
                    null,
                    null
            );
        }

        // Leaving through the banner also sends setPlayWhenReady(false), whether or not validation passed.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Nothing extra is saved, because the banner is rebuilt from its arguments.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every return to the foreground; for banners without a video the button is
        // null and nothing happens.
        showBannerPlayButton();
    }

    private void showBannerPlayButton() {
        if (playBtnOnBanner != null) {
            // Posting defers the change until the button's queued view work has run.
            playBtnOnBanner.post(() -> playBtnOnBanner.setVisibility(View.VISIBLE));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the foreground pauses the inline video.
        PlayerControlsKt.pausePlayer(player);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PlayerControlsKt.releasePlayer(player);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The listener is removed before release so that no player callbacks reach it afterwards.
        // Nulling player makes the observer, the full-screen callback and playVideo skip their
        // player work.
        if (player != null) {
            player.removeListener(videoPlayerStateChangedListener);
            videoPlayerStateChangedListener.release();
            PlayerControlsKt.releasePlayer(player);
            player = null;
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // The controller appearing during or after playback (playing, or a position past zero) keeps the
        // title and text hidden. A fresh, never-played video leaves them shown.
        if (visibility == View.VISIBLE && (player.isPlaying() || player.getCurrentPosition() > 0)) {
            hideInfoUI();
        }
    }

    /**
     * Both containers fade over 200 ms. The published STATE_HIDE_INFO makes the observer set the
     * title and text INVISIBLE when a player exists.
     */
    private void hideInfoUI() {
        ViewExtensionsKt.fadeOut(textContainer, 200, null);
        ViewExtensionsKt.fadeOut(carouselContainer, 200, null);
        bannerMediaObserver.setMediaUiState(MediaUiState.STATE_HIDE_INFO);
    }

    /**
     * This mirrors hideInfoUI. STATE_DISPLAY_INFO makes the observer set the title and text
     * VISIBLE again and restore the gradient when the overlay is enabled.
     */
    private void showInfoUI() {
        ViewExtensionsKt.fadeIn(textContainer, 200, null);
        ViewExtensionsKt.fadeIn(carouselContainer, 200, null);
        bannerMediaObserver.setMediaUiState(MediaUiState.STATE_DISPLAY_INFO);
    }
}
