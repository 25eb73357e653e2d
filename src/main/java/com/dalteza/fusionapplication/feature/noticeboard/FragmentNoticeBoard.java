/*
 * Shows the notice board: it fetches notices from the server and lists them, shows an empty state,
 * or shows an error. onViewCreated reads the arguments, binds the views, registers this fragment
 * with the shared ResponseNotifier singleton and only then starts the request, so the reply cannot
 * arrive before an observer exists. The reply comes back through update, which hides the spinner
 * and either gives the RecyclerView a new NoticeBoardAdapter, swaps in the empty-state view, or
 * passes the server message to showError. update uses the views bound in initControls, so binding
 * has to happen before the fetch starts. The observer is removed in onDestroy.
 */
package com.dalteza.fusionapplication.feature.noticeboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import notifier.ResponseNotifier;

import theme.ThemeModel;

public class FragmentNoticeBoard extends CbreFragment implements Observer {
    private ProgressBar progressBar_noticeboard;
    private RecyclerView rvNotice;
    private ThemeModel themeModel;
    /**
     * Title passed in the arguments; when it is blank, initControls falls back to the menu entry
     * or the string resource.
     */
    private String screenTitle;
    private View clEmptyState;
    /**
     * Optional notice id; it is sent as "notice_id" only when it is non-blank.
     */
    private String noticeId;

    public FragmentNoticeBoard() {
    }

    /**
     * The argument keys must match the ones getDataFromModel reads, or both values come back null.
     */
    public static FragmentNoticeBoard newInstance(String screen_title, String notice_id) {
        FragmentNoticeBoard fragmentNoticeBoard = new FragmentNoticeBoard();
        Bundle args = new Bundle();
        args.putString("screen_title", screen_title);
        args.putString("NOTICE_ID_KEY", notice_id);
        fragmentNoticeBoard.setArguments(args);
        return fragmentNoticeBoard;
    }

    /**
     * If there are no arguments, screenTitle and noticeId stay null. Both are then treated as
     * blank: the title falls back and no notice_id is sent.
     */
    private void getDataFromModel() {
        themeModel = cbreConfig.getThemeModel();
        Bundle arguments = getArguments();
        if (arguments != null) {
            screenTitle = arguments.getString("screen_title");
            noticeId = arguments.getString("NOTICE_ID_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice_board, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromModel();
        initControls();
        addObserver();
        makeCallToAPI();
        AnalyticsTracker.trackScreen(getActivity(), ScreenName.NOTICE_BOARD.getKey());
        AnalyticsTracker.trackEvent(getContext(), EventName.NOTICEBOARD_VIEWED.getKey(), EventCategory.NOTICEBOARD.getKey(), null);

    }

    /**
     * The title is chosen in order: the argument title, then the title of the menu entry whose
     * action is "noticeboard", then R.string.notice_board. The local variable shadows the field,
     * so this.screenTitle always means the argument value.
     */
    private void initControls() {
        String screenTitle;
        if (com.dalteza.fusionapplication.utility.AppUtils2.isNotBlank(this.screenTitle)) {
            screenTitle = this.screenTitle;
        } else {
            MenuModel menuModel = AppUtils.findMenuByAction(requireContext(), "noticeboard");
            screenTitle = menuModel != null ? menuModel.title : getStringFromResourceWrapper(R.string.notice_board);
        }
        cbreToolbar.setTitle(screenTitle);
        View view = requireView();
        progressBar_noticeboard = view.findViewById(R.id.progressBar_noticeboard);
        rvNotice = view.findViewById(R.id.rvNotice);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvNotice.setLayoutManager(layoutManager);
        clEmptyState = view.findViewById(R.id.empty_noticeboard);
    }

    /**
     * Nothing happens unless AppUtils.checkNetwork runs the callback. The spinner is shown here
     * and hidden in update, and the result reaches this fragment only through ResponseNotifier.
     */
    private void makeCallToAPI() {

        AppUtils.checkNetwork(getActivity(), () -> {
            progressBar_noticeboard.setVisibility(View.VISIBLE);

            JSONObject nabObject = new JSONObject();
            try {
                // With no notice id, the request body is an empty JSON object.
                if (com.dalteza.fusionapplication.utility.AppUtils2.isNotBlank(noticeId)) {
                    nabObject.put("notice_id", noticeId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiManager.getInstance().fetchNoticeBoard(getActivity(), nabObject);
        });
    }

    private void deleteObserver() {
        ResponseNotifier.getInstance().deleteObserver(this);
    }

    private void addObserver() {
        ResponseNotifier.getInstance().addObserver(this);
    }

    /**
     * Unregistering from the singleton stops it from calling update on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteObserver();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ResponseNotifier) {
            progressBar_noticeboard.setVisibility(View.GONE);
            if (arg == null) {
                return;
            }
            NoticeBoardModel noticeBoardModel = (NoticeBoardModel) arg;
            if (noticeBoardModel.status.equals("success")) {

                if (noticeBoardModel.listNotices != null && noticeBoardModel.listNotices.size() > 0) {
                    setDataInView(noticeBoardModel);
                    rvNotice.setVisibility(View.VISIBLE);
                    clEmptyState.setVisibility(View.GONE);
                } else {
                    rvNotice.setVisibility(View.GONE);
                    clEmptyState.setVisibility(View.VISIBLE);
                }

            } else {
                showError(noticeBoardModel.message);
            }

        }
    }


    /**
     * A new adapter is built for each response, so it replaces whatever list was shown before.
     */
    private void setDataInView(NoticeBoardModel events) {
        NoticeBoardAdapter mNoticeAdapter = new NoticeBoardAdapter(themeModel, events);
        rvNotice.setAdapter(mNoticeAdapter);
    }

    /**
     * The home tab is marked as checked in the bottom navigation before normal back handling runs.
     */
    @Override
    protected boolean onBackPressed() {
        setBottomNavigationbarHomeChecked();
        return super.onBackPressed();
    }
}
