/*
 * Carries what one screen passes to another for a transition: the tapped item's screen Rect, the
 * cached cover file path, title, counts, user name and avatar URL, cover URL, and an int viewType
 * that TransitionAnimManager passes to AnimAdapter.onActionAnim. It is Parcelable, and the Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. The three value
 * constructors each fill a different subset of fields and leave the rest at null or zero until
 * setters fill them.
 */
package com.pelvetor.ayouvideo.action.anim;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class AnimData implements Parcelable {

    /**
     * Candidate viewType values. The constructors and setViewType accept any int, so nothing in
     * this class enforces this set.
     */
    public static final int ITEM_HOME = 1;          //首页
    public static final int ITEM_SEARCH = 2;        //搜索故事集
    public static final int ITEM_SEARCH_STORY = 3;  //搜索故事
    public static final int ITEM_INFORM_SYS = 4;    //系统消息
    public static final int ITEM_INFORM_ACT = 5;    //活动消息
    public static final int ITEM_USER_STORY = 6;  //我的故事
    public static final int ITEM_USER_FAV = 7;     //我的收藏
    public static final int ITEM_OTHER_USER_STORY = 8; //其他用户的故事

    private String storyId;
    /**
     * Only the first value constructor or setResId sets this. The other constructors leave it at
     * 0.
     */
    private int resId;
    private String itemCoverPath;
    /**
     * Screen-space bounds of the source item. CopyLayoutAsyncTask fills it from
     * getLocationOnScreen plus the measured size.
     */
    private Rect rect;

    private String title;
    private int stepCount;
    private int skipCount;

    private String userName;
    private String headUrl;

    private String coverUrl;

    private int viewType;

    public AnimData() {
    }

    /**
     * Fills resId and stepCount but not storyId or itemCoverPath, which stay null.
     */
    public AnimData(int resId, Rect rect, String title, int stepCount, int skipCount, String userName, String headUrl, String coverUrl, int viewType) {
        this.resId = resId;
        this.rect = rect;
        this.title = title;
        this.stepCount = stepCount;
        this.skipCount = skipCount;
        this.userName = userName;
        this.headUrl = headUrl;
        this.coverUrl = coverUrl;
        this.viewType = viewType;
    }

    /**
     * 以下为Act a --> Act b 转场动画构造参数
     *
     * @param storyId
     * @param rect
     * @param title
     * @param skipCount
     * @param userName
     * @param headUrl
     * @param coverUrl
     * @param itemCoverPath
     * @param viewType
     */
    public AnimData(String storyId, Rect rect, String title, int skipCount, String userName, String headUrl, String coverUrl, String itemCoverPath, int viewType) {
        // Leaves resId and stepCount at 0. CopyLayoutAsyncTask later overwrites rect and
        // itemCoverPath after it measures the item and saves its bitmap.
        this.storyId = storyId;
        this.rect = rect;
        this.title = title;
        this.skipCount = skipCount;
        this.userName = userName;
        this.headUrl = headUrl;
        this.coverUrl = coverUrl;
        this.itemCoverPath = itemCoverPath;
        this.viewType = viewType;
    }

    /**
     * 以下为Act a --> Frag Story a 转场动画构造参数
     *
     * @param storyId
     * @param title
     * @param skipCount
     * @param userName
     * @param headUrl
     * @param coverUrl
     * @param viewType
     */
    public AnimData(String storyId, String title, int skipCount, String userName, String headUrl, String coverUrl, int viewType) {
        // No rect or itemCoverPath here: rect stays null until setRect is called, and resId and
        // stepCount stay 0.
        this.storyId = storyId;
        this.title = title;
        this.skipCount = skipCount;
        this.userName = userName;
        this.headUrl = headUrl;
        this.coverUrl = coverUrl;
        this.viewType = viewType;
    }

    /**
     * The order must match writeToParcel exactly (String, int, Parcelable, String, int, int, four
     * Strings, int). Swapping or inserting one field shifts every later read.
     */
    protected AnimData(Parcel in) {
        storyId = in.readString();
        resId = in.readInt();
        // The Rect class loader is passed so the Parcel can recreate the Rect instance.
        rect = in.readParcelable(Rect.class.getClassLoader());
        title = in.readString();
        stepCount = in.readInt();
        skipCount = in.readInt();
        userName = in.readString();
        headUrl = in.readString();
        coverUrl = in.readString();
        itemCoverPath = in.readString();
        viewType = in.readInt();
    }

    /**
     * The Parcelable contract needs this static CREATOR field to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<AnimData> CREATOR = new Creator<AnimData>() {
        @Override
        public AnimData createFromParcel(Parcel in) {
            return new AnimData(in);
        }

        @Override
        public AnimData[] newArray(int size) {
            return new AnimData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all eleven fields. A new field must be added here and in the Parcel constructor
        // at the same position.
        dest.writeString(storyId);
        dest.writeInt(resId);
        dest.writeParcelable(rect, flags);
        dest.writeString(title);
        dest.writeInt(stepCount);
        dest.writeInt(skipCount);
        dest.writeString(userName);
        dest.writeString(headUrl);
        dest.writeString(coverUrl);
        dest.writeString(itemCoverPath);
        dest.writeInt(viewType);
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getItemCoverPath() {
        return itemCoverPath;
    }

    public void setItemCoverPath(String itemCoverPath) {
        this.itemCoverPath = itemCoverPath;
    }
}
