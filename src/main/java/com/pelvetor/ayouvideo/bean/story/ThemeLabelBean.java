/*
 * Describes a theme label: an icon URL, a title, a job count, a subscribe flag and a list of
 * related label strings. It is built either from the four-argument constructor or from a Parcel.
 * The Parcel constructor reads the five values in exactly the order writeToParcel writes them, so
 * the two must change together.
 */
package com.pelvetor.ayouvideo.bean.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ThemeLabelBean implements Parcelable {

    @JSONField(name = "")
    private String iconUrl;
    @JSONField(name = "")
    private String title;
    @JSONField(name = "")
    private int jobCount;
    @JSONField(name = "")
    private boolean isSubscribe;

    /**
     * Unlike the four fields above, this field carries no JSONField annotation.
     */
    private List<String> relativeLabel;
    /**
     * Sets four of the five fields; relativeLabel stays null, and getRelativeLabel returns null,
     * until setRelativeLabel is called.
     */
    public ThemeLabelBean(String iconUrl,String title,int jobCount,boolean isSubscribe) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.jobCount = jobCount;
        this.isSubscribe = isSubscribe;
    }

    /**
     * Reads the subscribe byte as true for any nonzero value, then reads relativeLabel last,
     * matching the write order.
     */
    protected ThemeLabelBean(Parcel in) {
        iconUrl = in.readString();
        title = in.readString();
        jobCount = in.readInt();
        isSubscribe = in.readByte() != 0;
        relativeLabel = in.createStringArrayList();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getJobCount() {
        return jobCount;
    }

    public void setJobCount(int jobCount) {
        this.jobCount = jobCount;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public List<String> getRelativeLabel() {
        return relativeLabel;
    }

    public void setRelativeLabel(List<String> relativeLabel) {
        this.relativeLabel = relativeLabel;
    }

    /**
     * The boolean goes out as one byte of 1 or 0, and the string list goes last so it lines up
     * with the read in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconUrl);
        dest.writeString(title);
        dest.writeInt(jobCount);
        dest.writeByte((byte) (isSubscribe ? 1 : 0));
        dest.writeStringList(relativeLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild single instances and arrays of ThemeLabelBean from a Parcel.
     */
    public static final Creator<ThemeLabelBean> CREATOR = new Creator<ThemeLabelBean>() {
        @Override
        public ThemeLabelBean createFromParcel(Parcel in) {
            return new ThemeLabelBean(in);
        }

        @Override
        public ThemeLabelBean[] newArray(int size) {
            return new ThemeLabelBean[size];
        }
    };
}
