/*
 * Carries one rating post for a clip of a story: the story and clip ids, a rate type and an
 * optional list of integer improvement items. The public constants give the two rate_type values
 * and key strings spelled like the fields, plus a like_count key that has no matching field in
 * this class.
 */
package com.pelvetor.ayouvideo.bean.story;

import java.util.List;

/**
 * 类描述：新增评论post
 */

public class CommentBean {
    /**
     * Values meant for rate_type; setRate_type itself accepts any string and does not check
     * against them.
     */
    public static final String DISLIKE = "dislike";
    public static final String LIKE = "like";
    /**
     * Key names spelled exactly as the fields below, so code that reads or writes these values by
     * key stays in step with the field names.
     */
    public static final String STORY_ID = "story_id";
    public static final String CLIP_ID = "clip_id";
    public static final String RATE_TYPE = "rate_type";
    public static final String IMPROVE_LIST = "improve_list";
    public static final String LIKE_COUNT = "like_count";
    private String story_id;//	string	不能为空	故事的id
    private  String clip_id;//	string	不能为空	故事下的clip_id
    private  String rate_type;//	string	不能为空	"like"或"dislike"
    private List<Integer> improve_list;//列表	可为空	可选的点赞或差评项目

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getClip_id() {
        return clip_id;
    }

    public void setClip_id(String clip_id) {
        this.clip_id = clip_id;
    }

    public String getRate_type() {
        return rate_type;
    }

    public void setRate_type(String rate_type) {
        this.rate_type = rate_type;
    }

    public List<Integer> getImprove_list() {
        return improve_list;
    }

    public void setImprove_list(List<Integer> improve_list) {
        this.improve_list = improve_list;
    }
}
