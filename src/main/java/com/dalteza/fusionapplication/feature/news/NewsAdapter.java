/*
 * Binds news articles into RecyclerView rows, each with a horizontal media strip, title, view
 * count, HTML body, link button and external links. In list mode a row shows its subtitle until
 * its read button is tapped. The open article's id is kept in expandedArticleId, so a single
 * article stays open and a recycled row gets its state back on rebind, while collapseExpanded
 * closes the row opened before. In single-article mode each bound row is shown fully open. Opening
 * an article posts a read notice through ApiManager, logs analytics events and smooth-scrolls the
 * row to the top, and media taps go to a NewsActionListener set with setListener.
 */
package com.dalteza.fusionapplication.feature.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.BuildingImageAdapter;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.ExternalLinksView;
import com.dalteza.fusionapplication.data.model.ExternalLinks;
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.DateTimeUtil;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.format.AppFormattingKt;
import app.format.ViewExtensionsKt;
import theme.ThemeModel;

/**
 * Declared with the raw adapter type, so onBindViewHolder casts each holder to NewsViewHolder;
 * this holds because onCreateViewHolder creates only that type.
 */
public class NewsAdapter extends RecyclerView.Adapter {

    /**
     * Assigned by reference from the NewsModel given to the constructor, and adapter positions
     * index into it directly.
     */
    private ArrayList<ArticleModel> articles;
    /**
     * When true, each row is bound open with its read button hidden, so it cannot be collapsed.
     */
    private boolean singleArticleMode;
    private ThemeModel themeConfig;
    private NewsActionListener listener;
    /**
     * previousHolder is the row last opened by a tap, which collapseExpanded closes;
     * selectedHolder is the row whose media last reported a play tap.
     */
    private NewsViewHolder previousHolder, selectedHolder;
    /**
     * Id of the open article, or null when none is open; matched by id rather than position so the
     * state follows the article when holders are recycled.
     */
    private String expandedArticleId = null;
    /**
     * Adapter position of the row last opened by a tap; -1 until the first such tap, and not reset
     * when that article is closed.
     */
    private int expandedPosition = -1;
    /**
     * Read button background taken from the first bound row that has one; collapsing restores it,
     * since opening sets the background to null.
     */
    private Drawable defaultBackground;
    /**
     * Inner media holder at position 0 of the row that last reported a play tap; null until the
     * first play.
     */
    private BuildingImageAdapter.BuildingImageViewHolder selectedMediaHolder;
    private RecyclerView recyclerView;
    /**
     * Starts the smooth scroll that brings an opened row to the top.
     */
    private RecyclerView.LayoutManager layoutManager;

    public NewsAdapter(NewsModel newsData, ThemeModel themeConfig, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, boolean singleArticleMode) {

        this.articles = newsData.listNews;
        this.themeConfig = themeConfig;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.singleArticleMode = singleArticleMode;

    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
        Context context = holder.itemView.getContext();

        // Each bind builds and attaches a new media adapter for this row's images.
        setupImages(context, newsViewHolder.imageList, position, newsViewHolder);

        newsViewHolder.titleView.setText(articles.get(position).title);

        newsViewHolder.viewCountView.setText(articles.get(position).viewCount);
        // Uses the article's own label when it has non-blank text, else the generic link_to
        // string.
        if (AppUtils2.isNotBlank(articles.get(position).moreInfoLabel)) {
            newsViewHolder.getLinkToButton().setText(articles.get(position).moreInfoLabel);
        } else {
            newsViewHolder.getLinkToButton().setText(context.getString(R.string.link_to));
        }

        // The click lambdas capture position at bind time (the lint warning about this is
        // suppressed), so they act on the article last bound to this holder.
        newsViewHolder.getLinkToButton().setOnClickListener(view -> onLinkClicked(position, view));

        // Set once; later rows reuse this first background so setExpanded can put it back after
        // clearing it.
        if (defaultBackground == null && newsViewHolder.getReadArticleButton().getBackground() != null) {
            defaultBackground = newsViewHolder.getReadArticleButton().getBackground();
        }

        // In single-article mode the article is always shown expanded and cannot be collapsed
        if (singleArticleMode) {
            newsViewHolder.getReadArticleButton().setVisibility(View.GONE);

            setHtmlText(newsViewHolder.bodyView, articles.get(position).body);

            if (articles.get(position).link != null){
                newsViewHolder.getLinkToButton().setVisibility(View.VISIBLE);
            }

            // Shown here, but bindExternalLinks hides it again when the article has no links.
            newsViewHolder.getExternalLinksView().setVisibility(View.VISIBLE);
            bindExternalLinks(context, holder, position);

            // Each bind in this mode posts a read notice and logs a read event, rebinds of the
            // same row included.
            markAsRead(context, articles.get(position).id);
            trackNewsRead(context, articles.get(position).id, articles.get(position).title, "");

            // SNAP_TO_START makes the scroll stop with the row's top edge at the top of the list,
            // not merely on screen.
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };

            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);

            recyclerView.scrollTo(0, 0);

            expandedArticleId = articles.get(position).id;

        } else {

            // The name is the inverse of its meaning: true when this row is not the open article,
            // which setExpanded treats as collapse. Example: expandedArticleId 7 and row id 7 give
            // false and the full body; row id 9 gives true and the subtitle.
            boolean isExpanded = !Objects.equals(expandedArticleId, articles.get(position).id);
            setExpanded(context, isExpanded, newsViewHolder, position);

            newsViewHolder.getReadArticleButton().setOnClickListener(view -> onItemClicked(position, context, newsViewHolder, view));
        }
    }

    // When isExpanded is true the article is shown collapsed (subtitle only), otherwise its full body is shown
    private void setExpanded(Context context, boolean isExpanded, NewsViewHolder holder, int position) {
        // Open branch: full body, a black underlined button with no background, and the link
        // button and external links shown.
        if (!isExpanded) {
            setHtmlText(holder.bodyView, articles.get(position).body);

            holder.getReadArticleButton().setText(context.getResources().getString(R.string.minimize));
            holder.getReadArticleButton().setBackground(null);
            holder.getReadArticleButton().setTextColor(Color.BLACK);
            // ORs the underline flag into the current flags so the other paint flags stay set.
            holder.getReadArticleButton().setPaintFlags(holder.getReadArticleButton().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The link button is only made visible here, so without a link it keeps whatever
            // visibility it had.
            if(articles.get(position).link != null){
                holder.getLinkToButton().setVisibility(View.VISIBLE);
            }
            holder.getExternalLinksView().setVisibility(View.VISIBLE);
            bindExternalLinks(context, holder, position);
        } else {
            // Clears every paint flag, the underline added on opening among them.
            holder.getReadArticleButton().setPaintFlags(0);
            // defaultBackground is whatever onBindViewHolder captured, and is null if no read
            // button had a background yet.
            holder.getReadArticleButton().setBackground(defaultBackground);
            if (themeConfig.buttonTextColor != null) {
                holder.getReadArticleButton().setTextColor(themeConfig.buttonTextColor);
            } else {
                holder.getReadArticleButton().setTextColor(Color.WHITE);
            }
            setHtmlText(holder.bodyView, articles.get(position).subTitle);
            holder.getReadArticleButton().setText(articles.get(position).readMoreLabel);
            // While collapsed, both link views are hidden whatever the article holds.
            holder.getLinkToButton().setVisibility(View.GONE);
            holder.getExternalLinksView().setVisibility(View.GONE);
        }
    }

    /**
     * Called just before a new article is opened, relying on expandedPosition and previousHolder
     * describing the row opened last.
     */
    private void collapseExpanded(Context context, int position, NewsViewHolder newsViewHolder) {
        // -1 means no earlier article has been opened through a tap. Otherwise the earlier holder,
        // if it still shows that position, is collapsed before the new position and holder are recorded.
        if (expandedPosition != -1 && previousHolder != null && previousHolder.getAdapterPosition() == expandedPosition) {
            setExpanded(context, true, previousHolder, expandedPosition);
        }
        expandedPosition = position;
        previousHolder = newsViewHolder;
    }

    /**
     * With a blank url, logs NEWS_READ with the article id and name. With a non-blank url it logs
     * EXTERNAL_LINK_TAPPED with the url as link type, the news origin, the name and the current
     * time from DateTimeUtil.formatIsoDate.
     */
    private void trackNewsRead(Context context, String id, String title, String url) {

        Bundle bundle = new Bundle();
        bundle.putString(EventParameter.ARTICLE_ID.getKey(), id);
        bundle.putString(EventParameter.ARTICLE_NAME.getKey(), title);

        if (AppUtils2.isNotBlank(url)){
            // A fresh Bundle drops the article id put above.
            bundle = new Bundle();
            bundle.putString(EventParameter.LINK_TYPE.getKey(), url);
            bundle.putString(EventParameter.ORIGIN.getKey(),EventParameter.NEWS.getKey());
            bundle.putString(EventParameter.ARTICLE_NAME.getKey(), title);
            bundle.putString(EventParameter.DATE.getKey(), DateTimeUtil.formatIsoDate(Calendar.getInstance().getTime()));
            AnalyticsTracker.logEvent(context, EventName.EXTERNAL_LINK_TAPPED.getKey(), bundle);
        } else {
            AnalyticsTracker.logEvent(context, EventName.NEWS_READ.getKey(), bundle);
        }
    }

    /**
     * Sends an object holding newsid through ApiManager.postNewsViewed; if put throws, the trace
     * is printed and the object is still posted.
     */
    private static void postNewsRead(String id, Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newsid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiManager.getInstance().postNewsViewed(context, jsonObject);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view itself; passing the parent
        // still lets the row's layout params be resolved.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news, parent, false);
        // Every row uses the same layout, so viewType is not read.
        return new NewsViewHolder(itemView);
    }

    /**
     * Resolves the hosting activity from the clicked view as a FragmentRouter; openLink does
     * nothing if that gives null.
     */
    private void onLinkClicked(int position, View view){
        FragmentRouter fragmentRouter = ViewExtensionsKt.findActivity(view);
        openLink(fragmentRouter, position);
    }

    /**
     * Toggles the tapped row. Example: with A open, tapping B finds isExpanded false, so
     * collapseExpanded closes A, B is marked read and tracked, expandedArticleId becomes B and
     * setExpanded(false) shows B's body; tapping B again finds true, clears the id and collapses
     * it.
     */
    private void onItemClicked(int position, Context context, NewsViewHolder newsViewHolder, View view) {
        // Here true does mean open, the reverse of the flag in onBindViewHolder; passing it
        // straight on makes an open row collapse and a closed one open.
        boolean isExpanded = Objects.equals(expandedArticleId, articles.get(position).id);
        boolean isEmailValidated = AppUtils.isEmailValidated(UiHelper.getAppComponent(context).getCurrentUser());

        // Unverified users are asked to validate before they can open an article
        if (!isEmailValidated) {
            UiHelper.showValidationDialog(context);
        } else {
            if (!isExpanded) {
                collapseExpanded(context, position, newsViewHolder);
                markAsRead(context, articles.get(position).id);
                trackNewsRead(context, articles.get(position).id, articles.get(position).title, "");
                // A third event, categorized under news, besides the ones logged by trackNewsRead.
                AnalyticsTracker.logCategorizedEvent(context, EventName.NEWS_TAPPED.getKey(),
                        EventCategory.NEWS.getKey(), articles.get(position).id);

                expandedArticleId = articles.get(position).id;

                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };

                smoothScroller.setTargetPosition(position);
                layoutManager.startSmoothScroll(smoothScroller);

                recyclerView.scrollTo(0, 0);
            } else {
                // expandedPosition and previousHolder are left as they are; the next opening tap
                // rechecks the holder's position before collapsing it.
                expandedArticleId = null;
            }

            setExpanded(context, isExpanded, newsViewHolder, position);
        }
    }

    /**
     * Delegates opening and tracking to ExternalLinkHelper, passing the article title under the
     * article-name key, the news origin and category, and the article id.
     */
    private void onExternalLinkClicked(Context context, int position, ExternalLinksFieldsModel link) {
        ExternalLinkHelper.openExternalLink(context,
                link,
                EventParameter.ARTICLE_NAME.getKey(),
                articles.get(position).title,
                EventParameter.NEWS.getKey(),
                EventCategory.NEWS.getKey(),
                articles.get(position).id,
                null);
    }

    /**
     * externalLinks is dereferenced directly, so it must be non-null for any article shown open.
     * The view is visible only when the link list has items, and each link tap goes to
     * onExternalLinkClicked with this row's bind-time position.
     */
    private void bindExternalLinks(Context context, RecyclerView.ViewHolder holder, int position) {
        ExternalLinks externalLinks = articles.get(position).externalLinks;

        NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
        newsViewHolder.getExternalLinksView().setVisibility(AppUtils2.hasItems(externalLinks.getLinks()) ? View.VISIBLE : View.GONE);
        newsViewHolder.getExternalLinksView().setLinks(externalLinks, model -> onExternalLinkClicked(context, position, model));
    }

    /**
     * Passes the text through AppFormattingKt.stripHtmlIndent and renders the result with
     * setHtmlWithLinks.
     */
    private void setHtmlText(CustomTextView view, String text) {
        ViewExtensionsKt.setHtmlWithLinks(view, AppFormattingKt.stripHtmlIndent(text), null);
    }

    /**
     * Hands postNewsRead to UiHelper.checkNetwork as a callback instead of posting directly.
     */
    private void markAsRead(Context context, String id) {
        UiHelper.checkNetwork(context, () -> postNewsRead(id, context));
    }

    /**
     * Returns early when the article has no link; a null router also leaves the tap without
     * effect.
     */
    private void openLink(FragmentRouter fragmentRouter, int position) {
        if (articles.get(position).link == null){return;}

        if (fragmentRouter != null){
            fragmentRouter.startFragmentWithLink(articles.get(position).link);
        }

    }

    /**
     * Must be set before any media callback fires, since the callbacks built in setupImages call
     * the listener directly.
     */
    public void setListener(NewsActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives media events from every row's inner image list; onSelectedHolderChanged gets both
     * the previous and the current media and news holders.
     */
    public interface NewsActionListener {
        void onSelectedHolderChanged(BuildingImageAdapter.BuildingImageViewHolder previousMediaHolder, BuildingImageAdapter.BuildingImageViewHolder currentMediaHolder, NewsViewHolder previousHolder, NewsViewHolder currentHolder, ArticleModel article, int position);
        void onVolumeBtnClicked(BuildingImageAdapter.BuildingImageViewHolder holder);
        void onFullScreenClicked(BuildingImageAdapter.BuildingImageViewHolder holder);
    }

    /**
     * Uses listImages when it is non-null and non-empty, otherwise a one-item list holding image.
     * Example: an empty listImages and a set image give a list of that image alone.
     */
    private void setupImages(Context context, RecyclerView rvImages, int position, NewsViewHolder holder) {
        ArrayList images = (articles.get(position).listImages != null && articles.get(position).listImages.size() > 0) ?
                articles.get(position).listImages : new ArrayList<>(Collections.singletonList(articles.get(position).image));

        // hasVideo is true only when URLUtil accepts videoUrl as a valid URL; the media adapter
        // receives this flag.
        boolean hasVideo = URLUtil.isValidUrl(articles.get(position).videoUrl);
        BuildingImageAdapter imageAdapter = new BuildingImageAdapter(images, themeConfig, rvImages, hasVideo, new BuildingImageAdapter.VideoActionListener() {
            @Override
            public void onVolumeClicked() {
                // Each callback looks up the inner holder at adapter position 0, the first item of
                // this row's media list.
                BuildingImageAdapter.BuildingImageViewHolder currentMediaHolder = (BuildingImageAdapter.BuildingImageViewHolder) holder.imageList.findViewHolderForAdapterPosition(0);
                listener.onVolumeBtnClicked(currentMediaHolder);
            }

            @Override
            public void onPlayClicked() {
                BuildingImageAdapter.BuildingImageViewHolder currentMediaHolder = (BuildingImageAdapter.BuildingImageViewHolder) holder.imageList.findViewHolderForAdapterPosition(0);
                // Reports the previously selected pair (null on the first play) along with the
                // current one, then stores the current pair for the next play tap.
                listener.onSelectedHolderChanged(selectedMediaHolder, currentMediaHolder, selectedHolder, holder, articles.get(position), position);
                selectedMediaHolder = currentMediaHolder;
                selectedHolder = holder;
            }

            @Override
            public void onFullScreenClicked() {
                BuildingImageAdapter.BuildingImageViewHolder currentMediaHolder = (BuildingImageAdapter.BuildingImageViewHolder) holder.imageList.findViewHolderForAdapterPosition(0);
                listener.onFullScreenClicked(currentMediaHolder);
            }
        });
        // A new horizontal layout manager is set on every bind along with the new adapter.
        rvImages.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvImages.setAdapter(imageAdapter);
    }

    /**
     * Non-static inner class because its constructor reads the adapter's themeConfig to style each
     * row once, at creation.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView titleView, viewCountView, bodyView;
        RecyclerView imageList;
        private CustomButton readArticleButton;
        private ExternalLinksView externalLinksView;
        private CustomButton linkToButton;

        public NewsViewHolder(View itemView) {

            super(itemView);

            imageList = itemView.findViewById(R.id.rvImage);
            // themeConfig.imageMargin, truncated to int, fills the first three margin arguments
            // and the last is 0.
            UiHelper.setFrameMargins(imageList, (int) themeConfig.imageMargin,
                    (int) themeConfig.imageMargin,
                    (int) themeConfig.imageMargin,
                    (int) 0);

            // A positive imageHeight overrides the layout's height, truncated, so 180.9 becomes
            // 180; zero or less keeps the layout value. requestLayout applies the change.
            if (themeConfig.imageHeight > 0){
                imageList.getLayoutParams().height = (int) themeConfig.imageHeight;
                imageList.requestLayout();
            }

            titleView = itemView.findViewById(R.id.tvTitle);
            readArticleButton = itemView.findViewById(R.id.btnReadArticle);

            bodyView = itemView.findViewById(R.id.tvArticle);
            bodyView.setLinkTextColor(themeConfig.linkTextColor);

            viewCountView = itemView.findViewById(R.id.tvViews);
            // Tints the eye drawable resource with the theme, once per created holder.
            UiHelper.tintResourceWithTheme(R.drawable.eye, itemView.getContext(), themeConfig);

            externalLinksView = itemView.findViewById(R.id.externalLinksView);
            linkToButton = itemView.findViewById(R.id.btnLinkTo);
        }

        public CustomTextView getTitleView() {
            return titleView;
        }

        /**
         * Private, yet the enclosing adapter can call it because it is the outer class.
         */
        private CustomButton getReadArticleButton() {
            return readArticleButton;
        }

        private ExternalLinksView getExternalLinksView() {
            return externalLinksView;
        }

        private CustomButton getLinkToButton() { return linkToButton; }
    }
}
