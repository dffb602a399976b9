/*
 * Shows one story's cover and thumbnail fragment, then fetches the story's clip list and its
 * detail over the network and passes both results to the thumbnail fragment. The story arrives
 * either as a parcelled StoryBean from inside the app or as a StoryId query parameter on a VIEW
 * intent. loadData reads mStoryId and mPlayThumbFragment, which init sets, so init has to run
 * first. When the thumbnail fragment asks to play, startPlayStory adds a tagged list fragment on
 * top once both the clips and the detail have arrived. Back removes that list fragment before it
 * leaves the activity. Every request is bound to stop at DESTROY.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.pelvetor.ayouvideo.AYOUApplication;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.action.receiver.NetUtil;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryItemBean;
import com.pelvetor.ayouvideo.bean.story.StoryItemListBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.data.sharedpreferences.StateSp;
import com.pelvetor.ayouvideo.feature.play.listener.OnPlayStoryClickListener;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.response.BaseResponse;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

public class StoryPlayActivity extends BaseActivity implements OnPlayStoryClickListener {

    private StoryPlayThumbFragment mPlayThumbFragment;

    @BindView(R.id.image_cover)
    ImageView mImageCover;

    private StoryBean mStoryBean;
    private StoryItemListBean mStoryItemListBean;

    private String mStoryId;

    private final static String EXT_STORY = "EXT_STORY";

    private final static String TAG_FRAGMENT_LIST = "TAG_FRAGMENT_LIST";

    /**
     * The "APP" extra is the marker init checks to tell an in-app launch from a link. On Lollipop
     * and later, the cover image is shared as a scene transition under the trans_name_story_cover
     * name. Older versions fall back to a fade.
     */
    public static void newIntent(Activity activity, ImageView img, StoryBean storyBean) {
        Intent intent = new Intent(activity, StoryPlayActivity.class);
        intent.putExtra(EXT_STORY, storyBean);
        intent.putExtra("Key", "APP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.startActivity(activity, intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, img, activity.getResources().getString(R.string.trans_name_story_cover)).toBundle());
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_story_play;
    }

    @Override
    protected void init() {
        openFullScreenModel();
        Intent intent = getIntent();
        // For an in-app launch the bean is already here, so the cover is shown at once and the
        // fragment is built from the bean.
        if ("APP".equals(intent.getStringExtra("Key"))) {
            StoryBean storyBean = intent.getParcelableExtra(EXT_STORY);
            ImageLoader.loadImage(this, storyBean.getCover_url(), mImageCover);
            mStoryId = storyBean.getStory_id();
            mPlayThumbFragment = StoryPlayThumbFragment.newInstance(storyBean);
        } else {
            // Otherwise the id comes only from the StoryId query parameter of a VIEW intent. For
            // any other action, or a null uri, mStoryId stays null.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null)
                    mStoryId = uri.getQueryParameter("StoryId");
            }
            // This fragment has no bean to start with. It receives the story later through
            // setDetailBean once getDetail succeeds.
            mPlayThumbFragment = new StoryPlayThumbFragment();
        }
    }

    @Override
    protected void loadData() {
        // network state 1 means wifi
        if (StateSp.isOnlyWifi()) {
            // With the wifi-only setting on, any state other than 1 returns here, so no fragment
            // is added and no request is sent.
            if (1 != NetUtil.getNetWorkState(this)) {
                AYUIToastHelper.toast("请检查网络或播放设置", Toast.LENGTH_SHORT);
                return;
            }
        } else if (1 != NetUtil.getNetWorkState(this) && !AYOUApplication.isPlayToast) {
            AYUIToastHelper.toast("当前为非wifi网络，请注意流量消耗", Toast.LENGTH_LONG);
            AYOUApplication.isPlayToast = true;
        }
        replaceThumbFragment();
        // The two requests are independent and can complete in either order. startPlayStory
        // therefore checks each stored result separately.
        getClipList();
        getDetail();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The response is kept for the list fragment. If the request fails, mStoryItemListBean stays
     * null, and startPlayStory fetches the clips again on the next tap.
     */
    private void getClipList() {
        RequestBody reqBody = new RequestBodyGenerater.Builder()
                .put("story_id", mStoryId)
                .build();

        HttpServiceFactory.getApiInstance().getStoryClipList(reqBody)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<BaseResponse<StoryItemListBean>>io_main())
                .subscribe(new BaseObserver<StoryItemListBean>() {
                    @Override
                    public void onSuccess(StoryItemListBean response) {
                        mStoryItemListBean = response;
                        // For example, with clips [a, b, c], c becomes the fragment's last clip
                        // and c's clip_id is reported. A null or empty list is still stored, but
                        // both of those steps are skipped.
                        if (mPlayThumbFragment != null && response != null && response.getList() != null && !response.getList().isEmpty()) {
                            List<StoryItemBean> beanList = response.getList();
                            mPlayThumbFragment.setLastClip(beanList.get(beanList.size() - 1));
                            updateSkipCount(mStoryId, beanList.get(beanList.size() - 1).getClip_id());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {

                    }
                });
    }

    /**
     * Posts story_id, clip_id and type "play". Every observer callback is empty, so the response
     * and any error are ignored.
     */
    private void updateSkipCount(String storyId, String clipId) {
        RequestBodyGenerater.Builder bodyGeneraterBuilder = new RequestBodyGenerater.Builder();
        bodyGeneraterBuilder.put("story_id", storyId)
                .put("clip_id", clipId)
                .put("type", "play");
        HttpServiceFactory.getApiInstance().updateSkipCount(bodyGeneraterBuilder.build())
                .compose(RxSchedulers.<BaseResponse<Object>>io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the container that both the thumbnail fragment and the list fragment are added to.
     */
    public FrameLayout getContentLayout() {
        return findViewById(R.id.fragment_container);
    }

    private void replaceThumbFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, mPlayThumbFragment)
                .commit();

    }

    /**
     * Adds the list on top of the thumbnail fragment rather than replacing it. The tag lets
     * onBackPressed find it. This needs mStoryItemListBean to be non-null, which startPlayStory
     * checks before calling.
     */
    private void replaceListFragment() {
        StoryPlayListFragment storyPlayListFragment = StoryPlayListFragment.newInstance(mStoryBean, mStoryItemListBean.getList());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, storyPlayListFragment, TAG_FRAGMENT_LIST)
                .commit();

    }

    /**
     * Each call takes at most one step. With no clips, it fetches clips. With clips but no detail,
     * it fetches the detail. Only when both are present does it show the list, so after a fetch
     * the user may have to ask again.
     */
    @Override
    public void startPlayStory() {
        if (mStoryItemListBean == null) {
            getClipList();
        } else if (mStoryBean == null) {
            getDetail();
        } else {
            replaceListFragment();
        }
    }

    @Override
    public void onStopPlayStory() {
        // Goes through the back handling below, which closes the list fragment if one is shown.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_LIST);

        // Back first closes the list fragment. Only when none is added does the default back
        // behaviour run.
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commit();
        } else
            super.onBackPressed();
    }

    /**
     * On success the bean is stored for the list fragment and passed to the thumbnail fragment. On
     * failure mStoryBean stays null, so startPlayStory requests it again.
     */
    private void getDetail() {
        RequestBody reqBody = new RequestBodyGenerater.Builder()
                .put("story_id", mStoryId)
                .build();

        HttpServiceFactory.getApiInstance().getStoryDetail(reqBody)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<BaseResponse<StoryBean>>io_main())
                .subscribe(new BaseObserver<StoryBean>() {
                    @Override
                    public void onSuccess(StoryBean s) {
                        mStoryBean = s;
                        if (mPlayThumbFragment != null) mPlayThumbFragment.setDetailBean(s);
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {

                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These two static flags on StoryBean are reset so that the next story screen starts with
        // both set to false.
        StoryBean.isEvaluate = false;
        StoryBean.isCollect = false;
    }
}
