/*
 * Builds ordered lists of ActionBean entries for a type code, which callers request through
 * getActionList; every builder returns a new list. Most lists open with an ACTION_TITLE entry
 * holding the prompt text, followed by option entries, while the pick and gender lists have no
 * title. Title entries share one color value and most options share another; only ACTION_BLACK_IN
 * uses a third. The work list depends on the status string and, for sharing, on
 * ShareBean.isInstallSomething.
 */
package com.pelvetor.ayouvideo.data.model;

import android.app.Activity;
import android.text.TextUtils;

import com.pelvetor.ayouvideo.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;

public class WorkAction {
  //我的故事
  public static final int MINE_WORK = 1;
  //草稿箱
  public static final int MINE_DRAFT = 2;
  //我的收藏
  public static final int MINE_COLLECT = 3;
  //加入/移除黑名单
  public static final int USER_BLACK_IN = 4;
  public static final int USER_BLACK_OUT = 5;
  /**
   * MEDIA_PICK and GENDER_PICK produce lists with no title entry.
   */
  public static final int MEDIA_PICK = 6;
  public static final int GENDER_PICK = 7;


  public static List<ActionBean> getActionList(int type, Activity activity) {
    // Passes an empty status, which matches neither special status, so MINE_WORK takes the branch
    // that can offer sharing.
    return getActionList(type, "", activity);
  }

  public static List<ActionBean> getActionList(int type, String status, Activity activity) {
    List<ActionBean> lists = new ArrayList<>();
    // Unknown type codes fall out of the switch and get the empty list created above; status only
    // affects MINE_WORK.
    switch (type) {
      case MINE_WORK:
        return getMyWorkActions(activity, status);
      case MINE_DRAFT:
        return getMyDraftActions();
      case MINE_COLLECT:
        return getMyCollectActions();
      case USER_BLACK_IN:
        return getBlackAction(true);
      case USER_BLACK_OUT:
        return getBlackAction(false);
      case MEDIA_PICK:
        return getPickAction();
      case GENDER_PICK:
        return getGenderList();
    }
    return lists;
  }

  //黑名单相关操作
  private static List<ActionBean> getBlackAction(boolean isBlackIn) {
    // isBlackIn true yields ACTION_BLACK_OUT and false yields ACTION_BLACK_IN, so USER_BLACK_IN
    // receives the out action; either way the list is title, toggle, then ACTION_NOT_INTEREST.
    List<ActionBean> myWorkActionList = new ArrayList<>();
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_TITLE,
            -7368817, "\u662f\u5426\u62c9\u9ed1\u6216\u62a5\u544a\u7528\u6237\uff1f"));
    if (isBlackIn) {
      myWorkActionList.add(new ActionBean(ActionBean.ACTION_BLACK_OUT,
              -13421773, "\u79fb\u9664\u9ed1\u540d\u5355"));
    } else {
      myWorkActionList.add(new ActionBean(ActionBean.ACTION_BLACK_IN,
              -65536, "\u52a0\u5165\u9ed1\u540d\u5355"));
    }
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_NOT_INTEREST,
            -13421773, "\u4e0d\u611f\u5174\u8da3"));
    return myWorkActionList;
  }


  /**
   * Share-or-delete list without an edit entry; sharing is added only when activity is non-null
   * and isInstallSomething returns true.
   */
  private static List<ActionBean> getMyWorkActions(Activity activity) {
    boolean haveApp = ShareBean.isInstallSomething(activity);
    List<ActionBean> myWorkActionList = new ArrayList<>();
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_TITLE,
            -7368817, "\u662f\u5426\u5206\u4eab\u6216\u5220\u9664\u6545\u4e8b\uff1f"));
    if (activity != null && haveApp) {
      myWorkActionList.add(new ActionBean(ActionBean.ACTION_SHARE,
              -13421773, "\u5206\u4eab"));
    }
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_DELETE,
            -13421773, "\u5220\u9664"));
    return myWorkActionList;
  }

  /**
   * INREVIEW and REJECTED share one title and never offer sharing; any other status, including
   * null, since TextUtils.equals accepts null, uses another title and can add ACTION_SHARE.
   * Example: REJECTED gives TITLE, EDIT, DELETE; an empty status with a sharing app gives TITLE,
   * SHARE, EDIT, DELETE.
   */
  private static List<ActionBean> getMyWorkActions(Activity activity, String status) {
    // isInstallSomething runs before the activity null check below, so it receives whatever
    // activity was passed, null included.
    boolean haveApp = ShareBean.isInstallSomething(activity);
    List<ActionBean> myWorkActionList = new ArrayList<>();

    if (TextUtils.equals(status, "INREVIEW")) {
      myWorkActionList.add(new ActionBean(ActionBean.ACTION_TITLE,
              -7368817, "\u662f\u5426\u7f16\u8f91\u6216\u5220\u9664\u6545\u4e8b\uff1f"));
    } else if (TextUtils.equals(status, "REJECTED")) {
      myWorkActionList.add(new ActionBean(ActionBean.ACTION_TITLE,
              -7368817, "\u662f\u5426\u7f16\u8f91\u6216\u5220\u9664\u6545\u4e8b\uff1f"));
    } else {
      myWorkActionList.add(new ActionBean(ActionBean.ACTION_TITLE,
              -7368817, "\u662f\u5426\u5206\u4eab,\u7f16\u8f91\u6216\u5220\u9664\u6545\u4e8b\uff1f"));
      if (activity != null && haveApp) {
        myWorkActionList.add(new ActionBean(ActionBean.ACTION_SHARE,
                -13421773, "\u5206\u4eab"));
      }
    }
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_EDIT,
            -13421773, "\u7f16\u8f91\u6545\u4e8b"));
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_DELETE,
            -13421773, "\u5220\u9664"));

    return myWorkActionList;

  }

  /**
   * Fixed three-entry list with SHARE and no install check.
   */
  private static List<ActionBean> getMyWorkActions() {

    List<ActionBean> myWorkActionList = new ArrayList<>();
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_TITLE,
            -7368817, "\u662f\u5426\u5206\u4eab\uff0c\u5bfc\u51fa\u6216\u5220\u9664\u6545\u4e8b\uff1f"));
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_SHARE,
            -13421773, "\u5206\u4eab"));
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_DELETE,
            -13421773, "\u5220\u9664"));
    return myWorkActionList;
  }

  /**
   * Drafts offer ACTION_SAVE_LOCAL and ACTION_DELETE under a title, with no share check.
   */
  private static List<ActionBean> getMyDraftActions() {
    List<ActionBean> myWorkActionList = new ArrayList<>();
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_TITLE,
            -7368817, "\u662f\u5426\u5bfc\u51fa\u6216\u5220\u9664\u6545\u4e8b\uff1f"));
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_SAVE_LOCAL,
            -13421773, "\u4fdd\u5b58\u5230\u672c\u5730"));
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_DELETE,
            -13421773, "\u5220\u9664"));
    return myWorkActionList;
  }

  /**
   * The single option reuses ACTION_DELETE, paired with its own tag text.
   */
  private static List<ActionBean> getMyCollectActions() {
    List<ActionBean> myWorkActionList = new ArrayList<>();
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_TITLE,
            -7368817, "\u4f60\u662f\u5426\u8981\u4ece\u6536\u85cf\u5217\u8868\u4e2d\u79fb\u9664\u6b64\u6545\u4e8b\uff1f"));
    myWorkActionList.add(new ActionBean(ActionBean.ACTION_DELETE,
            -13421773, "\u79fb\u9664\u6545\u4e8b"));
    return myWorkActionList;
  }

  /**
   * Public, unlike the other builders, so it can be called directly; image comes first, then
   * video.
   */
  public static List<ActionBean> getPickAction() {
    List<ActionBean> list = new ArrayList<>();
    list.add(new ActionBean(ActionBean.ACTION_PICK_IMAGE,
            -13421773, "\u9009\u62e9\u56fe\u7247"));
    list.add(new ActionBean(ActionBean.ACTION_PICK_VIDEO,
            -13421773, "\u9009\u62e9\u89c6\u9891"));
    return list;
  }

  /**
   * Action values are the lowercase gender keys, male first.
   */
  private static List<ActionBean> getGenderList() {
    List<ActionBean> list = new ArrayList<>();
    list.add(new ActionBean(ActionBean.ACTION_GENDER_MAL,
            -13421773, "\u7537"));
    list.add(new ActionBean(ActionBean.ACTION_GENDER_FEMALE,
            -13421773, "\u5973"));
    return list;
  }
}
