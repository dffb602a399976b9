/*
 * Edits the signed-in user's avatar, nickname, gender, trade, address and intro. init fills the
 * avatar and nickname from the cached user and sets up input filters. loadData fetches the profile
 * and the trade list, and renderUI overwrites the fields with the fetched profile. A picked avatar
 * arrives in onActivityResult and waits in mAvatarFile; editProfile then uploads it first (a GIF
 * sends only its first frame, saved on a worker thread and handed back through mHandler), then
 * sends the text fields with updateUserInfo and closes the screen on success. Gender is shown as a
 * label and sent as a value, and the two constant pairs map between them.
 */
package com.pelvetor.ayouvideo.feature.profile;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouui.dialog.AYUILoadingDialog;
import com.pelvetor.ayouui.util.QMUIKeyboardHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.bean.login.UserInfo;
import com.pelvetor.ayouvideo.bean.profile.ProfileInfo;
import com.pelvetor.ayouvideo.bean.profile.TradListBean;
import com.pelvetor.ayouvideo.bean.profile.UpdateAvatarResponse;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.data.model.WorkAction;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.make.ui.StoryRecordActivity;
import com.pelvetor.ayouvideo.feature.make.utils.PhotoUtils;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.PopWindowManager;
import com.pelvetor.ayouvideo.util.StatusBarUtils;
import com.pelvetor.ayouvideo.widget.EmojiFilter;
import com.pelvetor.ayouvideo.widget.FaceFilter;
import com.pelvetor.ayouvideo.widget.MaxTextTwoLengthFilter;
import com.pelvetor.ayouvideo.widget.MyActionModeCallBack;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 修改个人资料界面
 */
public class ProfileActivity extends BaseActivity {
    /**
     * Labels shown in mTvGender. renderUI and getGender map them to and from the value strings
     * below, so each label must stay paired with its value.
     */
    private static final String GENDER_MALE = "男";
    private static final String GENDER_FEMALE = "女";

    /**
     * Values the server sends in the profile and receives from updateUserInfo. Any other value
     * shows as an empty label, and editProfile then refuses to submit until a gender is picked.
     */
    private static final String GENDER_MALE_VALUE = "male";
    private static final String GENDER_FEMALE_VALUE = "female";

    /**
     * Avatar picked but not yet uploaded. Only onActivityResult sets it, always to an existing
     * file, and it is cleared after a successful upload, so a non-null value means the next submit
     * uploads it first.
     */
    private File mAvatarFile;

    /**
     * Stays null until getTradeList succeeds; while it is null, onSelectTrade fetches again
     * instead of opening the dialog.
     */
    private List<String> mTradeList;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.icon_avatar)
    ImageView mIconAvatar;
    @BindView(R.id.edit_nickname)
    EditText mEtNickName;
    @BindView(R.id.text_gender)
    TextView mTvGender;
    @BindView(R.id.text_trade)
    TextView mTvTrade;
    @BindView(R.id.edit_address)
    EditText mEtAddress;
    @BindView(R.id.edit_intro)
    EditText mEtIntro;
    @BindView(R.id.text_intro_count)
    TextView mTvIntroWordCount;
    /**
     * Only one dialog is referenced at a time; showLoadingDialog dismisses the old one before
     * replacing it.
     */
    private AYUILoadingDialog mLoadingDialog;
    /**
     * Created on the first gender tap and reused after that.
     */
    private PopWindowManager mPopManager;

    /**
     * Passes no extras: the screen gets its data from the cached user and from the server.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Sets the status bar to white as a side effect of supplying the layout id.
        StatusBarUtils.setStatusBarMode(this, true
                , R.color.white);
        return R.layout.activity_profile;
    }

    @Override
    protected void init() {
        // 获得当前用户实体Bean
        UserInfo userInfo = UserSp.getUserInfo();
        // With no cached user the screen closes at once, and none of the filters or listeners
        // below are installed.
        if (userInfo == null) {
            // 缓存失效，关闭页面
            finish();
        } else {
            // 头像
            ImageLoader.loadAvatar(this, userInfo.getHead_url(), mIconAvatar);
            // 昵称
            String nickname = userInfo.getNickname();

            // 昵称处理
            mEtNickName.setCustomSelectionActionModeCallback(new MyActionModeCallBack(mEtNickName));
            // The nickname is capped at 20 by MaxTextTwoLengthFilter's own measure, with a toast
            // when the cap is reached, and then passes through the emoji filter and FaceFilter.
            mEtNickName.setFilters(new InputFilter[]{
                    new MaxTextTwoLengthFilter(20, new MaxTextTwoLengthFilter.MaxLengthListener() {
                        @Override
                        public void onMaxLength() {
                            showToast(R.string.no_more_than_20);
                        }
                    }),
                    new EmojiFilter(this::showToast), new FaceFilter()
            });
            // An empty cached nickname leaves the field as it is; renderUI may still fill it from
            // the server.
            if (!TextUtils.isEmpty(nickname)) {
                mEtNickName.setText(nickname);
            }

            // 个人简介处理
            mEtIntro.setFilters(new InputFilter[]{
                    new MaxTextTwoLengthFilter(60),
                    new FaceFilter()
            });
            // 监听焦点变化
            mEtIntro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // The counter text is refreshed before it is shown, so it matches the current
                // intro when it appears.
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // 如果有焦点
                    if (hasFocus) {
                        // 更新字数提示
                        updateIntroWordCount();
                        // 显示提示
                        mTvIntroWordCount.setVisibility(View.VISIBLE);
                        // Scrolls to the bottom of the form when the intro gains focus; the
                        // keyboard listener below scrolls back up when the keyboard hides.
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    } else {
                        // 隐藏提示
                        mTvIntroWordCount.setVisibility(View.GONE);
                    }
                }
            });
            // 添加字数观察监听
            mEtIntro.addTextChangedListener(mTextWatcher);

            // 地址处理
            mEtAddress.setCustomSelectionActionModeCallback(new MyActionModeCallBack(mEtAddress));
            // The address is capped at 50 by MaxTextTwoLengthFilter's measure and filtered for
            // emoji as it is typed. updateUserInfo checks for emoji again before sending.
            mEtAddress.setFilters(new InputFilter[]{
                    new MaxTextTwoLengthFilter(50, new MaxTextTwoLengthFilter.MaxLengthListener() {
                        @Override
                        public void onMaxLength() {
                            showToast(R.string.no_more_than_25);
                        }
                    }),
                    new EmojiFilter(this::showToast)
            });

            mEtIntro.setCustomSelectionActionModeCallback(new MyActionModeCallBack(mEtIntro));

            // Whenever the keyboard hides, the form returns to the top, undoing the scroll made
            // when the intro gained focus.
            QMUIKeyboardHelper.setVisibilityEventListener(this,
                    new QMUIKeyboardHelper.KeyboardVisibilityEventListener() {
                        @Override
                        public boolean onVisibilityChanged(boolean keyboardVisible,
                                                           int keyboardHeight) {
                            if (!keyboardVisible) {
                                mScrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                            return false;
                        }
                    });
        }
    }

    /**
     * Copies the selected range to the clipboard and returns the text the field should hold
     * afterwards. For COPY that is the full text; otherwise it is originalText after
     * String.replace removes the selected string from it.
     */
    private String getSelectText(EditText editText, MyActionModeCallBack.SelectMode copy) {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        String originalText = editText.getText().toString();
        String selectText = originalText.substring(selectionStart, selectionEnd);
        clip.setPrimaryClip(ClipData.newPlainText(null, selectText));
        if (copy == MyActionModeCallBack.SelectMode.COPY) {
            return originalText;
        } else {
            return originalText.replace(selectText, "");
        }
    }

    /**
     * The two requests run independently. The trade list is loaded here in advance so the trade
     * dialog can open on the first tap.
     */
    @Override
    protected void loadData() {
        // 获取用户资料
        getProfileInfo();
        // 获取行业列表
        getTradeList();
    }

    /**
     * Leaves without saving, so typed edits and any pending avatar are dropped.
     */
    @OnClick(R.id.nav_back)
    public void clickNavBack() {
        finish();
    }

    @OnClick(R.id.icon_avatar)
    public void onSelectAvatar() {
        RxPermissions rxPermission = new RxPermissions(this);

        // The combined request emits true only when both storage and camera are granted. The
        // picker returns its file to onActivityResult under FROM_REQUEST_CODE_FOR_AVATAR.
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        StoryRecordActivity.newIntent(this, StoryRecordActivity.FROM_REQUEST_CODE_FOR_AVATAR, StoryRecordActivity.FLAG_HEAD);
                    } else {
                        AYUIToastHelper.toast("请先授予权限再选择");
                    }
                });

    }

    /**
     * The tapped view is passed on so the popup can be shown against it.
     */
    @OnClick(R.id.text_gender)
    public void onSelectGender(View v) {
        // 显示选择菜单
        showItemMenu(v);
    }

    /**
     * 弹出底部菜单
     */
    private void showItemMenu(View view) {
        if (mPopManager == null) {
            mPopManager = PopWindowManager.getInstance(this);
        }

        // Only onGender acts: it writes the chosen string straight into mTvGender. getGender
        // recognizes only GENDER_MALE or GENDER_FEMALE, and any other string blocks submission.
        // Cancelling or dismissing keeps the current label.
        mPopManager.setListPopView(WorkAction.GENDER_PICK, "",
                new PopWindowManager.GenderActionListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onGender(String str) {
                        mTvGender.setText(str);
                    }
                });
        mPopManager.show(view);
    }

    /**
     * 让Activity的背景透明
     *
     * @param activity Activity
     */
    private void translucentActivity(Activity activity) {
        // Works through hidden Activity members by reflection. It clears the window background,
        // reads the activity options via getActivityOptions, finds the nested type whose name
        // contains TranslucentConversionListener, and calls convertToTranslucent with a null
        // listener. Any Throwable is caught and only printed, and the background stays cleared.
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.getWindow().getDecorView().setBackground(null);
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;

            // Keeps the last nested class whose name matches; if none matches, the variable stays
            // null.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @OnClick(R.id.text_trade)
    public void onSelectTrade() {
        // 显示行业选择列表
        if (mTradeList == null) {
            // 去获取行业列表
            getTradeList();
        } else {
            // The dialog takes a String[], and the click handler indexes that same array with
            // which, the tapped row's position.
            String[] items = new String[mTradeList.size()];
            mTradeList.toArray(items);
            AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
            listDialog.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mTvTrade.setText(items[which]);
                }
            });

            // The neutral button has no listener, so it only closes the dialog; a trade is chosen
            // by tapping its row.
            listDialog.setNeutralButton("完成", null);
            listDialog.create().show();
        }
    }

    /**
     * 获取用户资料
     */
    private void getProfileInfo() {
        // No fields are put into this body.
        RequestBody requestBody = new RequestBodyGenerater
                .Builder().build();
        // bindUntilEvent ends the stream at DESTROY, so renderUI cannot run against a destroyed
        // activity.
        HttpServiceFactory.getApiInstance()
                .getProfileInfo(requestBody)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<ProfileInfo>() {
                    @Override
                    public void onSuccess(ProfileInfo profileInfo) {
                        if (profileInfo != null) {
                            renderUI(profileInfo);
                        }
                    }

                    // Failures are ignored, and the form keeps the values set in init.
                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });
    }

    /**
     * Fetches trade names into mTradeList; called from loadData and again from onSelectTrade while
     * the list is still missing.
     */
    private void getTradeList() {
        RequestBody requestBody = new RequestBodyGenerater
                .Builder().build();
        HttpServiceFactory.getApiInstance()
                .getTradeList(requestBody)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<TradListBean>() {
                    @Override
                    public void onSuccess(TradListBean tradListBean) {
                        // A null bean leaves mTradeList null, so the next trade tap fetches again.
                        if (tradListBean != null) {
                            mTradeList = tradListBean.getTrade_list();
                        }
                    }

                    // A failure leaves mTradeList unchanged, which is null if no fetch has
                    // succeeded yet.
                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });
    }

    /**
     * 渲染UI
     *
     * @param profileInfo ProfileInfo
     */
    private void renderUI(ProfileInfo profileInfo) {
        // 头像
        ImageLoader.loadAvatar(this, profileInfo.getHead_url(), mIconAvatar);
        // 昵称
        String nickname = profileInfo.getNickname();
        // The nickname is replaced only when the server sends a non-empty one. Trade, address and
        // intro below are set even when empty or null, which clears those fields.
        if (!TextUtils.isEmpty(nickname)) {
            mEtNickName.setText(nickname);
        }
        // 性别
        String gender = profileInfo.getGender();
        // Maps the server value to its label; for example "female" shows GENDER_FEMALE. Any other
        // value, null included, clears the label, so editProfile refuses to submit until a gender
        // is chosen.
        if (TextUtils.equals(gender, GENDER_MALE_VALUE)) {
            mTvGender.setText(GENDER_MALE);
        } else if (TextUtils.equals(gender, GENDER_FEMALE_VALUE)) {
            mTvGender.setText(GENDER_FEMALE);
        } else {

            mTvGender.setText("");
        }
        // 行业
        String trade = profileInfo.getTrade();
        mTvTrade.setText(trade);
        // 地址
        String address = profileInfo.getAddress();
        mEtAddress.setText(address);
        // 个人简介
        String intro = profileInfo.getIntro();
        // Setting the intro fires mTextWatcher, which refreshes the counter text.
        mEtIntro.setText(intro);
    }

    private String getNickName() {
        return mEtNickName.getText().toString();
    }

    /**
     * The reverse of renderUI's mapping. A blank or unrecognized label returns "", which
     * editProfile treats as missing.
     */
    private String getGender() {
        String genderStr = mTvGender.getText().toString();
        if (TextUtils.equals(genderStr, GENDER_MALE)) {
            return GENDER_MALE_VALUE;
        } else if (TextUtils.equals(genderStr, GENDER_FEMALE)) {
            return GENDER_FEMALE_VALUE;
        }
        return "";
    }

    private String getTrade() {
        return mTvTrade.getText().toString();
    }

    private String getAddress() {
        return mEtAddress.getText().toString();
    }

    private String getIntro() {
        return mEtIntro.getText().toString();
    }

    /**
     * 完成
     */
    @OnClick(R.id.text_complete)
    public void editProfile() {
        // 获取昵称，如果空不能提交
        String nickName = getNickName();
        // The nickname must be non-empty; TextUtils.isEmpty lets a nickname of only spaces
        // through.
        if (TextUtils.isEmpty(nickName)) {
            AYUIToastHelper.toast("昵称不能为空");
            mEtNickName.requestFocus();
            return;
        }
        // 获取性别，如果空不能提交
        String gender = getGender();
        if (TextUtils.isEmpty(gender)) {
            showToast(R.string.needed_must_fill);
            return;
        }
        // 先检查是否改变了头像
        if (mAvatarFile != null && mAvatarFile.exists()) {
            showLoadingDialog("正在上传");
            // The check looks only at the path suffix, ignoring case, so AVATAR.GIF matches. For a
            // GIF, mHeader extracts the first frame on a new thread, and mHandler uploads the
            // saved frame.
            if (mAvatarFile.getAbsolutePath().toLowerCase().endsWith(".gif")) {
                new Thread(mHeader).start();
            } else {
                // 更新头像
                updateUserAvatar(mAvatarFile, nickName, gender);
            }
        } else {
            updateUserInfo(nickName, gender);
        }
    }

    /**
     * Built on the thread that creates the activity, so messages from mHeader run updateUserAvatar
     * on that thread. Nickname and gender are read from the views again when the message arrives,
     * not passed in from editProfile.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String gender = getGender();
            String nickName = getNickName();
            updateUserAvatar((File) message.obj, nickName, gender);
            return false;
        }
    });

    /**
     * Decodes frame 0 of the pending GIF, saves it through PhotoUtils and sends the resulting file
     * to mHandler. On an IOException it only hides the loading dialog, posting through mHandler to
     * reach the handler's thread; no upload or profile update follows.
     */
    private Runnable mHeader = new Runnable() {
        @Override
        public void run() {
            try {
                GifDrawable drawable = new GifDrawable(mAvatarFile.getAbsoluteFile());
                //获取第一帧
                Bitmap bitmap = drawable.seekToFrameAndGet(0);
                drawable.recycle();
                Message message = mHandler.obtainMessage();
                message.obj = PhotoUtils.saveBitmapToPhoto(ProfileActivity.this, bitmap);
                mHandler.sendMessage(message);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.post(ProfileActivity.this::dismissLoadingDialog);
            }
        }
    };

    /**
     * 更新用户头像
     */
    private void updateUserAvatar(File compressFile, String nickName, String gender) {
        // Builds a two-part form: the image under the name file with its own file name, and a part
        // named value holding the string from an empty RequestBodyGenerater builder.
        RequestBody requestFile =
                RequestBody.create(compressFile, MediaType.parse("multipart/form-data"));

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", compressFile.getName(), requestFile);

        MultipartBody.Part descriptionPart = MultipartBody.Part
                .createFormData("value", new RequestBodyGenerater
                        .Builder()
                        .buildBodyStr());
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody
                .FORM);
        multipartBody.addPart(body);
        multipartBody.addPart(descriptionPart);
        MultipartBody multipartBodyMulti = multipartBody.build();
        HttpServiceFactory.getApiInstance()
                .uploadAvatar(multipartBodyMulti)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<UpdateAvatarResponse>() {

                    @Override
                    public void onSuccess(UpdateAvatarResponse updateAvatarResponse) {
                        // On success the avatar view loads the server URL, and the pending file is
                        // cleared so a later submit won't upload it again. The text fields are
                        // sent next.
                        if (updateAvatarResponse != null) {
                            String photoUrl = updateAvatarResponse.getPhoto_url();
                            ImageLoader.loadAvatar(ProfileActivity.this, photoUrl, mIconAvatar);
                        }
                        mAvatarFile = null;
                        // 更新资料
                        updateUserInfo(nickName, gender);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // On failure the dialog is hidden but mAvatarFile is kept, so the next
                        // submit tries the upload again.
                        dismissLoadingDialog();
                        toastFailure(msg);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A network error also keeps mAvatarFile, so a retry uploads the same
                        // file.
                        dismissLoadingDialog();
                        toastNetError();
                    }
                });
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo(String nickName, String gender) {
        // Trade, address and intro are read from the views at send time. Nickname and gender
        // arrive as arguments, already checked by editProfile.
        String trade = getTrade();
        String address = getAddress();
        // An address containing emoji stops the update before any new dialog or request.
        if (CommonUtils.containsEmoji(address)) {
            AYUIToastHelper.toast("地址不能包含表情符");
            return;
        }
        String intro = getIntro();
        showLoadingDialog("正在更新");
        // gender carries the value string, not the label shown on screen.
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("nickname", nickName)
                .put("gender", gender)
                .put("trade", trade)
                .put("address", address)
                .put("intro", intro)
                .build();
        HttpServiceFactory.getApiInstance()
                .editProfile(requestBody)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The screen closes only after the server accepts the edit; on failure it
                        // stays open with the typed values so the user can try again.
                        dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        dismissLoadingDialog();
                        toastFailure(msg);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissLoadingDialog();
                        toastNetError();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current avatar and any pending
        // file unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only the avatar picker's result is handled, and its path extra must name an existing
        // file; otherwise nothing changes.
        if (requestCode == StoryRecordActivity.FROM_REQUEST_CODE_FOR_AVATAR) {
            if (data == null) {
                return;
            }
            String path = data.getStringExtra("path");
            File oldFile = new File(path);

            if (!oldFile.exists()) {
                return;
            }

            // The picked file is shown at once but is uploaded only when the user taps complete.
            ImageLoader.loadAvatar(this, oldFile.getAbsolutePath(), mIconAvatar);
            mAvatarFile = oldFile;
        }
    }

    private void showLoadingDialog(String tip) {
        // Dismissing first means that when upload is followed by update, the second call hides the
        // first dialog before showing its own.
        dismissLoadingDialog();
        mLoadingDialog = new AYUILoadingDialog.Builder(this)
                .setTipWord(tip)
                .create(false);
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // The reference is kept after dismissing, so later calls just dismiss the same dialog
        // again.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 更新个人简介的约束字数
     */
    private void updateIntroWordCount() {
        // 最大字数
        final int MAX_COUNT = 60;
        // 获取当前输入的个数
        int introCount = AppUtils.judgeTextLength(getIntro());
        // The remaining count is 60 minus AppUtils.judgeTextLength of the intro, the same limit as
        // the intro's filter. For example, a measured length of 45 shows 15.
        mTvIntroWordCount.setText(String.format(Locale.CHINA, "还可以输入%d个字符", MAX_COUNT -
                introCount));
    }

    /**
     * 简介文本监听器
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs on every edit, including setText from renderUI, so the counter stays current even
        // while it is hidden.
        @Override
        public void afterTextChanged(Editable editable) {
            // 更新字数提示
            updateIntroWordCount();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, so the analytics agent
        // can pair the start and end of each visit.
        MobclickAgent.onPageStart("修改个人资料页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改个人资料页面");
    }
}
