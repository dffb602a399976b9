package com.pelvetor.ayouvideo.http.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the upstream on the io scheduler and delivers on the main thread.
 */
public class RxSchedulers {

    /**
     * Raw on purpose: callers give the payload type or the whole item type as T, or none at all,
     * and apply it to Observables of any item type.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> ObservableTransformer io_main() {
        return (ObservableTransformer<T, T>) upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
