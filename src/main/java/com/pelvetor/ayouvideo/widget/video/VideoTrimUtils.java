/*
 * Pulls evenly spaced video frames on an RxJava io thread and hands each result to a callback on
 * the Android main thread, one call per frame. One variant samples by time and emits scaled
 * Bitmaps. The other samples by frame index, saves scaled copies through PhotoUtils, emits their
 * file paths, and then calls onFinish. Each retriever is released in a finally block, and errors
 * are only printed.
 */
package com.pelvetor.ayouvideo.widget.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.pelvetor.ayouvideo.feature.make.utils.PhotoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VideoTrimUtils {

    /**
     * The duration is split into totalThumbsCount equal steps and multiplied by 1000 for
     * getFrameAtTime, which takes microseconds, so duration is in milliseconds. For example, 10000
     * with 11 thumbs gives a step of 909, so frames are taken at 0, 909000, 1818000 µs and so on.
     */
    public static void shootVideoThumbInBackground(final String videoPath, final int totalThumbsCount, final long duration, int width, int height, final OnEmitBitmapCallback<Bitmap> cb) {

        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                mediaMetadataRetriever.setDataSource(videoPath);

                // Retrieve  media data use microsecond
                long everyThumbTime = duration / totalThumbsCount;
                for (long i = 0; i < totalThumbsCount; i++) {
                    // OPTION_CLOSEST_SYNC picks the sync frame nearest the requested time, not an
                    // exact frame.
                    Bitmap frame = mediaMetadataRetriever.getFrameAtTime(everyThumbTime * i * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null) {
                        try {
                            if (width == 0 && height == 0) {
                                emitter.onNext(PhotoUtils.thumbBitmap(frame, 0, 0, 0x8));
                            } else {
                                emitter.onNext(PhotoUtils.thumbBitmap(frame, width, height, 0x8));
                            }
                        } catch (OutOfMemoryError e) {
                            // A frame that runs out of memory is skipped.
                        }
                        // Pauses 100ms after each decoded frame, spacing the emissions out. Null
                        // frames get no pause.
                        Thread.sleep(100);
                    }
                }
                } finally {
                    // Runs even when setDataSource or decoding throws, so the native retriever is
                    // always freed.
                    mediaMetadataRetriever.release();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        cb.onEmitBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Samples by frame index rather than time. The interval is frameCount / (thumbCnt - 1), so the
     * first index is 0 and the last reaches the end. With 300 frames and 11 thumbs the interval is
     * 30, giving indices 0, 30, … 300, and Math.min caps the last one at 299.
     */
    public static void shootVideoThumbInBackground(final Context context, final String videoPath, final int thumbCnt, int width, int height, final OnEmitBitmapCallback<String> cb) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                retriever.setDataSource(videoPath);

                int frameCount = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
                int interval = frameCount / (thumbCnt - 1);

                MediaMetadataRetriever.BitmapParams para = new MediaMetadataRetriever.BitmapParams();
                para.setPreferredConfig(Bitmap.Config.RGB_565);

                for (int i = 0; i < thumbCnt; i++) {
                    try {
                        Bitmap bit = retriever.getFrameAtIndex(Math.min(interval * i, frameCount - 1));
                        if (bit != null) {
                            // When width and height are both 0, a fixed 64x36 size is used;
                            // otherwise the given size is used. Both paths scale without
                            // filtering.
                            if (width == 0 && height == 0) {
                                emitter.onNext(PhotoUtils.saveThumbToFile(context, Bitmap.createScaledBitmap(bit, 64, 36, false)));
                            } else {
                                emitter.onNext(PhotoUtils.saveThumbToFile(context, Bitmap.createScaledBitmap(bit, width, height, false)));
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        // A frame that runs out of memory still yields one emitted item: an empty
                        // string in place of a path.
                        emitter.onNext("");
                    }
                }
                } finally {
                    retriever.release();
                }
                // Completion is signalled only after the retriever is released, and it reaches
                // onFinish on the main thread.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String bmPath) {
                        cb.onEmitBitmap(bmPath);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Runs once after the last path, provided no error ended the stream first.
                        if (cb != null) {
                            cb.onFinish();
                        }
                    }
                });
    }


    /**
     * T is a Bitmap for the time-based variant and a saved file path for the index-based one.
     */
    public interface OnEmitBitmapCallback<T> {
        void onEmitBitmap(T bitmap);

        void onFinish();
    }

    public interface OnLoadCompleteCallback {
        void onComplete(List<Bitmap> bitmapList);
    }
}
