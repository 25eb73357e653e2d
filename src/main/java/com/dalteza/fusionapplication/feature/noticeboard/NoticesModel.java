package com.dalteza.fusionapplication.feature.noticeboard;

import com.dalteza.fusionapplication.data.model.ExternalLinks;

/**
 * One notice of the notice board, with its contact details.
 */
public class NoticesModel {
    public String noticeId;
    public String title;
    public String label;
    public String description;
    public String postedDate;
    public String name;
    public String email;
    public String mobile;
    public ExternalLinks externalLinks;
}
