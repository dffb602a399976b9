/*
 * Runs one FileDownloader task that fetches url into path and reports through an optional
 * OnDownloadListener: a whole percentage, the finished file, or the error. Each callback reads the
 * listener field when it fires, so a listener set after download() still gets later events. With
 * no listener, completion and errors are only logged. setForceReDownload makes the file download
 * again even if it already exists at path.
 */
package com.pelvetor.ayouvideo.feature.home.update;

import com.pelvetor.ayouvideo.util.LogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class UpdateEngine {
    private static final String TAG = "UpdateEngine";
    private String url;
    private String path;

    public UpdateEngine(String url, String path) {
        this.url = url;
        this.path = path;
    }

    /**
     * May be null; every callback that uses it checks it first.
     */
    private OnDownloadListener onDownloadListener;

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public void download() {
        // setCallbackProgressTimes limits progress callbacks to about 100 per task, roughly one
        // for each percentage step.
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setCallbackProgressTimes(100)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    // Pending, paused and warn send no event to the listener, so a pause looks the
                    // same as silence.
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // totalBytes is unknown (<= 0) for chunked responses
                        if (onDownloadListener != null && totalBytes > 0) {
                            onDownloadListener.onDownloadProgress((int) (soFarBytes * 100L / totalBytes));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The finished file's path is taken from the task, not from the path
                        // field.
                        String dir = task.getTargetFilePath();
                        LogUtils.i(TAG, "completed= " + dir);
                        if (onDownloadListener != null) {
                            onDownloadListener.onCompleted(new File(dir));
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LogUtils.e(TAG, "error= " + e);
                        if (onDownloadListener != null) {
                            onDownloadListener.onError(e);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * 终止下载
     */
    public void stop() {
        // Unbinds the FileDownloader singleton's service rather than acting on this one task.
        FileDownloader.getImpl().unBindService();
    }

    public interface OnDownloadListener {
        void onCompleted(File file);

        void onDownloadProgress(int percent);

        void onError(Throwable e);
    }
}
