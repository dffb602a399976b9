/*
 * Shows a cover image for a given url and records the local file that holds the cover. loadData
 * sends http urls through download, which reuses a cached download and its cover when present or
 * otherwise fetches the file with FileDownloader; any other value is treated as a local path. Each
 * route passes the image to CoverAsyncTask, whose callback stores the resulting path and hides the
 * loading bar, and getFile returns that path afterwards. Callbacks can run after the view binding
 * has set mLoading to null, which is why they check it first.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.feature.make.callback.CoverAsyncTask;
import com.pelvetor.ayouvideo.feature.make.utils.StoryFileCreator;
import com.pelvetor.ayouvideo.feature.play.widget.LoadingProgressBar;
import com.pelvetor.ayouvideo.util.EncryUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class ThumbPreviewFragment extends BaseFragment {
    @BindView(R.id.image_cover)
    GifImageView mImageCover;

    @BindView(R.id.rotateloading_preview)
    LoadingProgressBar mLoading;

    private String mFilePath;
    private String mUrl;

    /**
     * The url is stored both in the arguments and in the field. A recreated fragment has only the
     * arguments, and loadData falls back to them.
     */
    public static ThumbPreviewFragment newInstance(String url) {
        ThumbPreviewFragment fragment = new ThumbPreviewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        fragment.mUrl = url;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thumb_preview;
    }

    @Override
    protected void init(View rootView) {

    }

    @Override
    public void loadData() {
        if (mUrl == null && getArguments() != null) mUrl = getArguments().getString("url");
        mLoading.setVisibility(View.VISIBLE);
        // The prefix test is case-insensitive, so "HTTP" and "https" urls both go to download.
        if (mUrl.toLowerCase().startsWith("http")) {
            download();
        } else {
            new CoverAsyncTask(getActivity(), mImageCover, mUrl, filePath -> {
                if (mLoading == null) return;
                mLoading.setVisibility(View.GONE);
                mFilePath = filePath;
            }).execute(mUrl);
        }
    }

    public File getFile() {
        // Returns null until a cover task or the cache branch has set mFilePath.
        return TextUtils.isEmpty(mFilePath) ? null : new File(mFilePath);
    }

    private void download() {
        // Cache files are named by the md5 of the url, so the same url maps to the same file; a
        // ".gif" ending selects the gif file location.
        String md5 = EncryUtils.getMd5Value(mUrl);
        File file;
        if (mUrl.toLowerCase().endsWith(".gif")) {
            file = StoryFileCreator.createGifFile(getActivity(), md5);
        } else {
            file = StoryFileCreator.createPhotoFile(getActivity(), md5);
        }
        if (file == null) return;
        if (file.exists()) {
            mLoading.setVisibility(View.GONE);
            //已有下载缓存时，优先使用已生成的封面文件
            String fileMd5 = EncryUtils.getMd5Value(file.getAbsolutePath());
            File cropFile = StoryFileCreator.createPhotoFile(getActivity(), fileMd5);
            if (cropFile.exists()) {
                mFilePath = cropFile.getAbsolutePath();
                ImageLoader.loadImageCorners(getActivity(), mFilePath, mImageCover, QMUIDisplayHelper.dpToPx(20));
            } else {
                new CoverAsyncTask(getActivity(), mImageCover, file.getAbsolutePath(), filePath -> {
                    if (mLoading != null)
                        mLoading.setVisibility(View.GONE);
                    mFilePath = filePath;
                }).execute(file.getAbsolutePath());
            }
            return;
        }
        // Reached only when no cached file exists. setForceReDownload(true) makes the library
        // download again even if it considers the path complete. Progress callbacks are requested
        // up to 100 times, although the handlers for them are empty.
        FileDownloader.getImpl().create(mUrl).setPath(file.getAbsolutePath())
                .setCallbackProgressTimes(100).setForceReDownload(true).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                new CoverAsyncTask(getActivity(), mImageCover, task.getTargetFilePath(), filePath -> {
                    if (mLoading != null)
                        mLoading.setVisibility(View.GONE);
                    mFilePath = filePath;
                }).execute(task.getTargetFilePath());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // On failure a toast is shown and mFilePath stays unset, so getFile keeps
                // returning null.
                showToast("获取图片失败！");
                if (mLoading == null) return;
                mLoading.setVisibility(View.GONE);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        }).start();

    }


}
