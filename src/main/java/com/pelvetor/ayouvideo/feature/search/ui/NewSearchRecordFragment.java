/*
 * Shows search history and hot keywords and turns a tap on either into a search. History comes
 * from SearchRecordManager through query, whose result toggles the history section and feeds the
 * flow layout; hot keywords come from the getSearchHotList request and fill a two-column grid.
 * Taps post a sticky SearchKeyChangeEvent, which SearchActionActivity turns into a results-page
 * search; that page posts InsertSearchEvent, which returns here through onSave so the key is
 * stored and the history reloaded.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.pelvetor.ayouvideo.widget.floatlayout.FlowRecordLayout;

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

public class NewSearchRecordFragment extends BaseFragment {

    @BindView(R.id.recyclerview_search_record)
    RecyclerView mListView;

    @BindView(R.id.flow_layout_search_record)
    FlowRecordLayout mZFlowLayout;

    @BindView(R.id.relative_history_search_record)
    RelativeLayout relativeRecord;

    /**
     * Latest history from query; null until a non-empty result arrives. Tag clicks index it by
     * position.
     */
    private List<SearchRecord> keyList;

    private List<View> mViewList = new ArrayList<>();

    private SearchRecordHotAdapter adapter;

    /**
     * Created by each showRuleDialog call and kept so dismissRuleDialog can hide it.
     */
    private DialogManager mDialogManager;

    /**
     * Registers here so onSave receives InsertSearchEvent; onDestroyView unregisters, keeping the
     * pair matched.
     */
    @Override
    protected int getLayoutId() {
        EventBus.getDefault().register(this);
        return R.layout.fragment_new_search_record;
    }

    @Override
    protected void init(View view) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        adapter = new SearchRecordHotAdapter(getContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(adapter);
        // A tapped hot keyword is posted as a sticky SearchKeyChangeEvent; the activity's
        // changeKey fills the box and opens the results page.
        adapter.setOnItemClickListener((position, keyword) -> {
            EventBus.getDefault().postSticky(new SearchKeyChangeEvent(keyword));
        });
    }


    @Override
    public void loadData() {
        // 查询历史搜记
        query("");
        loadHotList();
    }

    private void loadHotList() {
        RequestBody requestBody = new RequestBodyGenerater.Builder().build();
        HttpServiceFactory.getApiInstance().getSearchHotList(requestBody).compose(RxSchedulers.io_main()).subscribe(new BaseObserver<SearchHotList>() {
            @Override
            public void onSuccess(SearchHotList entity) {
                // A null entity or keyword list leaves the grid as it was; a failure only shows
                // the server message.
                if (entity != null && entity.getHot_keywords() != null) {
                    adapter.setKeyList(entity.getHot_keywords());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                showToast(errorMsg);

            }
        });
    }

    /**
     * Gives keyList to the flow layout now, then again after the next layout pass, when
     * isOverBaseLine can measure whether the tags overflow. The listener removes itself first, so
     * each call measures once; every non-empty reload calls this again.
     */
    private void initZFlowLayout() {
        mZFlowLayout.setRecordList(keyList);
        mZFlowLayout.getViewTreeObserver().

                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mZFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mZFlowLayout.setRecordList(keyList, mZFlowLayout.isOverBaseLine());
                    }
                });
        mZFlowLayout.setOnTagClickListener(new FlowRecordLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                EventBus.getDefault().postSticky(new SearchKeyChangeEvent(keyList.get(position).getName()));
            }

            @Override
            public void onExpandClick(boolean isExpand) {
                // Flips the state: an expanded layout becomes collapsed, and the reverse.
                mZFlowLayout.setExpandable(!isExpand);
            }
        });
    }

    private void initIvClose() {
        mZFlowLayout.setExpandable(false);
    }

    private void initIvOpen() {
        mZFlowLayout.setExpandable(true);
    }


    /**
     * A non-empty key is inserted before the read, so the new search is in the reloaded list; an
     * empty key only reloads. The read passes 50 to the manager. A non-empty result shows the
     * section and rebuilds the tags, an empty or null one hides it, and errors leave the section
     * unchanged.
     */
    private void query(final String key) {
        Observable.create(new ObservableOnSubscribe<List<SearchRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchRecord>> emitter) throws Exception {
                if (!TextUtils.isEmpty(key)) {
                    SearchRecordManager.insert(new SearchRecord(key));
                }
                List<SearchRecord> result = SearchRecordManager.query(50);

                emitter.onNext(result);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.io_main()).subscribe(new Observer<List<SearchRecord>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<SearchRecord> searchKeys) {
                if (searchKeys != null && searchKeys.size() > 0) {
                    relativeRecord.setVisibility(View.VISIBLE);
                    keyList = searchKeys;
                    initZFlowLayout();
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
        mDialogManager = DialogManager.create(getActivity());
        mDialogManager.setContentView(R.layout.dialog_delete_record_layout, (view) -> {
            TextView cancel = view.findViewById(R.id.text_cancel_ddr);
            TextView confirm = view.findViewById(R.id.text_confirm_ddr);

            cancel.setOnClickListener(v -> {
                dismissRuleDialog();
            });
            // Confirm hides the dialog before deleting; cancel only hides it.
            confirm.setOnClickListener(v -> {
                dismissRuleDialog();
                deleteAll();
            });


        }).show(270, 105);
    }

    /**
     * The null check covers calls before any dialog was shown, such as from onDestroyView.
     */
    public void dismissRuleDialog() {
        if (mDialogManager != null) {
            mDialogManager.hide();
        }
    }

    @OnClick(R.id.img_delete_search_record)
    public void onClick() {

        showRuleDialog();
    }

    /**
     * Deletes every stored record, then empties the in-memory list and hides the history section;
     * a failure is only logged.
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
            public void onNext(Boolean aBoolean) {
                keyList.clear();
                relativeRecord.setVisibility(View.GONE);


            }

            @Override
            public void onError(Throwable e) {
                Log.i("Delete_All", e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * No thread mode is given, so this runs on the posting thread, which in the activity is its
     * page listener.
     */
    @Subscribe
    public void onSave(InsertSearchEvent event) {
        query(event.getKey());
    }


    /**
     * Unregisters so later InsertSearchEvents do not reach this destroyed view, and hides any open
     * delete dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        dismissRuleDialog();


    }
}
