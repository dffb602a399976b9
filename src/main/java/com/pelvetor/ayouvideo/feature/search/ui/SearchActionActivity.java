/*
 * Runs the search screen: one input box above a three-page ViewPager of history (0), suggestions
 * (1) and results (2) fragments. Every text change stores the text in mKey and picks the page:
 * empty goes to history, typed text to suggestions, and text set by a sticky SearchKeyChangeEvent
 * straight to results. Page changes post EventBus events carrying mKey to the pages, and entering
 * the results page posts InsertSearchEvent, which the history fragment saves. Focusability is
 * dropped after a search and restored on the next touch, which controls the keyboard.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.data.eventbus.InsertSearchEvent;
import com.pelvetor.ayouvideo.data.eventbus.KeyWordEvent;
import com.pelvetor.ayouvideo.data.eventbus.RelativeSearchEvent;
import com.pelvetor.ayouvideo.data.eventbus.SearchKeyChangeEvent;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.StatusBarUtils;
import com.pelvetor.ayouvideo.widget.FaceFilter;
import com.pelvetor.ayouvideo.widget.MaxTextTwoLengthFilter;
import com.r0adkll.slidr.Slidr;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActionActivity extends BaseActivity {

    @BindView(R.id.edit_key_search_action)
    EditText editKey;
    @BindView(R.id.img_clear_search_action)
    ImageView imgClear;
    @BindView(R.id.text_cancel_search_action)
    TextView textCancel;
    @BindView(R.id.viewpager_search_action_ac)
    ViewPager viewpager;

    /**
     * Static and shared across instances: false from init until onDestroy.
     */
    public static boolean isFinish = true;
    private List<Fragment> fragmentList;
    /**
     * Set only by changeKey just before setText, so the following afterTextChanged goes to
     * results; cleared there after one use.
     */
    private boolean directSearch = false;
    private int mType = 0;
    private String mKey;

    @Override
    protected int getLayoutId() {
        StatusBarUtils.setStatusBarMode(this, true, R.color.white);
        EventBus.getDefault().register(this);
        return R.layout.activity_search_action;
    }

    @Override
    protected void init() {
        isFinish = false;
        Slidr.attach(this, config);
        fragmentList = new ArrayList<>();
        fragmentList.add(new NewSearchRecordFragment());
        fragmentList.add(new SearchTipsFragment());
        fragmentList.add(new SearchActionFragment());
        // List order fixes the page indexes the listeners below rely on; with an offscreen limit
        // of 3 and three pages, all three fragments stay alive and keep receiving events.
        viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewpager.setOffscreenPageLimit(3);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Results page: the sticky InsertSearchEvent lets the history fragment store mKey,
                // and KeyWordEvent carries the same key. Suggestions page: a relative search is
                // posted only for non-empty text.
                if (position == 2) {
                    EventBus.getDefault().postSticky(new InsertSearchEvent(mKey));
                    EventBus.getDefault().post(new KeyWordEvent(mKey));
                } else if (position == 1 && !TextUtils.isEmpty(mKey)) {
                    EventBus.getDefault().postSticky(new RelativeSearchEvent(mKey));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        editKey.setFilters(new InputFilter[]{new MaxTextTwoLengthFilter(50), new FaceFilter()});
        editKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged, so mKey already holds the new text there.
                mKey = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: typing "a" into an empty box shows the clear icon, moves to page 1 and
                // posts RelativeSearchEvent("a") explicitly, since onPageSelected does not fire
                // again while page 1 stays selected for "ab". Clearing the box returns to page 0.
                if (TextUtils.isEmpty(s.toString())) {
                    imgClear.setVisibility(View.GONE);
                    viewpager.setCurrentItem(0, false);
                } else {
                    imgClear.setVisibility(View.VISIBLE);
                    if (directSearch) {
                        viewpager.setCurrentItem(2, false);
                        directSearch = false;
                        // Dropping focusability takes focus away, which through the focus listener
                        // hides the keyboard.
                        editKey.setFocusable(false);
                    } else {
                        viewpager.setCurrentItem(1, false);
                        if (!TextUtils.isEmpty(mKey)) {
                            EventBus.getDefault().postSticky(new RelativeSearchEvent(mKey));
                        }
                        directSearch = false;
                    }
                }
            }
        });
        // On finger up, restores the focusability removed after a search so the box can be edited
        // again; returning false leaves normal touch handling, such as cursor placement, to the
        // EditText.
        editKey.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                editKey.setFocusable(true);
                editKey.setFocusableInTouchMode(true);
                editKey.requestFocus();
            }
            return false;
        });
        editKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    AppUtils.hideKeyboard(editKey);
                }
                // Refocusing a box that has text returns to the suggestions page.
                if (hasFocus && !TextUtils.isEmpty(mKey)) {
                    viewpager.setCurrentItem(1);
                }
            }
        });
        editKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key is consumed even when the box is empty; only non-empty text opens
                // the results page and drops focus.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(editKey);
                    if (!TextUtils.isEmpty(mKey)) {
                        viewpager.setCurrentItem(2, false);
                        editKey.setFocusable(false);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.img_clear_search_action, R.id.text_cancel_search_action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_clear_search_action:
                // Setting empty text runs afterTextChanged, which hides the clear icon and shows
                // the history page.
                editKey.setText("");
                break;
            case R.id.text_cancel_search_action:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sticky and never removed here. A later registration, for example a new instance of this
     * activity, receives the last posted key again before its views are bound, and skips it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void changeKey(SearchKeyChangeEvent event) {
        if (editKey == null) return;
        // Must precede setText, which runs the TextWatcher at once and reads this flag.
        directSearch = true;
        editKey.setText(event.getKey());
    }

    @Override
    protected void onDestroy() {
        // Marks the screen finished for code reading the static flag, then unregisters from
        // EventBus.
        isFinish = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void saveSearchKey() {


    }

}
