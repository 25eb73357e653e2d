/*
 * Lists news articles from the server in a RecyclerView and plays article videos inline through
 * one shared ExoPlayer. onViewCreated reads the arguments and config, builds the list and the
 * player, registers with NewsNotifier and requests news; the reply arrives in update, which fills
 * the adapter. The adapter reports each selected video through onSelectedHolderChanged, which
 * moves the single player onto that row's PlayerView, and the scroll listener stops playback when
 * that row leaves the visible range. The player outlives the view: it is built in initControls or
 * onStart and released in onDestroy, while listeners tied to the view are removed in
 * onDestroyView. A toolbar filter re-requests news by category.
 */
package com.dalteza.fusionapplication.feature.news;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.BuildingImageAdapter;
import com.dalteza.fusionapplication.data.model.response.Category;
import com.dalteza.fusionapplication.feature.categoryfilter.FragmentFilterCategory;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.feature.video.FullScreenVideoPlayerActivity;
import com.dalteza.fusionapplication.feature.video.VideoPlayerStateListener;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.CommonUtils;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsEventLogger;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import app.format.PlayerControlsKt;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import com.google.android.exoplayer2.audio.AudioAttributes;

import notifiers.NewsNotifier;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;

import theme.ThemeModel;

import timber.log.Timber;

public class FragmentNews extends CbreFragment implements Observer, PlayerControlView.VisibilityListener, NewsAdapter.NewsActionListener {

    /**
     * currentNewsVH is updated on every selection. currentHolder changes only when
     * onSelectedHolderChanged actually moves the player to a new row, and the title visibility
     * callbacks act on currentHolder.
     */
    private NewsAdapter.NewsViewHolder currentHolder, currentNewsVH;
    private PlayerView currentPlayerView;
    private ProgressBar progressBar_news;
    /**
     * Player volume read during setup; it is the level restored on unmute and is passed to the
     * full-screen player.
     */
    private float currentVolume = 0.f;
    private BuildingImageAdapter.BuildingImageViewHolder currentVideoVH;
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory;
    private AudioAttributes audioAttributes;
    private boolean isVideoPlaying = false;
    /**
     * Last controller visibility reported by onVisibilityChange; the playing-state listener
     * re-shows the title on pause only when the controls are not visible.
     */
    private int videoControlVisibility = View.VISIBLE;
    /**
     * Adapter position of the selected video row. Before any selection it is -1, which is below
     * every visible position, so every scroll takes the stop branch and only pauses the idle
     * player.
     */
    private int rvPositionPlayingVideo = -1;
    private String videoId;
    /**
     * Created once in onViewCreated and reused; its video keys are overwritten on each selection
     * and passed to analytics and the full-screen activity.
     */
    private Bundle analyticBundle;
    private String category;
    private ArrayList<Category> categories;
    /**
     * Article id from the arguments; when it is non-empty it takes precedence over category in
     * makeCallToAPI.
     */
    private String newsIdToQuery;
    private RecyclerView rvNews;
    private VideoPlayerStateListener videoPlayerStateChangedListener;
    private RecyclerView.LayoutManager layoutManager;
    private ThemeModel themeModel;
    private String screenTitle;

    private void addObserver() {
        NewsNotifier.getInstance().addObserver(this);
    }

    private void clearDataInView() {
        rvNews.setAdapter(null);
    }

    private void deleteObserver() {
        NewsNotifier.getInstance().deleteObserver(this);
    }

    private void getDataFromArguments() {
        themeModel = cbreConfig.getTheme();
        // The names of these categories fill the filter list, and their ids go into the request.
        categories = cbreConfig.getBuildingData().newsCategories;
        // requireArguments throws if no arguments were set; newInstance always sets them.
        Bundle arguments = requireArguments();
        category = arguments.getString("category");
        newsIdToQuery = arguments.getString("newsid_key");
        screenTitle = arguments.getString("title");
    }

    private void initControls() {

        String title = null;
        // The title is the explicit argument if present, otherwise the menu entry with action
        // "latest_news", otherwise the string resource.
        if (CommonUtils.isNotBlank(screenTitle)) {
            title = screenTitle;
        } else {
            MenuModel menuModel = UiHelper.findMenuByAction(requireContext(), "latest_news");
            title = menuModel != null ? menuModel.title : getStringFromResourceWrapper(R.string.latest_news);
        }
        cbreToolbar.setTitle(title);

        // The filter icon appears only when the arguments fixed no category and the config has at
        // least one category.
        if (!CommonUtils.isNotBlank(category) && CommonUtils.hasItems(categories)) {
            cbreToolbar.setMenuIcon(R.drawable.ic_filter);
            cbreToolbar.setOnMenuClickListener(() -> {
                FragmentActivity activity = getActivity();
                // Cleared before picking, so the new request filters by category instead of by the
                // single article the screen was opened with.
                newsIdToQuery = "";
                if (activity != null) {
                    ArrayList<String> list = new ArrayList<>();
                    // The "all" entry is placed first, ahead of the category names in config
                    // order.
                    list.add(getStringFromResourceWrapper(R.string.common_all));
                    for (Category cat : categories) {
                        list.add(cat.getName());
                    }
                    FragmentFilterCategory filter = FragmentFilterCategory.newInstance(list);
                    filter.show(activity.getSupportFragmentManager(), filter.getTag());
                    filter.setOnCategorySelectedListener((category, position) -> {
                        // Empties the list before the new request so old items are not shown while
                        // it loads.
                        clearDataInView();
                        // The picked name is mapped back to an id by the first exact name match.
                        // If no name matches, categoryId stays null and makeCallToAPI sends no
                        // category key.
                        String categoryId = null;
                        for (Category cat : categories) {
                            if (cat.getName().equals(category)) {
                                categoryId = String.valueOf(cat.getId());
                                break;
                            }
                        }
                        makeCallToAPI(categoryId, newsIdToQuery);
                    });
                }
            });
        }

        View view = requireView();
        progressBar_news = view.findViewById(R.id.progressBar_news);
        rvNews = view.findViewById(R.id.rvNews);

        layoutManager = new LinearLayoutManager(getActivity());
        rvNews.setLayoutManager(layoutManager);

        // The cast holds because a LinearLayoutManager was set just above.
        final LinearLayoutManager rvLayoutManager = (LinearLayoutManager) rvNews.getLayoutManager();
        rvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = rvLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = rvLayoutManager.findLastVisibleItemPosition();
                // Example: the playing row is 2 and rows 4 to 7 are visible, so 2 < 4 and playback
                // stops. Setting currentPlayerView to null sends the next selection down the
                // first-attach path in onSelectedHolderChanged.
                if (rvPositionPlayingVideo < firstVisibleItem ||
                        rvPositionPlayingVideo > lastVisibleItem) {
                    // stop video
                    player.setPlayWhenReady(false);
                    if (currentPlayerView != null) {
                        currentPlayerView.setPlayer(null);
                    }
                    currentPlayerView = null;
                    if (currentNewsVH != null) {
                        if (currentVideoVH != null) {
                            currentVideoVH.onPlaybackStopped();
                        }
                        currentNewsVH.titleView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The player is created with the first view and kept when the view is recreated. onStart
        // creates one only if it is still null.
        if (player == null) {
            // Built here only on the first view; on a recreated view the existing player is
            // reused.
            player =  new SimpleExoPlayer.Builder(requireContext()).build();
        }
        // A new listener is made for each view and is removed and released in onDestroyView, so
        // recreated views do not pile listeners onto the kept player.
        videoPlayerStateChangedListener = new VideoPlayerStateListener(player, requireContext()) {
            @Override
            protected void onPlayingStateChanged(boolean playing, int state) {
                // The title is hidden while playing. On stop it returns only if the controls are
                // hidden, because visible controls keep it hidden through onVisibilityChange.
                isVideoPlaying = playing;
                if (playing && currentHolder != null) {
                    currentHolder.titleView.setVisibility(View.GONE);
                } else if (!playing && currentHolder != null && videoControlVisibility != View.VISIBLE) {
                    currentHolder.titleView.setVisibility(View.VISIBLE);
                }
            }
        };

        audioAttributes = new AudioAttributes.Builder()
                .setUsage(1)
                .setContentType(3)
                .build();

        // Kept so onSelectedHolderChanged can build a media source for each selected video.
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(requireContext(),
                com.google.android.exoplayer2.util.Util.getUserAgent(requireContext(), getStringFromResourceWrapper(R.string.app_name)));

        // Passing true makes the player handle audio focus itself.
        player.setAudioAttributes(audioAttributes, true);

        currentVolume = player.getVolume();

        player.addListener(videoPlayerStateChangedListener);
    }

    private void makeCallToAPI(String category, String newsId) {
        // The body runs only when checkNetwork lets it run. It shows the spinner, and update hides
        // it when the notifier answers.
        UiHelper.checkNetwork(getContext(), () -> {
            progressBar_news.setVisibility(View.VISIBLE);
            JSONObject paramObject = new JSONObject();
            try {
                // An article id wins over a category; with neither, the parameter object is sent
                // empty.
                if (newsId != null && !newsId.equals("")) {
                    paramObject.put("itemid", newsId);
                } else if (CommonUtils.isNotBlank(category)) {
                    paramObject.put("category", category);
                }
            } catch (JSONException e) {
                Timber.e(e);
            }
            ApiManager.getInstance().fetchNews(getActivity(), paramObject);
        });
    }

    public static FragmentNews newInstance(String title, String newsid, String category) {
        FragmentNews fragment = new FragmentNews();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("newsid_key", newsid);
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    private void setDataInView(NewsModel news) {

        // True only when the reply holds exactly one article; the adapter receives this as a flag.
        boolean hasSingleArticle = news != null && CommonUtils.hasItems(news.listNews) && news.listNews.size() == 1;
        NewsAdapter adapter = new NewsAdapter(news, themeModel, rvNews, layoutManager, hasSingleArticle);
        adapter.setListener(FragmentNews.this);
        rvNews.setAdapter(adapter);
    }

    @Override
    protected boolean onBackPressed() {
        // Sets the bottom navigation to home before the default back handling.
        setBottomNavigationbarHomeChecked();
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteObserver();
        // The player is released here rather than in onDestroyView because it is kept across view
        // recreation.
        PlayerControlsKt.releasePlayer(player);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter and the listener tied to this view; the player stays for a recreated
        // view.
        rvNews.setAdapter(null);
        if (player != null) {
            player.removeListener(videoPlayerStateChangedListener);
            videoPlayerStateChangedListener.release();
        }
    }

    @Override
    public void onFullScreenClicked(BuildingImageAdapter.BuildingImageViewHolder holder) {
        this.currentVideoVH = holder;
        // Hands the current position, saved volume, mute state and media source to the full-screen
        // activity. The callback seeks the inline player to the position passed back.
        FullScreenVideoPlayerActivity.Companion.launchFromMediaSource(
                this,
                player.getCurrentPosition(),
                currentVolume,
                player.getVolume() == 0,
                videoId,
                mediaSource,
                analyticBundle,
                aLong -> {
                    player.seekTo(aLong);
                    return Unit.INSTANCE;
                });
        AnalyticsEventLogger.logEvent(requireContext(), EventName.VIDEO_FULL_SCREEN, videoId, analyticBundle, null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; onResume does not restart playback.
        PlayerControlsKt.pausePlayer(player);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // Shows the bottom navigation each time this screen resumes inside MainActivity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setBottomNavigationVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a media source from the article's video URL, records the selection and analytics
     * data, and then takes one of three paths. If a player view is bound and the same row was
     * reselected, or no video holder was given, it only resumes playback, which keeps the
     * position. If a different row was chosen, it unbinds the old view, binds the new one, loads
     * the new source and plays. If no view is bound, as on the first selection or after scrolling
     * away, it loads the source and binds and plays only when a video holder was given.
     */
    @Override
    public void onSelectedHolderChanged(BuildingImageAdapter.BuildingImageViewHolder previousVideoVH,
                                        BuildingImageAdapter.BuildingImageViewHolder currentVideoVH,
                                        NewsAdapter.NewsViewHolder previousHolder,
                                        NewsAdapter.NewsViewHolder currentNewsVH,
                                        ArticleModel newsModel, int position) {
        rvPositionPlayingVideo = position;
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(newsModel.videoUrl)));
        this.currentNewsVH = currentNewsVH;
        this.currentVideoVH = currentVideoVH;
        videoId = newsModel.id;
        analyticBundle.putString(EventParameter.VIDEO_ID.getKey(), newsModel.id);
        analyticBundle.putString(EventParameter.VIDEO_NAME.getKey(), newsModel.title);
        analyticBundle.putString(EventParameter.VIDEO_URL.getKey(), newsModel.videoUrl);
        videoPlayerStateChangedListener.setVideoData(videoId, analyticBundle);
        if (currentPlayerView != null) {
            if (currentHolder == currentNewsVH || currentVideoVH == null) {
                player.setPlayWhenReady(true);
                AnalyticsEventLogger.logEvent(requireContext(), EventName.VIDEO_PLAYED, videoId, analyticBundle, "news", null);
            } else {
                currentPlayerView.setPlayer(null);
                currentPlayerView = currentVideoVH.getPlayerView();
                currentPlayerView.setControllerVisibilityListener(this);
                currentVideoVH.getPlayerView().setPlayer(player);
                player.setMediaSource(mediaSource);
                player.prepare();
                currentVideoVH.onPlaybackStarted();
                player.setPlayWhenReady(true);
                AnalyticsEventLogger.logEvent(requireContext(), EventName.VIDEO_PLAYED, videoId, analyticBundle, "news", null);
                // The previous row's video is told to stop, and currentHolder moves, only when a
                // holder was already set and the previous row differs from the new one.
                if (currentHolder != null) {
                    if (previousHolder != currentNewsVH) {
                        if (previousVideoVH != null) {
                            previousVideoVH.onPlaybackStopped();
                        }
                        currentHolder = currentNewsVH;
                    }
                }
            }
        } else {
            player.setMediaSource(mediaSource);
            player.prepare();
            if(currentVideoVH != null){
                currentPlayerView = currentVideoVH.getPlayerView();
                currentPlayerView.setControllerVisibilityListener(this);
                currentHolder = currentNewsVH;
                currentVideoVH.onPlaybackStarted();
                currentVideoVH.getPlayerView().setPlayer(player);
                player.setPlayWhenReady(true);
                AnalyticsEventLogger.logEvent(requireContext(), EventName.VIDEO_PLAYED, videoId, analyticBundle, "news", null);
            }
        }
        // The previous row's title is shown again on every selection, whichever path ran.
        if(previousHolder != null){
            previousHolder.titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // initControls in onViewCreated normally builds the player first, so this builds one only
        // if it is still null.
        if (player == null) {
            player =  new SimpleExoPlayer.Builder(requireContext()).build();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromArguments();
        analyticBundle = new Bundle();
        initControls();
        addObserver();
        // Sends the article id when it is non-empty and null otherwise; the category is passed in
        // both cases.
        if (newsIdToQuery != null && !newsIdToQuery.equals("")) {
            makeCallToAPI(category, newsIdToQuery);
        } else {
            makeCallToAPI(category, null);
        }
        //analytics
        AnalyticsTracker.trackScreen(getActivity(), ScreenName.NEWS_FEED.getKey());
        AnalyticsTracker.trackEvent(getContext(), EventName.NEWS_VIEWED.getKey(), EventCategory.NEWS.getKey(), null);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        videoControlVisibility = visibility;
        if (isVideoPlaying) {
            currentHolder.getTitleView().setVisibility(View.GONE);
        } else if (visibility == View.VISIBLE) {
            currentHolder.getTitleView().setVisibility(View.GONE);
        } else {
            currentHolder.getTitleView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVolumeBtnClicked(BuildingImageAdapter.BuildingImageViewHolder holder) {
        // A volume of exactly 0 counts as muted; toggleMute receives the saved currentVolume as
        // the level to restore.
        boolean isMuted = player.getVolume() == 0.f;
        PlayerControlsKt.toggleMute(player, holder.getVolumeButton(), isMuted, currentVolume);
    }

    @Override
    public void update(Observable o, Object arg) {

        if (o instanceof NewsNotifier) {
            // The spinner is hidden on every notifier update, including a null one, which
            // otherwise does nothing.
            progressBar_news.setVisibility(View.GONE);
            if (arg == null) {
                return;
            }
            NewsModel newsModel = (NewsModel) arg;
            if (newsModel.status.equals("success")) {
                // A successful reply with no articles shows a fixed message and leaves the list as
                // it was, which is empty after a filter change.
                if (newsModel.listNews != null && newsModel.listNews.size() > 0) {
                    setDataInView(newsModel);
                } else {
                    showError("There are no current news items.");
                }
            } else {
                showError(newsModel.message);
            }
        }
    }
}
