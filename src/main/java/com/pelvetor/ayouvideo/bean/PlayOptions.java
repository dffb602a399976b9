/*
 * Describes playback quality choices: five fixed type codes, from auto (0) to 1080P (4), each with
 * a display name and an optional tag. getOptionList builds one entry per code and marks as checked
 * the one that matches the type saved in StateSp. getOptionDesc returns the display name of that
 * saved type.
 */
package com.pelvetor.ayouvideo.bean;

import com.pelvetor.ayouvideo.data.sharedpreferences.StateSp;

import java.util.ArrayList;
import java.util.List;

public class PlayOptions {
    //0 自动, 1 标清;2 高清, 3 超清
    public final static int OPTIONS_AUTO = 0;
    public final static int OPTIONS_NORMAL = 1;
    public final static int OPTIONS_HIGH = 2;
    public final static int OPTIONS_SUPER = 3;
    public final static int OPTIONS_1080 = 4;
    //默认 1080P
    public final static int OPTIONS_DEFAULT = OPTIONS_1080;
    private int type;
    private String name;
    private String tag;
    private boolean isCheck;
    public PlayOptions() {
    }
    public PlayOptions(int type, String name, boolean isCheck) {
        this.type = type;
        this.name = name;
        this.isCheck = isCheck;
    }
    /**
     * Same as the three-argument form, but also sets tag; the entries built below leave tag null.
     */
    public PlayOptions(int type, String tag, String name, boolean isCheck) {
        this.type = type;
        this.tag = tag;
        this.name = name;
        this.isCheck = isCheck;
    }
    /**
     * Builds a new list on each call, in code order 0 to 4. With saved type 2, only the third
     * entry is checked; a saved code outside 0 to 4 leaves every entry unchecked.
     */
    public static List<PlayOptions> getOptionList() {
        List<PlayOptions> list = new ArrayList<>();
        int playOptionsType = StateSp.getPlayOptionsType();
        list.add(new PlayOptions(OPTIONS_AUTO, "自动", playOptionsType == OPTIONS_AUTO));
        list.add(new PlayOptions(OPTIONS_NORMAL, "标清", OPTIONS_NORMAL == playOptionsType));
        list.add(new PlayOptions(OPTIONS_HIGH, "高清", OPTIONS_HIGH == playOptionsType));
        list.add(new PlayOptions(OPTIONS_SUPER, "超清", OPTIONS_SUPER == playOptionsType));
        list.add(new PlayOptions(OPTIONS_1080, "1080P", OPTIONS_1080 == playOptionsType));
        return list;
    }
    public static String getOptionDesc() {
        int playOptionsType = StateSp.getPlayOptionsType();
        switch (playOptionsType) {
            case OPTIONS_AUTO:
                return "自动";
            case OPTIONS_NORMAL:
                return "标清";
            case OPTIONS_HIGH:
                return "高清";
            case OPTIONS_SUPER:
                return "超清";
            case OPTIONS_1080:
                return "1080P";
        }
        // A saved code outside the five known ones gives an empty string.
        return "";
    }
    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public boolean isCheck() {
        return isCheck;
    }
    public void setCheck(boolean check) {
        isCheck = check;
    }
    public String getTag() {
        return this.tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
}
