/*
 * Connects the video edit screen's layout to the activity with ButterKnife's Utils helpers. Every
 * required view is found under source, cast to its field type and assigned on the target. Tappable
 * views get a DebouncingOnClickListener that calls the matching activity method, and they are also
 * held in this object's fields so unbind can take their listeners off. Binding must come after the
 * activity's content view exists, and unbind may be called only once.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetor.ayouvideo.feature.make.widget.VideoEditMenuView;
import com.pelvetor.ayouvideo.widget.player.VideoEditPlayer;
import com.pelvetor.ayouvideo.widget.video.VideoSpeedProgressBar;
import com.pelvetor.ayouvideo.widget.video.VideoTrimmerLayout;
import com.yalantis.ucrop.view.VideoCropLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

/**
 * Wires the views and click handlers into the activity; unbind undoes all of it.
 */
public class VideoEditActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which marks the binding as released.
     */
    private VideoEditActivity target;

    /**
     * Tappable views kept for unbind; the nav_back and tv_complete views are referenced only here,
     * as the activity has no field for them.
     */
    private View iconVideoPlayView;
    private View videoEditMenuTrimView;
    private View videoEditMenuSpeedView;
    private View videoEditMenuCropView;
    private View videoEditMenuStickerView;
    private View videoEditMenuMusicView;
    private View textCancelView;
    private View textApplyView;
    private View navBackView;
    private View tvCompleteView;

    public VideoEditActivity_ViewBinding(VideoEditActivity target) {
        // Uses the decor view as root, so every id below must be in the activity's current content
        // view.
        this(target, target.getWindow().getDecorView());
    }

    public VideoEditActivity_ViewBinding(final VideoEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with this description when the id is
        // missing; castView then fails the same way if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.icon_video_play, "field 'mIconPlay' and method 'playVideo'");
        target.mIconPlay = Utils.castView(view, R.id.icon_video_play, "field 'mIconPlay'", ImageView.class);
        iconVideoPlayView = view;
        // Taps reach target.playVideo through doClick; DebouncingOnClickListener ignores further
        // taps that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playVideo();
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one call, for views that
        // need no listener.
        target.mVideoCropLayout = Utils.findRequiredViewAsType(source, R.id.video_crop_layout, "field 'mVideoCropLayout'", VideoCropLayout.class);
        // The five menu entries all call onClickMenu with the tapped view, which is how the
        // activity tells them apart.
        view = Utils.findRequiredView(source, R.id.video_edit_menu_trim, "field 'mEditMenuEdit' and method 'onClickMenu'");
        target.mEditMenuEdit = Utils.castView(view, R.id.video_edit_menu_trim, "field 'mEditMenuEdit'", VideoEditMenuView.class);
        // Stored for unbind, which detaches the listener without another lookup.
        videoEditMenuTrimView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The view p0 passed to doClick is the menu item itself.
                target.onClickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_edit_menu_speed, "field 'mEditMenuSpeed' and method 'onClickMenu'");
        target.mEditMenuSpeed = Utils.castView(view, R.id.video_edit_menu_speed, "field 'mEditMenuSpeed'", VideoEditMenuView.class);
        videoEditMenuSpeedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_edit_menu_crop, "field 'mEditMenuCrop' and method 'onClickMenu'");
        target.mEditMenuCrop = Utils.castView(view, R.id.video_edit_menu_crop, "field 'mEditMenuCrop'", VideoEditMenuView.class);
        videoEditMenuCropView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_edit_menu_sticker, "field 'mEditMenuSticker' and method 'onClickMenu'");
        target.mEditMenuSticker = Utils.castView(view, R.id.video_edit_menu_sticker, "field 'mEditMenuSticker'", VideoEditMenuView.class);
        videoEditMenuStickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_edit_menu_music, "field 'mEditMenuMusic' and method 'onClickMenu'");
        target.mEditMenuMusic = Utils.castView(view, R.id.video_edit_menu_music, "field 'mEditMenuMusic'", VideoEditMenuView.class);
        videoEditMenuMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMenu(p0);
            }
        });
        // The trim layout is bound as VideoTrimmerLayout here, so the activity field and the
        // layout view must both fit that type.
        target.mVideoTrimmerLayout = Utils.findRequiredViewAsType(source, R.id.video_trim_layout, "field 'mVideoTrimmerLayout'", VideoTrimmerLayout.class);
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.edit_player, "field 'mVideoPlayer'", VideoEditPlayer.class);
        target.mVideoSpeedProgressBar = Utils.findRequiredViewAsType(source, R.id.video_speed_progressbar, "field 'mVideoSpeedProgressBar'", VideoSpeedProgressBar.class);
        // Cancel and apply call handlers that take no view.
        view = Utils.findRequiredView(source, R.id.text_cancel, "field 'mTvCancel' and method 'clickCancel'");
        target.mTvCancel = Utils.castView(view, R.id.text_cancel, "field 'mTvCancel'", TextView.class);
        textCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_apply, "field 'mTextApply' and method 'apply'");
        target.mTextApply = Utils.castView(view, R.id.text_apply, "field 'mTextApply'", TextView.class);
        textApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.apply();
            }
        });
        // Each view is found by its own id, so the order of these lookups does not affect the
        // result.
        target.linearBg = Utils.findRequiredViewAsType(source, R.id.linear_bg_video_edit, "field 'linearBg'", LinearLayout.class);
        target.mTextDurationTip = Utils.findRequiredViewAsType(source, R.id.text_duration_tip, "field 'mTextDurationTip'", TextView.class);
        // Bound only for clicks; no activity field holds this view.
        view = Utils.findRequiredView(source, R.id.nav_back, "method 'nav_back'");
        navBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nav_back();
            }
        });
        // Completion is wired to the tv_complete id and calls complete().
        view = Utils.findRequiredView(source, R.id.tv_complete, "method 'complete'");
        tvCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
    }

    @Override
    public void unbind() {
        VideoEditActivity target = this.target;
        // A second unbind throws here, since the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below, so the binding counts as released from this point on.
        this.target = null;

        // Clearing these fields drops the activity's references to the bound views.
        target.mIconPlay = null;
        target.mVideoCropLayout = null;
        target.mEditMenuEdit = null;
        target.mEditMenuSpeed = null;
        target.mEditMenuCrop = null;
        target.mEditMenuSticker = null;
        target.mEditMenuMusic = null;
        target.mVideoTrimmerLayout = null;
        target.mVideoPlayer = null;
        target.mVideoSpeedProgressBar = null;
        target.mTvCancel = null;
        target.mTextApply = null;
        target.linearBg = null;
        target.mTextDurationTip = null;

        // Taking off each listener removes the path from the view back to the activity through the
        // captured target.
        iconVideoPlayView.setOnClickListener(null);
        iconVideoPlayView = null;
        videoEditMenuTrimView.setOnClickListener(null);
        videoEditMenuTrimView = null;
        videoEditMenuSpeedView.setOnClickListener(null);
        videoEditMenuSpeedView = null;
        videoEditMenuCropView.setOnClickListener(null);
        videoEditMenuCropView = null;
        videoEditMenuStickerView.setOnClickListener(null);
        videoEditMenuStickerView = null;
        videoEditMenuMusicView.setOnClickListener(null);
        videoEditMenuMusicView = null;
        textCancelView.setOnClickListener(null);
        textCancelView = null;
        textApplyView.setOnClickListener(null);
        textApplyView = null;
        navBackView.setOnClickListener(null);
        navBackView = null;
        tvCompleteView.setOnClickListener(null);
        // After the last listener is removed, this object holds no views.
        tvCompleteView = null;
    }
}
