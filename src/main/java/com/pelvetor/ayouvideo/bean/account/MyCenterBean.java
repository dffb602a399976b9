/*
 * Holds the profile-page figures and relationship flags for one user. The figures are counts of
 * subjects, fans, stories, subscriptions and collections. The flags say whether either side has
 * blocked the other, whether the viewer subscribes, and whether the subscription count may be
 * shown. Every field is a primitive, so an unset count reads 0 and an unset flag reads false.
 * State is reached only through plain getters and setters, which have no checks or derived values.
 */
package com.pelvetor.ayouvideo.bean.account;

/**
 * 类描述：个人中心model
 */
public class MyCenterBean {
    private int subject_num;//主题数量
    private int fans_num;//粉丝数
    private boolean is_block_me;// 对面是否屏蔽我
    private boolean is_block_user;//我是否屏蔽了该人
    private boolean is_subscribe;//是否订阅了该人  等于true时就是订阅了

    public int getSubject_num() {
        return subject_num;
    }

    public void setSubject_num(int subject_num) {
        this.subject_num = subject_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public boolean isIs_block_me() {
        return is_block_me;
    }

    public void setIs_block_me(boolean is_block_me) {
        this.is_block_me = is_block_me;
    }

    public boolean isIs_block_user() {
        return is_block_user;
    }

    public void setIs_block_user(boolean is_block_user) {
        this.is_block_user = is_block_user;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public int getStory_num() {
        return story_num;
    }

    public void setStory_num(int story_num) {
        this.story_num = story_num;
    }

    public int getSubscribe_num() {
        return subscribe_num;
    }

    public void setSubscribe_num(int subscribe_num) {
        this.subscribe_num = subscribe_num;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public boolean isIs_show_subscribed() {
        return is_show_subscribed;
    }

    public void setIs_show_subscribed(boolean is_show_subscribed) {
        this.is_show_subscribed = is_show_subscribed;
    }

    /**
     * These four fields sit below the accessors that use them; Java resolves a field by name
     * anywhere in the class, so this placement does not change what the getters above return.
     */
    private int story_num;//故事数量
    private int subscribe_num;//订阅数量
    private int collect_num;    //收藏数量
    private boolean	is_show_subscribed;//true时展示订阅数量，false不展示
}
