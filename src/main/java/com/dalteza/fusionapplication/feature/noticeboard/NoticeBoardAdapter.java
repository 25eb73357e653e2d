/*
 * Binds each notice of a NoticeBoardModel into a row_noticeboard row. The adapter keeps a
 * reference to the model's listNotices, so the item count and the rows follow that list. The view
 * holder is an inner class and reads the adapter's themeModel to set the link colour and the
 * bottom-panel padding once per row view. onBindViewHolder fills the text fields, shows the
 * contact heading only when there is some contact detail, and sends taps on external links to
 * ExternalLinkHelper along with the notice's title and id.
 */
package com.dalteza.fusionapplication.feature.noticeboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.ExternalLinksView;
import com.dalteza.fusionapplication.data.model.ExternalLinks;
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;

import java.util.ArrayList;

import app.format.ViewExtensionsKt;

import theme.ThemeModel;

public class NoticeBoardAdapter extends RecyclerView.Adapter<NoticeBoardAdapter.NoticeViewHolder> {
    /**
     * Same list object as the model's listNotices; it is not copied.
     */
    ArrayList<NoticesModel> notices;
    ThemeModel themeModel;

    public NoticeBoardAdapter(ThemeModel themeModel, NoticeBoardModel noticeBoardModel) {
        this.themeModel = themeModel;
        this.notices = noticeBoardModel.listNotices;
    }

    /**
     * Passes the notice title and id, plus the notice-board analytics keys, so the helper can both
     * open the link and record which notice it came from.
     */
    private static void openLinkFromNotice(NoticeViewHolder holder, NoticesModel item, ExternalLinksFieldsModel externalLinksFieldsModel) {
        ExternalLinkHelper.handleExternalLink(
                holder.itemView.getContext(),
                externalLinksFieldsModel,
                EventParameter.NOTICE_TITLE.getKey(),
                item.title,
                EventParameter.NOTICE_BOARD.getKey(),
                EventCategory.NOTICEBOARD.getKey(),
                item.noticeId,
                null
        );
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        // Rows are recycled, so every field is set on each bind, and the visibility of each
        // optional part is set both ways.
        NoticesModel noticesModel = notices.get(position);
        holder.labelText.setText(noticesModel.label);
        holder.titleText.setText(noticesModel.title);
        holder.descriptionText.setText(noticesModel.description);

        // The heading shows if at least one of name, email or mobile is non-blank. For example,
        // only an email present still shows the heading.
        if (AppUtils2.isNotBlank(noticesModel.name)
                || AppUtils2.isNotBlank(noticesModel.email)
                || AppUtils2.isNotBlank(noticesModel.mobile)) {
            holder.contactHeading.setVisibility(View.VISIBLE);
        } else {
            holder.contactHeading.setVisibility(View.GONE);
        }
        ViewExtensionsKt.setTextOrGone(holder.contactName, noticesModel.name);
        ViewExtensionsKt.setTextOrGone(holder.contactEmail, noticesModel.email);
        ViewExtensionsKt.setTextOrGone(holder.contactPhone, noticesModel.mobile);

        holder.postedDate.setText(noticesModel.postedDate);

        ExternalLinks externalLinks = noticesModel.externalLinks;
        // externalLinks is dereferenced without a null check, so each notice is expected to carry
        // an ExternalLinks object, which may be empty.
        holder.externalLinksView.setVisibility(AppUtils2.hasItems(externalLinks.getLinks()) ? View.VISIBLE : View.GONE);
        // The lambda captures this row's holder and model, so a tap reports the notice that is
        // bound at that moment.
        holder.externalLinksView.setLinks(externalLinks, item ->
                openLinkFromNotice(holder, noticesModel, item)
        );
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_noticeboard, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The fragment creates this adapter only when the list is non-null and non-empty.
        return notices.size();
    }


    /**
     * A non-static inner class, so the constructor can read the enclosing adapter's themeModel.
     */
    protected class NoticeViewHolder extends RecyclerView.ViewHolder {
        CustomTextView labelText, titleText;
        RelativeLayout bottomPanel;
        CustomTextView descriptionText;

        CustomTextView contactHeading;
        CustomTextView contactName;
        CustomTextView contactEmail;
        CustomTextView contactPhone;
        CustomTextView postedDate;
        ExternalLinksView externalLinksView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tvBuildingName);
            titleText = itemView.findViewById(R.id.tvNotificationTitle);
            descriptionText = itemView.findViewById(R.id.tvNotification);
            descriptionText.setLinkTextColor(themeModel.linkTextColor);

            contactHeading = itemView.findViewById(R.id.contactHeading);
            contactName = itemView.findViewById(R.id.contactName);
            contactEmail = itemView.findViewById(R.id.contactEmail);
            contactPhone = itemView.findViewById(R.id.contactPhone);

            postedDate = itemView.findViewById(R.id.tvDate);
            bottomPanel = itemView.findViewById(R.id.rl_bottom_pannel);
            // The top padding is spacing minus offset, truncated to an int. For example, 16 and
            // 4.5 give 11.5, which becomes 11.
            bottomPanel.setPadding(0, (int) (themeModel.bottomPanelSpacing - themeModel.bottomPanelSpacingOffset), 0, 0);

            externalLinksView = itemView.findViewById(R.id.externalLinksView);
        }
    }
}
