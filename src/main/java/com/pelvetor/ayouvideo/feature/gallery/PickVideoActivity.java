/*
 * Lists the device's videos in a three-column grid and returns the one the user taps to the
 * caller. onCreate binds the views, then init sets up the grid and click handler, then loadData
 * queries the videos and hands them to the adapter. A BehaviorSubject that is fed only on destroy
 * ends that query once the screen is gone. The chosen BaseVideo goes back under the FLAG extra
 * with RESULT_OK.
 */
package com.pelvetor.ayouvideo.feature.gallery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvetor.ayouui.recyclerview.GridSpaceItemDecoration;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.gallery.adapter.GalleryVideoAdapter;
import com.pelvetor.ayouvideo.feature.gallery.util.BaseVideo;
import com.pelvetor.ayouvideo.feature.gallery.util.GalleryUtil;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.util.StatusBarUtils;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

public class PickVideoActivity extends AppCompatActivity {

    /**
     * Extra key under which the picked BaseVideo is put in the result intent. Callers read it back
     * with the same key.
     */
    public static final String FLAG = "Data";
    @BindView(R.id.recyclerview_pick_video)
    RecyclerView mListView;

    private GalleryVideoAdapter mAdapter;

    /**
     * Lifecycle source for RxLifecycle. Only onDestroy pushes an event, so bindUntilEvent DESTROY
     * ends the video query when the activity is destroyed.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.init(this, Color.BLACK, false);
        setContentView(R.layout.activity_pick_video);
        // Binding must come after setContentView and before init, because init uses mListView,
        // which only the bind sets.
        ButterKnife.bind(this);
        init();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Emitted before super.onDestroy so the pending query is disposed and no list reaches the
        // adapter after teardown.
        mLifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    private void init() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mAdapter = new GalleryVideoAdapter(this);

        // The decoration puts a 1dp gap between cells, and the same 1dp as left and right padding
        // keeps the outer edges matched to the inner gaps.
        int spanCount = 3;
        int space = QMUIDisplayHelper.dpToPx(1);
        mListView.addItemDecoration(new GridSpaceItemDecoration(spanCount, space));
        mListView.setPadding(space, 0, space, 0);

        mListView.setLayoutManager(manager);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GalleryVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseVideo video) {
                Intent intent = new Intent();
                intent.putExtra(FLAG, video);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    private void loadData() {
        getVideoList();
    }

    private void getVideoList() {
        // The emitter sends one list from GalleryUtil.getGalleryVideo, which may be empty but is
        // never null.
        Observable.<List<BaseVideo>>create(emitter -> {
                    emitter.onNext(GalleryUtil.getGalleryVideo(this));
                })
                .compose(RxLifecycle.bindUntilEvent(mLifecycleSubject, ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new Observer<List<BaseVideo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<BaseVideo> baseVideos) {
                        mAdapter.setVideoList(baseVideos);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
