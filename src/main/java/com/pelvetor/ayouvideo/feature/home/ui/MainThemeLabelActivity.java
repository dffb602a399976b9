/*
 * Shows one theme label page: a header with cover, title, story count and a subscribe button, a
 * horizontal list of related labels, and two tabbed work lists, "hot" and "newest". Both newIntent
 * forms pass the subject id, and the bean form also passes the whole SubjectBean. init reads both
 * extras, draws the header from the bean when there is one, and builds the list and tabs.
 * getThemeLabel then fetches the bean by id, replaces mLabelBean, redraws the header and fills the
 * related list. The subscribe button toggles the stored state through subscribeSubject and posts
 * the change on the EventBus.
 */
package com.pelvetor.ayouvideo.feature.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvetor.ayouui.viewpager.NoAnimViewPager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.data.eventbus.LabelSubscribeEvent;
import com.pelvetor.ayouvideo.feature.home.ui.user.WorkFragment;
import com.pelvetor.ayouvideo.feature.search.adapter.RelativeLabelAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.response.BaseResponse;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.StatusBarUtils;
import com.google.android.material.tabs.TabLayout;
import com.r0adkll.slidr.Slidr;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc 主题标签内页
 */

public class MainThemeLabelActivity extends BaseActivity {

    /**
     * Glide options for the header icon: the avatar holder drawable shows while the cover loads
     * and when the load fails.
     */
    public RequestOptions mOptions = new RequestOptions().error(R.drawable.ic_avatar_holder)
            .placeholder(R.drawable.ic_avatar_holder);// 默认图片,
    @BindView(R.id.frame_theme_label)
    FrameLayout frameBg;
    @BindView(R.id.frame_icon_tlm)
    FrameLayout frameBorder;
    @BindView(R.id.img_back_tlm)
    ImageView imgBack;
    @BindView(R.id.img_share_tlm)
    ImageView imgShare;
    @BindView(R.id.img_icon_tlm)
    ImageView imgIcon;                //图片
    @BindView(R.id.text_title_tlm)
    TextView textTitle;               //标题
    @BindView(R.id.text_count_tlm)
    TextView textCount;
    @BindView(R.id.text_subscribe_tlm)
    TextView textSubscribe;
    @BindView(R.id.recycler_type_tlm)
    RecyclerView mListView;          // 相关节目
    @BindView(R.id.linear_relative_tlm)
    LinearLayout linearRelativeBar;   // 相关节目
    @BindView(R.id.tablayout_tlm)
    TabLayout mTabTitle;  //切换
    @BindView(R.id.viewpager_tlm)
    NoAnimViewPager mViewPager;//内容

    /**
     * Id sent to the server and handed to both tab fragments; read from the "key_id" extra, which
     * both newIntent forms put.
     */
    private String mSubjectId;
    /**
     * Current label data; null when the page was opened with only an id, until getThemeLabel
     * succeeds and replaces it.
     */
    private SubjectBean mLabelBean;         // 标签
    private RelativeLabelAdapter mAdapter;
    /**
     * Fragments backing the pager, in tab order: hot first, newest second, matching titleList in
     * init.
     */
    private List<BaseFragment> fragmentList;

    /**
     * Passes the full bean as "key" so the header can be drawn at once, plus its id as "key_id"
     * for the server request; bean must be non-null since its id is read here.
     */
    public static void newIntent(Activity activity, SubjectBean bean) {
        Intent intent = new Intent(activity, MainThemeLabelActivity.class);
        intent.putExtra("key", bean);
        intent.putExtra("key_id", bean.getSubject_id());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.anim_stay);
    }

    // 只传递ID
    public static void newIntent(Activity activity, SubjectBean.Subject subject) {
        // With no "key" extra, init gets a null bean, initData returns early, and the header stays
        // empty until getThemeLabel answers.
        Intent intent = new Intent(activity, MainThemeLabelActivity.class);
        intent.putExtra("key_id", subject.getSubject_id());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.anim_stay);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit plays right_out, pairing with the right_in entry set
        // in newIntent; the back button in onClick goes through here too.
        overridePendingTransition(0, R.anim.right_out);
    }

    @Override
    protected int getLayoutId() {
        // Sets the status bar as a side effect before the layout id is returned.
        StatusBarUtils.setStatusBarMode(this, true, R.color.white);
        return R.layout.activity_main_theme_label;
    }

    @Override
    protected void init() {
        Slidr.attach(this, config); // 右滑动关闭界面
        Intent intent = getIntent();
        // Null for the id-only newIntent form; initData checks for that.
        mLabelBean = intent.getParcelableExtra("key");
        mSubjectId = intent.getStringExtra("key_id");
        // Draws the header from the passed bean before any network data, so a page opened with a
        // bean shows content immediately.
        initData();
        //设置横向列表数据
        mAdapter = new RelativeLabelAdapter(this);
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mListView.setLayoutManager(layout);
        mListView.setAdapter(mAdapter);
        // Tapping a related label opens another instance of this page by id only, stacked on top
        // of this one.
        mAdapter.setListener(subject -> newIntent(this, subject)); // 监听
        //设置ViewPager数据
        fragmentList = new ArrayList<>();
        fragmentList.add(WorkFragment.newInstance(mSubjectId, "hot"));
        fragmentList.add(WorkFragment.newInstance(mSubjectId, "newest"));
        final List<String> titleList = new ArrayList<>();
        titleList.add("人气");
        titleList.add("最新");
        // Pages come straight from fragmentList, and getCount and getPageTitle index fragmentList
        // and titleList in parallel, so both lists must keep the same size and order.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });
        // With only two pages, a limit of 3 keeps both fragments alive when switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        // Tabs are created from getPageTitle, so "人气" and "最新" appear in that order.
        mTabTitle.setupWithViewPager(mViewPager);
    }

    private void initData() {
        // Nothing to draw without a bean; the id-only path reaches here with null and is filled
        // later by getThemeLabel's success.
        if (mLabelBean == null) return;
        //订阅状态
        if (mLabelBean.isIs_subscribe()) {
            textSubscribe.setText("已订阅");
            textSubscribe.setTextColor(Color.BLACK);
            textSubscribe.setBackgroundResource(R.drawable.icon_user_fans_subscribed);
        } else {
            textSubscribe.setText("订阅");
            textSubscribe.setTextColor(Color.WHITE);
            textSubscribe.setBackgroundResource(R.drawable.icon_user_fans_subscribe);
        }
        textCount.setText(String.format("%s", CommonUtils.countTranslate(mLabelBean.getStory_num())));
        Glide.with(this).load(mLabelBean.getCover_url()).apply(mOptions).into(imgIcon);
        // TextUtils.isEmpty treats null and "" alike, so a missing cover URL picks the unchecked
        // background and border.
        if (TextUtils.isEmpty(mLabelBean.getCover_url())) {
            frameBg.setBackgroundResource(R.drawable.theme_label_unchecked_bg);
            frameBorder.setBackgroundResource(R.drawable.theme_icon_border_unchecked_bg);
        }else {
            frameBg.setBackgroundResource(R.drawable.theme_label_bg);
            frameBorder.setBackgroundResource(R.drawable.theme_icon_border_bg);
        }
        textTitle.setText(mLabelBean.getTag());
    }

    @Override
    protected void loadData() {
        //获取所有内容
        getThemeLabel();
    }

    /**
     * All three header views route here; each id in the annotation is bound to this method.
     */
    @OnClick({R.id.text_subscribe_tlm, R.id.img_back_tlm, R.id.img_share_tlm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_tlm:
                finish();
                break;
            case R.id.img_share_tlm:
                doShare();
                break;
            case R.id.text_subscribe_tlm:
                // needLogin decides whether the user must sign in first; when it returns true the
                // subscribe request is skipped.
                if (needLogin(this)) {
                    break;
                }
                // mLabelBean may still be null before data loads; subscribeSubject then returns
                // without sending anything.
                subscribeSubject(mLabelBean);
                break;
        }
    }

    public void doShare() {
    }

    // 获取数据
    private void getThemeLabel() {
        // The request carries only subject_id, so it works whether or not a bean was passed in.
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("subject_id", mSubjectId)
                .build();
        HttpServiceFactory.getApiInstance()
                .mainThemeLabelContent(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<BaseResponse<SubjectBean>>io_main())
                .subscribe(new BaseObserver<SubjectBean>() {
                    @Override
                    public void onSuccess(SubjectBean subjectBean) {
                        // Replacing mLabelBean and calling initData redraws the header with server
                        // values; the related list uses mAdapter, which init creates.
                        if ( subjectBean != null ){
                            mLabelBean = subjectBean;
                            initData();
                            // The related bar shows only when the list has at least one entry;
                            // null or empty hides it, and the adapter keeps its earlier list in
                            // that case.
                            if (mLabelBean.getRelative_list() != null && mLabelBean.getRelative_list().size() > 0) {
                                linearRelativeBar.setVisibility(View.VISIBLE);
                                mAdapter.setList(mLabelBean.getRelative_list());
                            } else {
                                linearRelativeBar.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // On failure only the server message is shown; the header keeps whatever
                        // the passed bean drew.
                        showToast(message);
                    }
                });
    }

    /**
     * Asks for the opposite of the current state. Example: is_subscribe true sends "cancel"; on
     * success the flag becomes false and the button reverts to "订阅" in white.
     */
    public void subscribeSubject(final SubjectBean subjectBean) {
        if (subjectBean == null) return;
        String action;
        if (subjectBean.isIs_subscribe()) {
            action = "cancel";
        } else {
            action = "add";
        }
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("subject_id", subjectBean.getSubject_id())
                .build();
        HttpServiceFactory.getApiInstance().subscribeSubject(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<BaseResponse<Object>>io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The new state is derived from the action sent, not from the response
                        // body: "add" means subscribed, "cancel" means not.
                        subjectBean.setIs_subscribe(TextUtils.equals("add", action));
                        //订阅状态
                        if (mLabelBean.isIs_subscribe()) {
                            textSubscribe.setText("已订阅");
                            textSubscribe.setTextColor(Color.BLACK);
                            textSubscribe.setBackgroundResource(R.drawable.icon_user_fans_subscribed);
                        } else {
                            textSubscribe.setText("订阅");
                            textSubscribe.setTextColor(Color.WHITE);
                            textSubscribe.setBackgroundResource(R.drawable.icon_user_fans_subscribe);
                        }

                        // Tells other screens the label id and its new subscribed state, tagged
                        // LABEL_INFO as the source.
                        EventBus.getDefault().post(new LabelSubscribeEvent(
                                LabelSubscribeEvent.LABEL_INFO, subjectBean.getSubject_id(), TextUtils.equals("add", action)));
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // On failure the flag and button are left as they were.
                        showToast(message);
                    }
                });
    }

    private void shareToPlatform(String storyId, String timeline) {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("story_id", storyId)
                .put("type", "share")
                .put("share_to", timeline);

        HttpServiceFactory.getApiInstance().updateSkipCount(builder.build())
                .compose(RxSchedulers.<BaseResponse<Object>>io_main())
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

}
