/*
 * Shows keyword suggestions for the text being typed and turns a tapped suggestion into a new
 * search. A sticky RelativeSearchEvent sets the current keyword and starts a request. The response
 * fills the adapter only if it still matches the latest keyword, and a tapped row is posted back
 * as a sticky SearchKeyChangeEvent.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.data.eventbus.RelativeSearchEvent;
import com.pelvetor.ayouvideo.data.eventbus.SearchKeyChangeEvent;
import com.pelvetor.ayouvideo.feature.search.adapter.SearchTipsAdapter;
import com.pelvetor.ayouvideo.feature.search.bean.SearchRelativeList;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description:联想
 */

public class SearchTipsFragment extends BaseFragment {

    @BindView(R.id.recyclerview_search_tips)
    RecyclerView mListView;
    private SearchTipsAdapter adapter;
    private String mKey;

    @Override
    protected int getLayoutId() {
        // EventBus registration happens here, when the base class requests the layout, and is
        // undone in onDestroyView. Because the subscriber is sticky, registering delivers the last
        // RelativeSearchEvent at once.
        EventBus.getDefault().register(this);
        return R.layout.fragment_search_tips;
    }

    @Override
    protected void init(View rootView) {
        adapter = new SearchTipsAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SearchTipsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String key) {
                // Posted sticky, so a subscriber that registers later still receives the chosen
                // keyword.
                EventBus.getDefault().postSticky(new SearchKeyChangeEvent(key));
            }
        });
    }

    @Subscribe(sticky = true)
    public void onKeyChanged(RelativeSearchEvent event) {
        // mKey is updated before the request so the response check below compares against the
        // newest keyword.
        getRelativeList(mKey = event.getKey());
    }

    private void getRelativeList(final String key) {
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("keyword", key).build();
        HttpServiceFactory.getApiInstance().getRelativeSearchList(requestBody)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<SearchRelativeList>() {

                    @Override
                    public void onSuccess(SearchRelativeList searchRelativeList) {
                        // Drops stale responses. If "ab" and then "abc" were requested and the
                        // "ab" reply arrives last, key differs from mKey and the list is left
                        // alone. Null bodies or null lists are also skipped.
                        if (TextUtils.equals(key, mKey) && searchRelativeList != null && searchRelativeList.getSuggestion_list() != null) {
                            adapter.setKeyList(key, searchRelativeList.getSuggestion_list());
                        }
                    }

                    @Override
                    public void onFailure(String code, String detail) {
                        showToast(detail);
                    }
                });
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
