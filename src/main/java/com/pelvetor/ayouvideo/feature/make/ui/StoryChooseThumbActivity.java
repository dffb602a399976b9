/*
 * Lets the user pick a story's cover by paging through candidate images in a ViewPager with a
 * radio-button dot indicator. There are two launch modes, and both fill mUrlList: local mode,
 * keyed by a numeric story id, reads clip paths and any saved cover from the database on a
 * background thread; network mode, keyed by a string id, shows the passed-in cover followed by a
 * list fetched from the server. init sets the mode flag and list that loadData then reads, and
 * both loaders end in bindData, which builds the adapter and indicator. confirm takes the file of
 * the current ThumbPreviewFragment and either returns it to the caller or stores it as the story
 * cover before finishing with RESULT_OK.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.dao.StoryInfo;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouui.greendao.manager.StoryDaoManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.feature.make.adapter.ChooseThumbViewPagerAdapter;
import com.pelvetor.ayouvideo.feature.make.bean.StringListBean;
import com.pelvetor.ayouvideo.feature.make.utils.PhotoUtils;
import com.pelvetor.ayouvideo.feature.make.widget.ZoomOutPageTransformer;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.MediaFileUtil;
import com.pelvetor.ayouvideo.util.MediaFileUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class StoryChooseThumbActivity extends BaseActivity {

    /**
     * Key of the boolean extra that selects network mode; when the extra is absent the screen runs
     * in local mode.
     */
    private static final String FLAG = "flag";
    /**
     * The two launchers store different types under this key: a long in local mode and a String in
     * network mode, so each reader must use the matching getter.
     */
    private static final String EXT_STORY_ID = "story_id";

    /**
     * Set only by loadFromLocal; setCover writes into it, so covers can be saved only after a
     * local story was found.
     */
    private StoryInfo mStoryInfo;
    /**
     * Short-lived holder; it is cleared and nulled as soon as the clip paths are copied into
     * mUrlList.
     */
    private List<StoryClip> mStoryClips;

    /**
     * Image sources handed to the adapter; in network mode the cover extra is always the first
     * entry and the server list follows it.
     */
    private List<String> mUrlList;
    private ChooseThumbViewPagerAdapter mChooseThumbViewPagerAdapter;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroupIndicator;
    @BindView(R.id.text_confirm)
    TextView mTextConfirm;
    /**
     * Set from FLAG in init; decides which loader runs and whether confirm returns a path or saves
     * the cover.
     */
    private boolean isNet;
    private String mUpStoryId;

    /**
     * Created with the activity, so this callback runs on that thread rather than on the
     * cover-saving worker threads; any message sets RESULT_OK and closes the screen.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            setResult(RESULT_OK);
            finish();
            return false;
        }
    });

    /**
     * Local-mode launcher; the caller gets its result under
     * StoryPublishActivity.REQUEST_CHOOSE_THUMB, and the slide-up enter animation is reversed by
     * arrow_down on every exit path.
     */
    public static void newIntent(Activity activity, long storyId) {
        Intent intent = new Intent(activity, StoryChooseThumbActivity.class);
        intent.putExtra(EXT_STORY_ID, storyId);

        activity.startActivityForResult(intent, StoryPublishActivity.REQUEST_CHOOSE_THUMB);
        activity.overridePendingTransition(R.anim.arrow_up, R.anim.arrow_down);
    }

    /**
     * Network-mode launcher: the id is passed as a String and the url becomes the first candidate
     * page.
     */
    public static void newIntent(Activity activity, String url, String storyId) {
        Intent intent = new Intent(activity, StoryChooseThumbActivity.class);
        intent.putExtra(EXT_STORY_ID, storyId);

        intent.putExtra("Cover", url);
        intent.putExtra(FLAG, true);

        activity.startActivityForResult(intent, StoryPublishActivity.REQUEST_CHOOSE_THUMB);
        activity.overridePendingTransition(R.anim.arrow_up, R.anim.arrow_down);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, so full-screen mode with hidden navigation is restored after
        // the window regains focus; versions below KitKat are skipped because the immersive sticky
        // flag was added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                                                         View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                                                         View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                                                         View.SYSTEM_UI_FLAG_FULLSCREEN |
                                                                         View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                                                         View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // A missing extra reads as false, which means local mode.
        isNet = intent.getBooleanExtra(FLAG, false);
        mUrlList = new ArrayList<>();
        if (isNet) {
            mUrlList.add(intent.getStringExtra("Cover"));
            mUpStoryId = intent.getStringExtra(EXT_STORY_ID);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_story_thumb;
    }

    @Override
    protected void loadData() {
        if (isNet) {
            loadFromNet(mUpStoryId);
        } else {
            // Falls back to -1 when the id extra is absent.
            loadFromLocal(getIntent().getLongExtra(EXT_STORY_ID, -1));
        }

    }

    private void loadFromLocal(long mStoryId) {

        // The emitted string is a code for the observer: "" means the story was not found and the
        // screen closes, "1" means there is no usable saved cover, and anything else is a saved
        // cover path. The queries run on the io scheduler and the results arrive on the main
        // thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                mStoryInfo = StoryDaoManager.query(mStoryId);
                if (mStoryInfo == null) {
                    // Returns without onComplete; the observer closes the screen on this value.
                    e.onNext("");
                    return;
                }
                mStoryClips = StoryClipDaoManager.queryAll(mStoryId);
                for (StoryClip clip : mStoryClips) {
                    mUrlList.add(clip.getClip_path());
                }

                // The paths are already copied, so the clip objects are released here.
                mStoryClips.clear();
                mStoryClips = null;

                // For example, isSetCover true with path "/x/c.jpg" emits that path, so the pager
                // opens on the cover page; isSetCover true with an empty path, or isSetCover
                // false, emits "1".
                if (mStoryInfo.getIsSetCover()) {
                    String path = mStoryInfo.getCover_path();
                    if (CommonUtils.isNullOrEmpty(path)) {
                        e.onNext("1");
                    } else {
                        e.onNext(path);
                    }
                } else {
                    e.onNext("1");
                }
                e.onComplete();
            }
        })
                .compose(RxSchedulers.<String>io_main())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        if ("".equals(value)) {
                            finish();
                            overridePendingTransition(0, R.anim.arrow_down);
                        } else if ("1".equals(value)) {
                            bindData(null);
                        } else {
                            bindData(new File(value));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A database error closes the screen with the same exit animation as a
                        // missing story.
                        finish();
                        overridePendingTransition(0, R.anim.arrow_down);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void loadFromNet(final String upId) {
        // The request is bound to DESTROY, so no callback runs once the activity is destroyed.
        RequestBody body = new RequestBodyGenerater.Builder().put("story_upid", upId).build();
        HttpServiceFactory.getApiInstance().getUploadCoverList(body)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<StringListBean>io_main())
                .subscribe(new BaseObserver<StringListBean>() {
                    @Override
                    public void onSuccess(StringListBean data) {
                        // Appended after the cover added in init, so the cover stays on page 0.
                        mUrlList.addAll(data.getCover_list());
                        bindData();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // On failure no pages are bound; only the server message is shown.
                        showToast(msg);
                    }
                });
    }

    /**
     * Local-mode binding: the optional cover file goes to the adapter together with the urls. The
     * pager opens on page 1 when a file is given and on page 0 otherwise.
     */
    private void bindData(File file) {
        mChooseThumbViewPagerAdapter = new ChooseThumbViewPagerAdapter(getSupportFragmentManager(), file, mUrlList);
        mViewPager.setAdapter(mChooseThumbViewPagerAdapter);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // The page count comes from the adapter, so exactly one dot is created per page.
        final int count = mChooseThumbViewPagerAdapter.getCount();

        // Old dots are removed first because bindData runs again when a cover comes back from
        // StoryRecordActivity.
        mRadioGroupIndicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setButtonDrawable(R.drawable.indicator_choose_thumb);
            RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                              ViewGroup.LayoutParams.WRAP_CONTENT);
            // Dot spacing shrinks as pages grow, in pixels: 12 pages get a 20px right margin, 25
            // get 15px and 40 get 10px.
            if (count <= 20) {
                radioParams.rightMargin = 20;
            } else if (count <= 30) {
                radioParams.rightMargin = 15;
            } else {
                radioParams.rightMargin = 10;
            }

            mRadioGroupIndicator.addView(radioButton, radioParams);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The child index equals the page position because the dots were added one per
                // page, in order; checking one button in the RadioGroup unchecks the previously
                // checked one.
                RadioButton radioButton = (RadioButton) mRadioGroupIndicator.getChildAt(position);
                radioButton.setChecked(true);
                radioButton.setEnabled(false);

                // Page 0 can never be confirmed; the confirm button is enabled only on later
                // pages.
                mTextConfirm.setEnabled(position != 0);
            }
        });
        ((RadioButton) mRadioGroupIndicator.getChildAt(0)).setChecked(true);
        // Selecting page 1 also fires the listener above, which enables confirm; on page 0 confirm
        // stays as the layout left it.
        if (file == null) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);

        }
    }

    /**
     * Network-mode binding: the same steps without a file, and it always opens on page 0.
     */
    private void bindData() {
        mChooseThumbViewPagerAdapter = new ChooseThumbViewPagerAdapter(getSupportFragmentManager(), mUrlList);
        mViewPager.setAdapter(mChooseThumbViewPagerAdapter);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        final int count = mChooseThumbViewPagerAdapter.getCount();

        mRadioGroupIndicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setButtonDrawable(R.drawable.indicator_choose_thumb);
            RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                              ViewGroup.LayoutParams.WRAP_CONTENT);
            if (count <= 20) {
                radioParams.rightMargin = 20;
            } else if (count <= 30) {
                radioParams.rightMargin = 15;
            } else {
                radioParams.rightMargin = 10;
            }

            mRadioGroupIndicator.addView(radioButton, radioParams);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                RadioButton radioButton = (RadioButton) mRadioGroupIndicator.getChildAt(position);
                radioButton.setChecked(true);
                radioButton.setEnabled(false);

                mTextConfirm.setEnabled(position != 0);
            }
        });
        ((RadioButton) mRadioGroupIndicator.getChildAt(0)).setChecked(true);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // A path returned from StoryRecordActivity rebuilds the pager with that file as the
            // cover page; missing data or a file that does not exist leaves the pager unchanged.
            case StoryRecordActivity.FROM_REQUEST_CODE_FOR_THUMB:
                if (data == null) return;
                String path = data.getStringExtra("path");
                final File file = new File(path);
                if (!file.exists()) {
                    return;
                }
                bindData(file);
                break;
        }
    }

    @OnClick(R.id.nav_back)
    public void navBack() {
        finish();
        overridePendingTransition(0, R.anim.arrow_down);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.arrow_down);
    }

    @OnClick(R.id.text_confirm)
    public void confirm() {

        // The page currently shown; only ThumbPreviewFragment pages can be confirmed, and a tap on
        // any other page does nothing.
        Fragment fragment = mChooseThumbViewPagerAdapter.getCurFragment();

        if (fragment instanceof ThumbPreviewFragment) {
            File file = ((ThumbPreviewFragment) fragment).getFile();

            if(file == null){
                showToast("获取图片失败！");
                return;
            }

            final String filePath = file.getAbsolutePath();

            // Network mode returns the local path under "Url" to the caller and writes nothing to
            // the database.
            if (isNet) {
                Intent intent = new Intent();
                intent.putExtra("Url", filePath);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }

            // Video and GIF candidates first have a still cover image extracted on a worker
            // thread, which saves it with setCover and then posts to mHandler to finish on the UI
            // thread; other images are saved and returned at once. If extraction yields no file,
            // setCover skips the save but the result is still RESULT_OK.
            if (MediaFileUtil.isVideoFileType(filePath)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setCover(MediaFileUtils.saveVideoCover(StoryChooseThumbActivity.this, file.getAbsolutePath()));
                        mHandler.sendEmptyMessage(0);
                    }
                }).start();
            } else if (filePath.toLowerCase().endsWith(".gif")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(PhotoUtils.saveGifCover(StoryChooseThumbActivity.this, filePath));
                        setCover(file);
                        mHandler.sendEmptyMessage(0);
                    }
                }).start();

            } else {
                setCover(file);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Writes the path, byte length and cover flag to the story record only when the file exists;
     * otherwise the record is left unchanged. It can run on worker threads.
     */
    private void setCover(File file) {
        if (file != null && file.exists()) {
            mStoryInfo.setCover_path(file.getAbsolutePath());
            mStoryInfo.setCoverLength(file.length());
            mStoryInfo.setIsSetCover(true);
            // 更新数据库
            StoryDaoManager.update(mStoryInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view tracking under a fixed page name, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("选择封面页面"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择封面页面");
    }

}
