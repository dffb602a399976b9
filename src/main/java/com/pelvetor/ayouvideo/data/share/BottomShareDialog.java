/*
 * Bottom sheet that lists share platforms in a four-column grid and shares a story as a web link.
 * Tapping a platform logs an analytics event chosen by both the host activity and the platform,
 * starts the share through doShare, tells the optional item listener, then closes the sheet. The
 * story must be set with setContent before a tap, and the result listener with setUMShareListener.
 * Without a story, the event, the listener call and the dismissal still happen, but nothing is
 * shared.
 */
package com.pelvetor.ayouvideo.data.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.ShareBean;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.feature.home.adapter.ShareAdapter;
import com.pelvetor.ayouvideo.feature.play.StoryFinalPlayActivity;
import com.pelvetor.ayouvideo.feature.play.StoryPlayPreviewActivity;
import com.pelvetor.ayouvideo.util.UMCreator;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

public class BottomShareDialog extends BottomSheetDialog {

    @BindView(R.id.recyclerview_share)
    RecyclerView mListView;

    /**
     * Story whose id, title and cover make up the shared link; it is null until setContent, and
     * doShare does nothing while it is null.
     */
    private StoryBean mStoryBean;
    private OnShareItemClickListener mOnShareItemClickListener;
    /**
     * May stay null; it is passed as is to ShareAction.setCallback.
     */
    private UMShareListener mUMShareListener;
    /**
     * Host activity, kept for building the ShareAction and thumbnail images after construction.
     */
    private Activity mActivity;

    public BottomShareDialog(Activity context) {
        super(context);
        mActivity = context;
        // Fetches the Umeng share API for this activity before any share starts; the returned
        // instance is not kept.
        UMShareAPI.get(context);

        // The layout must be set before ButterKnife.bind, since binding looks up
        // recyclerview_share and text_cancel inside it.
        setContentView(R.layout.dialog_bottom_share);
        ButterKnife.bind(this);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        mListView.setLayoutManager(layoutManager);
        ShareBean.getInstallShareList(context).size();

        // Each grid cell is a platform from ShareBean.getInstallShareList; the adapter reports
        // taps with the matching SHARE_MEDIA.
        ShareAdapter adapter = new ShareAdapter(context, ShareBean.getInstallShareList(context));
        mListView.setAdapter(adapter);
        adapter.setOnSharePlatformClickListener(new ShareAdapter.OnSharePlatformClickListener() {
            @Override
            public void onPlatformClick(SHARE_MEDIA share_media) {
                // The analytics event depends on the screen that opened the dialog
                if (context instanceof StoryPlayPreviewActivity) {
                    switch (share_media) {
                        case WEIXIN:
                            MobclickAgent.onEvent(context, UMClick.CLICK_PREVIEW_SHARE_WX_F);
                            break;
                        case WEIXIN_CIRCLE:
                            MobclickAgent.onEvent(context, UMClick.CLICK_PREVIEW_SHARE_WX_C);
                            break;
                        case QQ:
                            MobclickAgent.onEvent(context, UMClick.CLICK_PREVIEW_SHARE_QQ);
                            break;
                        case QZONE:
                            MobclickAgent.onEvent(context, UMClick.CLICK_PREVIEW_SHARE_QQZ);
                            break;
                        case SINA:
                            MobclickAgent.onEvent(context, UMClick.CLICK_PREVIEW_SHARE_WEIBO);
                            break;

                        // Platforms other than these five log no event but are still shared below.
                        default:
                    }
                } else if (context instanceof StoryFinalPlayActivity) {
                    switch (share_media) {
                        case WEIXIN:
                            MobclickAgent.onEvent(context, UMClick.CLICK_PLAY_SHARE_WX_F);
                            break;
                        case WEIXIN_CIRCLE:
                            MobclickAgent.onEvent(context, UMClick.CLICK_PLAY_SHARE_WX_C);
                            break;
                        case QQ:
                            MobclickAgent.onEvent(context, UMClick.CLICK_PLAY_SHARE_QQ);
                            break;
                        case QZONE:
                            MobclickAgent.onEvent(context, UMClick.CLICK_PLAY_SHARE_QQZ);
                            break;
                        case SINA:
                            MobclickAgent.onEvent(context, UMClick.CLICK_PLAY_SHARE_WEIBO);
                            break;

                        default:
                    }
                } else {
                    // Any host that is neither play screen, not just a profile screen, logs the
                    // my_profile events.
                    switch (share_media) {
                        case WEIXIN:
                            MobclickAgent.onEvent(context, UMClick.CLICK_MINE_SHARE_WX_F);
                            break;
                        case WEIXIN_CIRCLE:
                            MobclickAgent.onEvent(context, UMClick.CLICK_MINE_SHARE_WX_C);
                            break;
                        case QQ:
                            MobclickAgent.onEvent(context, UMClick.CLICK_MINE_SHARE_QQ);
                            break;
                        case QZONE:
                            MobclickAgent.onEvent(context, UMClick.CLICK_MINE_SHARE_QQZ);
                            break;
                        case SINA:
                            MobclickAgent.onEvent(context, UMClick.CLICK_MINE_SHARE_WEIBO);
                            break;

                        default:
                    }
                }
                // The share is started before the dialog closes, and the dialog is dismissed even
                // when doShare returned early.
                doShare(share_media);
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onShareItemClick(share_media);
                }
                dismiss();
            }
        });
    }

    /**
     * Overriding Dialog.cancel means any cancel, such as the back key, only dismisses the sheet
     * instead of taking the base cancel path; the cancel text is bound here too.
     */
    @Override
    @OnClick(R.id.text_cancel)
    public void cancel() {
        dismiss();
    }

    private BottomShareDialog setUMImage(UMImage umImage) {
        return this;
    }

    public BottomShareDialog setUMShareListener(UMShareListener listener) {
        mUMShareListener = listener;
        return this;
    }

    public BottomShareDialog setOnShareItemClickListener(OnShareItemClickListener listener) {
        mOnShareItemClickListener = listener;
        return this;
    }

    public BottomShareDialog setImageContent(Context context, String urlPath) {
        UMImage umImage = new UMImage(context, urlPath);
        return setUMImage(umImage);
    }

    private BottomShareDialog setUMMusic(UMusic music) {
        return this;
    }

    private BottomShareDialog setUMVideo(UMVideo video) {
        return this;
    }

    private BottomShareDialog setUMWeb(UMWeb web) {
        return this;
    }


    /**
     * Must be called before a platform is tapped, since doShare reads only this story.
     */
    public BottomShareDialog setContent(StoryBean bean) {
        mStoryBean = bean;
        return this;
    }

    public BottomShareDialog setMediaContent(Context context, int type, StoryBean bean) {
        switch (type) {
            case UMCreator.UM_IMAGE:
                UMImage umImage = new UMImage(context, bean.getCover_url());
                setUMImage(umImage);
                break;
            case UMCreator.UM_WEB:
                UMWeb web = UMCreator.getUMWeb("", bean.getTitle(), new UMImage(context, bean.getCover_url()), bean.getTitle());
                setUMWeb(web);
                break;
            default:
        }
        return this;
    }

    private void doShare(SHARE_MEDIA platform) {
        // A null platform or no story ends the share silently; the caller still dismisses the
        // dialog.
        if (platform == null) {
            return;
        }
        if (mStoryBean == null) {
            return;
        }
        // For story id 42, the link is the fixed page followed by
        // ?story_id=42&share_from=android&social_platform= and then platform.getName().
        String shareUrl =
                "https://video-share.example/app/sharestory/index.html#/" + "?story_id=" + mStoryBean.getStory_id() + "&share_from=" +
                        "android" + "&social_platform=" + platform.getName();
        Log.i("Thumb_Img", mStoryBean.getCover_url());
        // The story title goes into both text slots of the web payload and the cover URL becomes
        // its thumbnail; the result callback is mUMShareListener, which may be null.
        new ShareAction(mActivity).setPlatform(platform)
                .withMedia(UMCreator.getUMWeb(shareUrl, mStoryBean.getTitle(), new UMImage(mActivity, mStoryBean.getCover_url()), mStoryBean.getTitle()))
                .setCallback(mUMShareListener)
                .share();
    }

    /**
     * Only calls show(); setContent must be called beforehand to decide what a tap shares.
     */
    public void showShare() {
        show();
    }

    /**
     * Told which platform was tapped after the share has been started and before the sheet is
     * dismissed.
     */
    public interface OnShareItemClickListener {

        void onShareItemClick(SHARE_MEDIA share_media);

    }
}
