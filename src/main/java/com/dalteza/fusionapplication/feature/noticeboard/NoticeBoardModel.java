package com.dalteza.fusionapplication.feature.noticeboard;

import java.util.ArrayList;

/**
 * The notice board response: status ("success" or an error), server message and the notices.
 */
public class NoticeBoardModel {
    public String status;
    public String message;
    public ArrayList<NoticesModel> listNotices;
}
