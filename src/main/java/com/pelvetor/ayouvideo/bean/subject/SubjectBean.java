/*
 * Holds a subject's id, tag, cover URL, story count, subscription flag and related subjects, and
 * lets the scalar part travel through an Android Parcel. writeToParcel and the Parcel constructor
 * must handle the same five fields in the same order, and CREATOR is how Android rebuilds an
 * instance from that data. relative_list is not part of the parcel, so a rebuilt instance starts
 * with it null.
 */
package com.pelvetor.ayouvideo.bean.subject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubjectBean implements Parcelable {
    private String subject_id;
    private String tag;
    private String cover_url;
    private int story_num;
    private boolean is_subscribe;
    /**
     * Related subjects are kept in memory only; neither parcel method touches this list.
     */
    private List<Subject> relative_list;

    public List<Subject> getRelative_list() {
        return relative_list;
    }

    public void setRelative_list(List<Subject> relative_list) {
        this.relative_list = relative_list;
    }

    /**
     * Nested entry with just an id and a tag; unlike the outer class it does not implement
     * Parcelable.
     */
    public static class Subject {

        private String subject_id;
        private String tag;

        public String getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

    }

    /**
     * Values are read in the same sequence writeToParcel writes them, because a Parcel has no
     * field names; reordering either side shifts every later value into the wrong field.
     */
    protected SubjectBean(Parcel in) {
        subject_id = in.readString();
        tag = in.readString();
        cover_url = in.readString();
        story_num = in.readInt();
        // The flag travels as one byte, and any non-zero byte reads as true, which matches the 1
        // or 0 written below.
        is_subscribe = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance, and newArray only allocates an array
     * of the given size filled with nulls.
     */
    public static final Creator<SubjectBean> CREATOR = new Creator<SubjectBean>() {
        @Override
        public SubjectBean createFromParcel(Parcel in) {
            return new SubjectBean(in);
        }

        @Override
        public SubjectBean[] newArray(int size) {
            return new SubjectBean[size];
        }
    };

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getStory_num() {
        return story_num;
    }

    public void setStory_num(int story_num) {
        this.story_num = story_num;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject_id);
        dest.writeString(tag);
        dest.writeString(cover_url);
        dest.writeInt(story_num);
        dest.writeByte((byte) (is_subscribe ? 1 : 0));
    }
}
