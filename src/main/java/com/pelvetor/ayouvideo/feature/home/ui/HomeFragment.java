/*
 * Home screen: a recycler list filled by a home-sections request, with a loading bar, a no-data
 * image and a network-error view switched around that request. init puts a StoryHeader into the
 * adapter as the first item, so an item count of 1 or less means no sections are shown yet, and
 * every placeholder choice depends on that. loadData appends the first result; the retry view and
 * the no-data image call updateData(true), which replaces the list. After the fragment has paused
 * once, onResume refreshes an adapter item and looks up a skip count on a worker thread, then
 * passes it back through mHandler.
 */
package com.pelvetor.ayouvideo.feature.home.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvetor.ayouui.greendao.manager.StoryReadDaoManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.bean.story.PageSectionBean;
import com.pelvetor.ayouvideo.bean.story.StoryHeader;
import com.pelvetor.ayouvideo.feature.home.adapter.HomeAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class HomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment";
    @BindView(R.id.recyclerivew_home)
    RecyclerView mListView;

    @BindView(R.id.id_error_retry_view)
    TextView mTexRefresh;

    private HomeAdapter mAdapter;

    @BindView(R.id.id_no_network_retry_view)
    LinearLayout linearNetError;  //网络错误时出现的界面

    @BindView(R.id.img_no_data_show)
    ImageView imgNoData;  //没有数据时出现的界面

    @BindView(R.id.linear_progress_home)
    LinearLayout mLoading; //数据加载

    private int mPosition;


    /**
     * No Looper is passed, so messages are handled on the thread that creates the fragment. The
     * message's what field carries the skip count from onResume, not a message type.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mAdapter.updateItem(msg.what);
            return false;
        }
    });
    /**
     * Stays false until the first onPause, so the resume refresh runs only when the user returns
     * to this screen, not when it is first shown.
     */
    private boolean isRun=false;

    @Override
    protected void init(View rootView) {
        // Reset here so a rebuilt view does not start with a pending resume refresh.
        isRun=false;
        mAdapter = new HomeAdapter(this.getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setAdapter(mAdapter);
        // The header always takes position 0, which is why the checks below treat getItemCount()
        // <= 1 as "no sections loaded".
        mAdapter.addHeader(new StoryHeader());

        mTexRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData(true);
            }
        });

        imgNoData.setOnClickListener(new View.OnClickListener() { //点击背景，在数据为空的时候刷新
            @Override
            public void onClick(View v) {
                updateData(true);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null until init has run.
        if(isRun&&mAdapter!=null){
            if(mAdapter.canUpdate()){
                mAdapter.updateItem();
                // The database lookup runs off the calling thread, and its result reaches the
                // adapter only through mHandler.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        String storyId=mAdapter.getChildId();
                        // Without a story id there is nothing to look up, so no message is sent
                        // and no second item update happens.
                        if(TextUtils.isEmpty(storyId)){
                            return;
                        }
                        int skipCount= StoryReadDaoManager.querySkipCount(storyId);
                        mHandler.sendEmptyMessage(skipCount);
                    }
                }.start();

            }

        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Marks that the fragment has been paused, so the next onResume does the refresh.
        isRun=true;
    }


    @Override
    public void loadData() {
        updateData(false);
    }

    /**
     * isUpdate true replaces the adapter's sections (retry taps); false appends them (the first
     * load from loadData).
     */
    public void updateData(boolean isUpdate){
        // The loading bar is shown only when just the header is present, so a refresh over loaded
        // content does not cover it.
        if(mLoading!=null&&mAdapter!=null&&mAdapter.getItemCount()<=1){
            linearNetError.setVisibility(View.GONE);
            mLoading.setVisibility(View.VISIBLE);
        }
        RequestBody requestBody = new RequestBodyGenerater.Builder().build();
        // The subscription is dropped at DESTROY, but the views may already have been set to null
        // by unbind. That is why each callback checks them for null.
        HttpServiceFactory.getApiInstance().getHomeList(requestBody)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<PageSectionBean>() {
                    @Override
                    public void onSuccess(PageSectionBean pageSectionBean) {
                        if(mLoading!=null){
                            mLoading.setVisibility(View.GONE);
                        }
                        if (linearNetError!=null) {
                            linearNetError.setVisibility(View.GONE);
                        }
                        // Three cases. Non-empty sections hide the no-data image and go to the
                        // adapter. An empty or null result with only the header shown displays the
                        // image. An empty result with older sections still shown keeps the image
                        // hidden.
                        if (pageSectionBean != null && pageSectionBean.getSection_list() != null && pageSectionBean.getSection_list().size() > 0) { //有数据时才隐藏无数据界面
                                    if(imgNoData!=null) {
                                        imgNoData.setVisibility(View.GONE);
                                    }
                                    List secList = pageSectionBean.getSection_list();

                                    // The response list is copied, so the adapter gets its own
                                    // list instead of the response object's.
                                    List homeSection = new ArrayList<>(secList);
                                    if(mAdapter==null){
                                        return;
                                    }
                                    if (isUpdate) {
                                        mAdapter.updateList(homeSection);
                                    } else {
                                        mAdapter.addHomeList(homeSection);
                                    }
                                } else if(mAdapter.getItemCount()<=1){
                                    if(imgNoData!=null) {
                                        imgNoData.setVisibility(View.VISIBLE);
                                    }

                                } else if(imgNoData!=null) {
                                    imgNoData.setVisibility(View.GONE);
                                }
                            }


                    @Override
                    public void onFailure(String code, String msg) {
                        if(mLoading!=null){
                            mLoading.setVisibility(View.GONE);
                        }
                        if (linearNetError!=null) {
                            linearNetError.setVisibility(View.GONE);
                        }
                        if(mAdapter.getItemCount()<=1){
                            if(imgNoData!=null) {
                                imgNoData.setVisibility(View.VISIBLE);
                            }

                        }else if (linearNetError!=null) {
                            linearNetError.setVisibility(View.GONE);
                        }
                        showToast(msg);

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(mLoading!=null){
                            mLoading.setVisibility(View.GONE);
                        }
                        if(imgNoData!=null) {
                            imgNoData.setVisibility(View.GONE);
                        }
                        toastError(R.string.net_connect_fail);
                        if(mAdapter.getItemCount()<=1 && linearNetError!=null){
                            linearNetError.setVisibility(View.VISIBLE);

                        }
                    }
                });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


}
