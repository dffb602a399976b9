/*
 * Background IntentService that runs when it is started. If a user is logged in, it loads that
 * user's upload records queried with status false and posts them as a sticky ContinueUploadEvent,
 * so a subscriber can resume those uploads. Nothing is posted when no user is logged in or the
 * query is null or empty.
 */
package com.pelvetor.ayouvideo.action.service;

import android.app.IntentService;
import android.content.Intent;

import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;
import com.pelvetor.ayouui.greendao.manager.UpStoryDaoManager;
import com.pelvetor.ayouvideo.data.eventbus.ContinueUploadEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 开启服务断点上传
 */

public class ContinueService extends IntentService {
  public static final String TAG = ContinueService.class.getSimpleName();

  public ContinueService() {
    super(TAG);
  }

  @Override public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
  }

  /**
   * Creates an IntentService.  Invoked by your subclass's constructor.
   *
   * @param name Used to name the worker thread, important only for debugging.
   */
  public ContinueService(String name) {
    super(name);
  }

  /**
   * Runs on the IntentService worker thread. Because the post is sticky, a subscriber that
   * registers after the post still receives the latest event.
   */
  @Override protected void onHandleIntent(Intent intent) {
    // 上传续传
    if (UserSp.isUserLogin()) {
      List<UpStoryInfo> upList =
          UpStoryDaoManager.queryByStatus(UserSp.getUserId(), false);
      if (upList != null && upList.size() > 0) {
        //上传续传异步
        EventBus.getDefault().postSticky(new ContinueUploadEvent(upList));
      }
    }
  }
}
