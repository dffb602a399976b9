/*
 * Prepares the two ends of a cover animation between a story item shown on one of several screens
 * and a preview layout. onBindView copies the title, counts and cover from AnimData into the
 * item-side views, whose ids depend on the AnimData view type. It also fills the preview side with
 * the cover, avatar, title, play count and nickname. onActionAnim takes the same view type and
 * direction and returns the item's cover container and the preview's cover frame as the pair of
 * views to animate. In both methods isForward decides which of the two passed views is the item
 * side.
 */
package com.pelvetor.ayouvideo.feature.play.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.action.anim.AnimAdapter;
import com.pelvetor.ayouvideo.action.anim.AnimData;
import com.pelvetor.ayouvideo.util.CommonUtils;

public class PreviewPlayAnimAdapter extends AnimAdapter {

    /**
     * These view references are instance state that every onBindView call overwrites. A view type
     * that does not look one up leaves the value from the previous call in place.
     */
    ImageView enterCover;

    TextView enterTitle;
    TextView enterSkipCount;
    TextView enterStepCount;

    TextView endTitle;
    ImageView endCover;
    ImageView endHead;
    TextView endNickName;
    TextView endSkipCount;

    @Override
    public void onBindView(AnimData mAnimData, boolean isForward, View... views) {
        String title = mAnimData.getTitle();
        String coverUrl = mAnimData.getCoverUrl();
        String userName = mAnimData.getUserName();
        int skipCount = mAnimData.getSkipCount();
        int stepCount = mAnimData.getStepCount();
        String headUrl = mAnimData.getHeadUrl();
        int viewType = mAnimData.getViewType();

        View startView;
        View endView;
        // Forward means views[0] is the item side and views[1] the preview side; backward swaps
        // them. This way the same id lookups run against the right layout in either direction.
        if (isForward) {
            startView = views[0];
            endView = views[1];
        } else {
            startView = views[1];
            endView = views[0];
        }
        // Each view type uses its own ids and fills only the fields its layout has. For example,
        // search story sets just the step count and cover, and both inform types set only the
        // cover.
        switch (viewType) {
            case AnimData.ITEM_HOME: {
                enterTitle = startView.findViewById(R.id.text_title_home_story);
                enterSkipCount = startView.findViewById(R.id.text_skip_times_home_story);
                enterStepCount = startView.findViewById(R.id.text_step_count_home_story);
                enterCover = startView.findViewById(R.id.img_cover_home_story);
                enterTitle.setText(title);
                // The skip count goes through CommonUtils.countTranslate before the 浏览 suffix is
                // appended.
                enterSkipCount.setText(String.format("%s 浏览", CommonUtils.countTranslate(skipCount)));
                // %s prints an int as its decimal value, so a step count of 12 becomes "12步".
                enterStepCount.setText(String.format("%s步", stepCount));
            }
            break;
            case AnimData.ITEM_SEARCH: {
                enterTitle = startView.findViewById(R.id.text_title_anim_search);
                enterStepCount = startView.findViewById(R.id.text_step_count_anim_search);
                enterCover = startView.findViewById(R.id.img_cover_anim_search);
                enterTitle.setText(title);
                enterStepCount.setText(String.format("%s步", stepCount));
            }
            break;
            case AnimData.ITEM_SEARCH_STORY: {
                enterStepCount = startView.findViewById(R.id.text_step_count_anim_search);
                enterCover = startView.findViewById(R.id.img_cover_anim_search);
                enterStepCount.setText(String.format("%s步", stepCount));
            }
            break;
            case AnimData.ITEM_INFORM_SYS: {
                enterCover = startView.findViewById(R.id.img_cover_anim_image);
            }
            break;
            case AnimData.ITEM_INFORM_ACT: {
                enterCover = startView.findViewById(R.id.img_cover_anim_image);
            }
            break;
            case AnimData.ITEM_USER_STORY: {
                enterTitle = startView.findViewById(R.id.text_title);
                enterSkipCount = startView.findViewById(R.id.text_play_count);
                enterCover = startView.findViewById(R.id.image_cover);
                enterTitle.setText(title);
                enterSkipCount.setText(String.format("%s 浏览", CommonUtils.countTranslate(skipCount)));
            }
            break;
            case AnimData.ITEM_USER_FAV: {
                enterCover = startView.findViewById(R.id.image_cover);
                enterTitle = startView.findViewById(R.id.text_title);
                enterTitle.setText(title);
            }
            break;
            case AnimData.ITEM_OTHER_USER_STORY: {
                enterTitle = startView.findViewById(R.id.text_title);
                enterSkipCount = startView.findViewById(R.id.text_play_count);
                enterStepCount = startView.findViewById(R.id.text_clip_num);
                enterCover = startView.findViewById(R.id.image_cover);
                enterTitle.setText(title);
                enterSkipCount.setText(String.format("%s 浏览", CommonUtils.countTranslate(skipCount)));
                enterStepCount.setText(String.format("%s步", stepCount));
            }
            break;
        }

        // The preview-side ids are the same for every view type.
        endTitle = endView.findViewById(R.id.text_title_anim_preview);
        endCover = endView.findViewById(R.id.img_cover_anim_preview);
        endHead = endView.findViewById(R.id.img_head_anim_preview);
        endNickName = endView.findViewById(R.id.text_nick_anim_preview);
        endSkipCount = endView.findViewById(R.id.text_play_count_anim_preview);

        // The same cover url is loaded into both ends, and each Glide request is started from the
        // view it fills.
        Glide.with(startView).load(coverUrl).into(enterCover);
        Glide.with(endView).load(coverUrl).into(endCover);
        Glide.with(endView).load(headUrl).into(endHead);
        endTitle.setText(title);
        endSkipCount.setText(String.format("%s 浏览", CommonUtils.countTranslate(skipCount)));
        endNickName.setText(userName);
    }

    @Override
    public View[] onActionAnim(int viewType, boolean isForward, View... views) {
        View[] animViews = new View[2];
        View enterView;
        View previewView;
        if (isForward) {
            enterView = views[0];
            previewView = views[1];
        } else {
            enterView = views[1];
            previewView = views[0];
        }
        RelativeLayout relativeCover = null;
        // The container ids are grouped by view type. Home has its own. Search and search story
        // share one. Both inform types share another. User story and user favourite share a third.
        // Other user's story has its own.
        switch (viewType) {
            case AnimData.ITEM_HOME: {
                relativeCover = enterView.findViewById(R.id.frame_cover_home_story_item);
            }
            break;
            case AnimData.ITEM_SEARCH: {
                relativeCover = enterView.findViewById(R.id.relative_anim_search);
            }
            break;
            case AnimData.ITEM_SEARCH_STORY: {
                relativeCover = enterView.findViewById(R.id.relative_anim_search);
            }
            break;
            case AnimData.ITEM_INFORM_SYS: {
                relativeCover = enterView.findViewById(R.id.relative_anim_image);
            }
            break;
            case AnimData.ITEM_INFORM_ACT: {
                relativeCover = enterView.findViewById(R.id.relative_anim_image);
            }
            break;
            case AnimData.ITEM_USER_STORY: {
                relativeCover = enterView.findViewById(R.id.relative_user_story_item);
            }
            break;
            case AnimData.ITEM_USER_FAV: {
                relativeCover = enterView.findViewById(R.id.relative_user_story_item);
            }
            break;
            case AnimData.ITEM_OTHER_USER_STORY: {
                relativeCover = enterView.findViewById(R.id.relative_user_space_item);
            }
            break;
        }

        FrameLayout frameLayout = previewView.findViewById(R.id.frame_cover_anim_frame);
        animViews[0] = relativeCover;
        animViews[1] = frameLayout;
        return animViews;
    }
}
