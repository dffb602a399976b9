/*
 * User shown in lists or passed to a user space. It is Parcelable so it can travel between
 * screens, and it is a MultiItemEntity whose item type is fixed at 2. Only the subscribe flag can
 * change after construction.
 */
package com.pelvetor.ayouvideo.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A user in lists (fans, subscriptions, search) and the target of a user space.
 */
public class UserBean implements Parcelable, MultiItemEntity {
    private String user_id;
    private String nickname;
    private String head_url;
    private boolean is_subscribe;

    public UserBean(String user_id, String nickname, String head_url) {
        this.user_id = user_id;
        this.nickname = nickname;
        this.head_url = head_url;
    }

    public UserBean(String user_id, CharSequence nickname, String head_url, boolean is_subscribe) {
        // A null nickname stays null instead of becoming the text "null".
        this(user_id, nickname == null ? null : nickname.toString(), head_url);
        this.is_subscribe = is_subscribe;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_url() {
        return head_url;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: user_id, nickname, head_url, then
     * the subscribe byte. Both methods must change together.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in.readString(), in.readString(), in.readString(), in.readByte() != 0);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(nickname);
        dest.writeString(head_url);
        // Stored as a single byte, 1 or 0, which createFromParcel turns back into a boolean by
        // testing for non-zero.
        dest.writeByte((byte) (is_subscribe ? 1 : 0));
    }

    /**
     * UserMultiSubscribeAdapter.TYPE_USER.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
