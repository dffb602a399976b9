// Stands in for RxFFmpeg's RxFFmpegSubscriber (io.microshow.rxffmpeg, native FFmpeg): the callbacks of one ffmpeg run.
package io.microshow.rxffmpeg;

import java.util.concurrent.CancellationException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class RxFFmpegSubscriber implements Observer<long[]> {

    public abstract void onFinish();

    /** progress in percent of the input's duration, progressTime in ms of output written. */
    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(long[] progress) {
        onProgress((int) progress[0], progress[1]);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof CancellationException) {
            onCancel();
        } else {
            onError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
