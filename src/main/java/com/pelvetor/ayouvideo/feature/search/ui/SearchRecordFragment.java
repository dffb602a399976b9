/*
 * Builds the search start page: a two-column grid of hot keywords from the server and a flow
 * layout of stored search history read through SearchRecordManager.query(50). loadData runs
 * query("") to read the history and loadHotList to fetch hot keywords; a sticky InsertSearchEvent
 * makes query save the new key first and then reload. Tapping a hot keyword or a history tag posts
 * a sticky SearchKeyChangeEvent. When the history wraps past two lines, the flow layout is cut to
 * the tags that fit in two lines plus an expand icon, and initImageView and initImageView2 switch
 * between the full and shortened forms. The delete icon opens a confirmation dialog that clears
 * all history.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouui.greendao.dao.SearchRecord;
import com.pelvetor.ayouui.greendao.manager.SearchRecordManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.data.eventbus.InsertSearchEvent;
import com.pelvetor.ayouvideo.data.eventbus.SearchKeyChangeEvent;
import com.pelvetor.ayouvideo.feature.search.adapter.SearchRecordHotAdapter;
import com.pelvetor.ayouvideo.feature.search.bean.SearchHotList;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.DialogManager;
import com.pelvetor.ayouvideo.widget.floatlayout.ZFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchRecordFragment extends BaseFragment {
    @BindView(R.id.recyclerview_search_record)
    RecyclerView mListView;
    @BindView(R.id.relative_history_search_record)
    RelativeLayout relativeRecord;
    @BindView(R.id.flow_layout_search_record)
    ZFlowLayout mZl_search_history;

    private LayoutInflater inflater;
    /**
     * Child views handed to the flow layout; it is cleared and refilled on each rebuild.
     */
    private List<View> mViewList = new ArrayList<View>();
    private SearchRecordHotAdapter adapter;
    /**
     * The history list last shown; tag clicks index into it by position, and deleteAll replaces it
     * with an empty list.
     */
    private List<SearchRecord> keyList;
    private DialogManager mDialogManager;

    @Override
    protected int getLayoutId() {
        // Registers for EventBus each time getLayoutId is called; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return R.layout.fragment_search_record;
    }

    @Override
    protected void init(View rootView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        adapter = new SearchRecordHotAdapter(getContext());
        mListView.setLayoutManager(gridLayoutManager);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, key) -> {
            // A sticky post keeps the latest key, so a subscriber that registers later still
            // receives it.
            EventBus.getDefault().postSticky(new SearchKeyChangeEvent(key));
        });
    }

    @Override
    public void loadData() {
        query("");
        loadHotList();
    }

    private void loadHotList() {
        // The hot-keyword request carries an empty body.
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .build();
        HttpServiceFactory.getApiInstance().getSearchHotList(requestBody)
                .compose(RxSchedulers.<SearchHotList>io_main())
                .subscribe(new BaseObserver<SearchHotList>() {
                    @Override
                    public void onSuccess(SearchHotList list) {
                        // A null response or a null keyword list leaves the grid as it is.
                        if (list == null || list.getHot_keywords() == null) {
                            return;
                        }
                        adapter.setKeyList(list.getHot_keywords());
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                    }
                });
    }


    /**
     * Adds one TextView per record, then checks after the next layout pass whether the tags need
     * more than two lines.
     */
    private void initZFlowLayout(final List<SearchRecord> searchHistory) {
        inflater = LayoutInflater.from(getActivity());
        mViewList.clear();
        for (int i = 0; i < searchHistory.size(); i++) {
            TextView textView = (TextView) inflater.inflate(
                    R.layout.text_search_tag_layout, mZl_search_history, false);
            textView.setText(searchHistory.get(i).getName());
            mViewList.add(textView);
        }
        mZl_search_history.setChildren(mViewList);

        ViewTreeObserver vto = mZl_search_history.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once for this layout pass. With
                // more than two lines, for example 12 tags over 3 lines with 8 fitting in two, the
                // layout is rebuilt with the first 8 tags and an expand icon.
                mZl_search_history.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                int lineCount = mZl_search_history.getLineCount();
                int twoLineViewCount = mZl_search_history.getTwoLineViewCount();
                if (lineCount > 2) {
                    initImageView2(searchHistory, twoLineViewCount);
                }
            }

        });
        // The position indexes keyList, which onNext sets to the same list before this call. The
        // shortened layout keeps the first entries in order, so positions still match.
        mZl_search_history.setOnTagClickListener((view, position) ->
                EventBus.getDefault().postSticky(new SearchKeyChangeEvent(keyList.get(position).getName())));
    }

    /**
     * Shows every record plus a collapse icon; tapping the icon goes back to the shortened form.
     */
    private void initImageView(final List<SearchRecord> searchHistory,
                               final int twoLineViewCount) {
        mViewList.clear();
        for (int i = 0; i < searchHistory.size(); i++) {
            TextView textView = (TextView) inflater.inflate(
                    R.layout.text_search_tag_layout, mZl_search_history, false);
            textView.setText(searchHistory.get(i).getName());
            textView.setText(searchHistory.get(i).getName());
            mViewList.add(textView);
        }
        ImageView imageView = (ImageView) inflater.inflate(
                R.layout.img_search_record_tag, mZl_search_history, false);
        imageView.setImageResource(R.mipmap.search_close);
        imageView.setOnClickListener(v -> {
            initImageView2(searchHistory, twoLineViewCount);
        });
        mViewList.add(imageView);
        mZl_search_history.setChildren(mViewList);
    }

    /**
     * Shows only the first twoLineViewCount records plus an expand icon, so twoLineViewCount must
     * not be larger than searchHistory.size().
     */
    private void initImageView2(final List<SearchRecord> searchHistory,
                                final int twoLineViewCount) {
        mViewList.clear();
        for (int i = 0; i < twoLineViewCount; i++) {
            TextView textView = (TextView) inflater.inflate(
                    R.layout.text_search_tag_layout, mZl_search_history, false);
            textView.setText(searchHistory.get(i).getName());
            textView.setText(searchHistory.get(i).getName());
            mViewList.add(textView);
        }
        ImageView imageView2 = (ImageView) inflater.inflate(
                R.layout.img_search_record_tag, mZl_search_history, false);
        imageView2.setImageResource(R.mipmap.search_open);
        imageView2.setOnClickListener(v -> {
            initImageView(searchHistory, twoLineViewCount);
        });
        mViewList.add(imageView2);
        mZl_search_history.setChildren(mViewList);

        ViewTreeObserver vto = mZl_search_history.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                mZl_search_history.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                int lineCount = mZl_search_history.getLineCount();
                int twoLineViewCount = mZl_search_history.getTwoLineViewCount();
                // If the icon pushes the tags onto a third line, the layout is rebuilt with one
                // less than the two-line count it now reports. Each retry adds a new one-shot
                // listener, so this repeats until it fits.
                if (lineCount > 2) {
                    initImageView2(searchHistory, twoLineViewCount - 1);
                }
            }
        });
    }

    /**
     * Runs on the IO scheduler and delivers on the main thread. A non-empty key is inserted before
     * the read; an empty key only reloads the history.
     */
    private void query(String key) {
        Observable.create(new ObservableOnSubscribe<List<SearchRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchRecord>> emitter) throws Exception {
                if (!TextUtils.isEmpty(key)) {
                    SearchRecordManager.insert(new SearchRecord(key));
                }
                List<SearchRecord> list = SearchRecordManager.query(50);
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.io_main()).subscribe(new Observer<List<SearchRecord>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<SearchRecord> list) {
                // A null or empty history hides the whole history section.
                if (list != null && list.size() > 0) {
                    relativeRecord.setVisibility(View.VISIBLE);
                    keyList = list;
                    initZFlowLayout(list);
                } else {
                    relativeRecord.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    public void showRuleDialog() {
        // A new dialog is created on each call. Confirm dismisses it and then runs deleteAll.
        mDialogManager = DialogManager.create(getActivity());
        mDialogManager.setContentView(R.layout.dialog_delete_record_layout, dialogView -> {
            final TextView cancelTv = dialogView.findViewById(R.id.text_cancel_ddr);
            final TextView confirmTv = dialogView.findViewById(R.id.text_confirm_ddr);
            cancelTv.setOnClickListener(v -> {
                dismissRuleDialog();
            });

            confirmTv.setOnClickListener(v -> {
                dismissRuleDialog();
                deleteAll();
            });
        }).show(270, 105);
    }

    public void dismissRuleDialog() {
        // Does nothing if no dialog has been created.
        if (mDialogManager != null) {
            mDialogManager.hide();
        }
    }

    @OnClick(R.id.img_delete_search_record)
    public void onClick() {
        showRuleDialog();
    }

    /**
     * Clears the stored history on the IO scheduler. On success it empties keyList and hides the
     * history section.
     */
    private void deleteAll() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                SearchRecordManager.deleteAll();
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.io_main()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean isDeleteSuccess) {
                keyList = new ArrayList<>();
                relativeRecord.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // The context is checked because the fragment may be detached by the time the
                // error arrives.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "删除失败",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Being sticky, this also receives the most recent InsertSearchEvent posted before
     * registration; the key is saved and the history reloaded.
     */
    @Subscribe(sticky = true)
    public void onSave(InsertSearchEvent insertSearchEvent) {
        query(insertSearchEvent.getKey());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        // The dialog is hidden together with the view.
        dismissRuleDialog();
    }
}
