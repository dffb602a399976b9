/*
 * Lists locally saved StoryInfo drafts as cards with a cover, a title and a menu icon. convert
 * sizes each card, and then picks a cover: the draft's cover_path if that file exists, otherwise
 * the first clip's path, otherwise plain black. GIF paths go through the GIF loader and other
 * paths through the rounded-corner loader. Tapping a card opens StoryPreviewActivity for the
 * draft's id. Tapping the menu icon hands the view, the current adapter position and the draft to
 * OnItemMenuClickListener, if one is set.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.dao.StoryInfo;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.feature.make.ui.StoryPreviewActivity;
import com.pelvetor.ayouvideo.util.AppUtils;

import java.io.File;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class UserDraftAdapter
  extends BaseQuickAdapter<StoryInfo, UserDraftAdapter.StoryInfoHolder>
{
  private UserDraftAdapter.OnItemMenuClickListener mOnItemMenuClickListener;
  
  public UserDraftAdapter() {
    super(R.layout.user_draft_item);
  }
  
  public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
    this.mOnItemMenuClickListener = listener;
  }

  @Override
  protected void convert(UserDraftAdapter.StoryInfoHolder holder, final StoryInfo storyInfo) {
    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
    // A match-parent item takes half the screen width minus margins; height keeps a 3:4 ratio
    int width = lp.width;
    if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
      width = (AppUtils.getScreenWidth(holder.itemView.getContext()) - AppUtils.dp2px(holder.itemView.getContext(), 24)) / 2;

    }
    // Example: if the screen is 1080px wide and 24dp is 72px, the width is (1080 - 72) / 2 = 504
    // and the height is 504 * 4 / 3 = 672.
    lp.height = (int) (width * 4.0f / 3.0f);
    holder.itemView.setLayoutParams(lp);

    holder.mTextTitle.setText(storyInfo.getName());
    String cover = storyInfo.getCover_path();
    // The saved cover is used only if its path is non-empty and the file still exists on disk.
    if (!TextUtils.isEmpty(cover) && new File(cover).exists()) {
      // The path is lower-cased first, so ".GIF" also counts as a GIF.
      if(cover.toLowerCase().endsWith(".gif")) {
        ImageLoader.loadGif(holder.mIvCover, storyInfo.getCover_path(), false);
      } else {
        ImageLoader.loadImageCorners(getContext(), cover, holder.mIvCover, 30);
      }
    } else {
      List<StoryClip> clips = storyInfo.getClips();
      if (clips != null && !clips.isEmpty()) {
        String coverPath = clips.get(0).getClip_path();
        if(coverPath.toLowerCase().endsWith(".gif")) {
          ImageLoader.loadGif(holder.mIvCover, coverPath, false);
        } else {
          ImageLoader.loadImageCorners(getContext(), coverPath, holder.mIvCover, 30);
        }
      } else {
        // With no usable cover and no clips, the card shows a black fill.
        holder.mIvCover.setImageResource(R.color.black);
      }
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        StoryPreviewActivity.newIntent(getContext(), storyInfo.getId());
      }
    });
    holder.mIconMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOnItemMenuClickListener != null) {
          // The position is read at click time, so it matches the row's current place in the
          // adapter, not its place when it was bound.
          mOnItemMenuClickListener.onItemMenuClick(v, holder.getAdapterPosition(), storyInfo);
        }
      }
    });
  }
  static class StoryInfoHolder extends BaseViewHolder {
    /**
     * These field initializers run after super(view), so getView can already search the item view.
     */
    GifImageView mIvCover = getView(R.id.image_cover);
    TextView mTextTitle = getView(R.id.text_title);
    ImageView mIconMenu = getView(R.id.icon_menu);

    public StoryInfoHolder(View view) {
      super(view);
    }
  }
  
  public interface OnItemMenuClickListener {
    void onItemMenuClick(View view, int pos, StoryInfo storyInfo);
  }
}
