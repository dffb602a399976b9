/*
 * Represents one story: its id, title, cover, clip count, play, like and collect counts, status,
 * author fields, the viewer's collect, subscribe and rate flags, and a local menu flag. It moves
 * between Android components as a Parcelable; writeToParcel and the Parcel constructor must list
 * the fields in the same order and with the same types. As a StoryShowType it reports type 2.
 * Static helpers strip tag markup from titles and make a trimmed copy that carries only display
 * and author fields.
 */
package com.pelvetor.ayouvideo.bean.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvetor.ayouui.greendao.dao.StoryShowType;

/**
 * 类描述：故事
 */

public class StoryBean implements Parcelable, StoryShowType {
    /**
     * Static and mutable, so one value is shared by all StoryBean instances rather than held per
     * story; isCollect below works the same way.
     */
    public static boolean isEvaluate = false;
    public static boolean isCollect = false;
    public static final String EVALUATE_TRUE = "true";
    public static final String EVALUATE_FALSE = "false";
    public static final String INREVIEW = "INREVIEW";
    public static final String PUBLISHED = "PUBLISHED";
    public static final String REJECTED = "REJECTED";
    private String story_id;
    private String title;
    private String cover_url;
    private int clip_num;
    private int play_count;
    private int like_count;
    private int collect_count;
    private String status;
    private String user_id;
    private String nickname;
    private String head_url;
    private boolean is_collect;
    private boolean is_subscribe;
    private boolean is_rate;
    /**
     * Not written to or read from the Parcel, so an instance rebuilt from a parcel always starts
     * with this flag false.
     */
    private boolean isShowMenu;

    public StoryBean() {
    }

    /**
     * Must read in the same order and types that writeToParcel writes; the three booleans come
     * back as bytes, where any nonzero value means true.
     */
    protected StoryBean(Parcel in) {
        story_id = in.readString();
        title = in.readString();
        cover_url = in.readString();
        clip_num = in.readInt();
        play_count = in.readInt();
        like_count = in.readInt();
        collect_count = in.readInt();
        status = in.readString();
        user_id = in.readString();
        nickname = in.readString();
        head_url = in.readString();
        is_collect = in.readByte() != 0;
        is_subscribe = in.readByte() != 0;
        is_rate = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild single instances and arrays of StoryBean when reading them
     * from a Parcel.
     */
    public static final Creator<StoryBean> CREATOR = new Creator<StoryBean>() {
        @Override
        public StoryBean createFromParcel(Parcel in) {
            return new StoryBean(in);
        }

        @Override
        public StoryBean[] newArray(int size) {
            return new StoryBean[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen values: seven strings, four ints and three booleans, each boolean as one
     * byte of 1 or 0. Any new field must be added here and in the Parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(story_id);
        dest.writeString(title);
        dest.writeString(cover_url);
        dest.writeInt(clip_num);
        dest.writeInt(play_count);
        dest.writeInt(like_count);
        dest.writeInt(collect_count);
        dest.writeString(status);
        dest.writeString(user_id);
        dest.writeString(nickname);
        dest.writeString(head_url);
        dest.writeByte((byte) (is_collect ? 1 : 0));
        dest.writeByte((byte) (is_subscribe ? 1 : 0));
        dest.writeByte((byte) (is_rate ? 1 : 0));
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getTitle() {
        return title;
    }
    /**
     * Blanks every character from a '<' through the next '>', and any stray '>', then deletes all
     * spaces, including spaces that were already in the title. Example: "a<b>c d" becomes "a   c
     * d" after the loop and "acd" after replaceAll. An unclosed '<' blanks the rest of the string.
     * title must be non-null, because toCharArray is called on it directly.
     */
    public static String getPurelyTitle(String title) {
        char[] temp = title.toCharArray();
        boolean flag = false;    //是否有<>标签的标志
        for (int i = 0; i < temp.length; i++) {
            char c = temp[i];
            if (c == '<') {
                flag = true;        //含有标签
            }
            if (flag) {
                temp[i] = ' ';//将含有标签的字符串用空格替换
            }
            if (c == '>') {
                temp[i] = ' ';
                flag = false;    //结束标签对
            }
        }
        return new String(temp).replaceAll(" ", "");
    }

    /**
     * Builds a new bean holding the stripped title plus only clip count, cover, story id, user id,
     * head url and nickname. Counts, status and all flags keep their defaults (0, null, false).
     * from.getTitle() must be non-null because getPurelyTitle does not check it.
     */
    public static StoryBean copy(StoryBean from) {
        StoryBean model = new StoryBean();
        model.setTitle(StoryBean.getPurelyTitle(from.getTitle()));
        model.setClip_num(from.getClip_num());
        model.setCover_url(from.getCover_url());
        model.setStory_id(from.getStory_id());
        model.setUser_id(from.getUser_id());
        model.setHead_url(from.getHead_url());
        model.setNickname(from.getNickname());
        return model;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getClip_num() {
        return clip_num;
    }

    public void setClip_num(int clip_num) {
        this.clip_num = clip_num;
    }

    /**
     * Clamps a negative stored count to 0, so -3 reads as 0. getLike_count does the same, while
     * getCollect_count returns the raw value.
     */
    public int getPlay_count() {
        return Math.max(play_count, 0);
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public int getLike_count() {
        return Math.max(like_count, 0);
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public boolean isIs_rate() {
        return is_rate;
    }

    public void setIs_rate(boolean is_rate) {
        this.is_rate = is_rate;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }

    /**
     * Returns 2 as this class's StoryShowType code; StoryUserType returns 3.
     */
    @Override
    public int getType() {
        return 2;
    }

    public boolean isShowMenu() {
        return isShowMenu;
    }

    public void setShowMenu(boolean showMenu) {
        isShowMenu = showMenu;
    }
}
