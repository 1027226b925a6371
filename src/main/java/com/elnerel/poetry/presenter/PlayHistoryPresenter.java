/*
 * Reads the local play history through the app's DAO session, ten rows at a time, newest first.
 * Rows are keyed by the user id when signed in and by the device id otherwise, so guest and
 * account histories stay separate. An empty list means the first page, which takes the ten latest
 * rows. Later calls take rows strictly older than lastPlayTime. clear empties the list but leaves
 * the adapter and the cursor as they are.
 */
package com.elnerel.poetry.presenter;

import com.elnerel.poetry.PoetryAPP;
import com.elnerel.poetry.adapter.MyPlayHistoryAdapter;
import com.elnerel.poetry.view.RefreshListView.RefreshBasePresenter;
import com.elnerel.poetry.view.RefreshListView.RefreshListContent;
import com.elnerel.poetry.dao.PlayHistoryDao;
import com.elnerel.poetry.entity.PlayHistory;
import com.elnerel.poetry.utils.DeviceIdHelper;
import com.elnerel.poetry.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryPresenter extends RefreshBasePresenter<RefreshListContent> {

    private List<PlayHistory> histories = new ArrayList<>();
    private MyPlayHistoryAdapter adapter;
    /**
     * Cursor holding the play time of the oldest row loaded so far.
     */
    private long lastPlayTime = 0;

    public void loadHistory() {
        String userKey;
        if(UserSession.isLoggedIn()) {
            userKey = String.valueOf(UserSession.getUserId());
        } else {
            DeviceIdHelper helper = new DeviceIdHelper(getView().getContext());
            userKey = helper.getDeviceId();
        }
        PlayHistoryDao playHistoryDao = PoetryAPP.getInstance().getDaoSession().getPlayHistoryDao();
        // Whether anything is already held decides between the first page and the next page.
        if(histories.size() == 0) {
            List<PlayHistory> playHistories = playHistoryDao.queryBuilder()
                    .where(PlayHistoryDao.Properties.playUserIdProperty.eq(userKey))
                    .orderDesc(PlayHistoryDao.Properties.playTimeProperty)
                    .limit(10).build().list();
            if (playHistories.size() > 0) {
                updateLastTime(playHistories);
                histories.addAll(playHistories);
                adapter = new MyPlayHistoryAdapter(getView().getContext(), histories);
                getView().getRecyclerView().setAdapter(adapter);
                getView().getLoadingLayout().setStatus(0);
            } else {
                // With no rows no adapter is created, and the loading layout gets status 1.
                getView().getLoadingLayout().setStatus(1);
            }
        } else {
            // The lt condition excludes rows whose play time equals the cursor, so each page
            // starts strictly after the previous one.
            List<PlayHistory> playHistories = playHistoryDao.queryBuilder()
                    .where(PlayHistoryDao.Properties.playUserIdProperty.eq(userKey), PlayHistoryDao.Properties.playTimeProperty.lt(lastPlayTime))
                    .orderDesc(PlayHistoryDao.Properties.playTimeProperty)
                    .limit(10).build().list();
            // Only the next-page path turns off the load-more indicator.
            getView().getSwipeToLoadLayout().setLoadingMore(false);
            if (playHistories.size() > 0) {
                updateLastTime(playHistories);
                histories.addAll(playHistories);
                if(adapter != null) {
                    // New rows are notified from the old size; with 10 held and 4 added, positions
                    // 10 to 13.
                    adapter.notifyItemRangeInserted(histories.size() - playHistories.size(), playHistories.size());
                }
            } else {
                // An empty later page disables load-more and appends a null entry at the end.
                getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
                histories.add(null);
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
            }
        }
    }

    private void updateLastTime(List<PlayHistory> histories) {
        lastPlayTime = histories.get(histories.size() - 1).getPlayTime();
    }

    public void clear() {
        histories.clear();
    }

    public void release() { }
    
}
