/*
 * Edits a story's title, labels and cover before publishing it, in one of two modes chosen by the
 * launching intent: a local draft read from the database by numeric id, or a story already on the
 * server fetched by string id. loadData picks the mode from the STORY_TAG extra, loads the data
 * behind a loading dialog and fills the views. Title edits are written straight into whichever
 * model is active, and onPause saves a local draft back to the database. Publishing a local draft
 * runs on a worker thread that settles the cover, copies the draft and its clips into upload
 * records and posts them on the event bus. Publishing a server story chains requests: update title
 * and labels, then either upload a newly chosen cover or submit a "story" step, and finally submit
 * "publish".
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouui.dialog.AYUILoadingDialog;
import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.dao.StoryInfo;
import com.pelvetor.ayouui.greendao.dao.UpStoryClip;
import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouui.greendao.manager.StoryDaoManager;
import com.pelvetor.ayouui.greendao.manager.UpStoryClipDaoManager;
import com.pelvetor.ayouui.greendao.manager.UpStoryDaoManager;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouui.util.QMUIKeyboardHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.bean.story.EditStory;
import com.pelvetor.ayouvideo.data.eventbus.ReloadCoverEvent;
import com.pelvetor.ayouvideo.data.eventbus.UploadStoryEvent;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.data.upload.UploadCover;
import com.pelvetor.ayouvideo.feature.home.ui.MainActivity;
import com.pelvetor.ayouvideo.feature.make.adapter.PublishLabelsAdapter;
import com.pelvetor.ayouvideo.feature.make.callback.CoverAsyncTask;
import com.pelvetor.ayouvideo.feature.make.utils.PhotoUtils;
import com.pelvetor.ayouvideo.feature.make.utils.StoryFileCreator;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.DialogManager;
import com.pelvetor.ayouvideo.util.EncryUtils;
import com.pelvetor.ayouvideo.widget.EmojiFilter;
import com.pelvetor.ayouvideo.widget.FaceFilter;
import com.pelvetor.ayouvideo.widget.MaxTextTwoLengthFilter;
import com.pelvetor.ayouvideo.widget.MyActionModeCallBack;
import com.pelvetor.ayouvideo.widget.SpaceFilter;
import com.pelvetor.ayouvideo.widget.dialog.AYOUAlertDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Describe: 这是上传视频的Activity
 */
public class StoryPublishActivity extends BaseActivity {

    /**
     * Title input. Each change stores its trimmed text into the active model, and doPublish reads
     * it again.
     */
    @BindView(R.id.edit_title)
    EditText mEditTextTitle;
    /**
     * Shows the title length as count/64, using the count from AppUtils.judgeTextLength.
     */
    @BindView(R.id.text_title_wordcount)
    TextView mTextWordCount;
    @BindView(R.id.icon_add_label)
    ImageView mIconAddLabel;
    @BindView(R.id.text_add_label)
    TextView mTextAddLabel;
    /**
     * Label input, hidden until the add-label icon or text is tapped. It is limited by
     * MaxTextTwoLengthFilter(16) plus SpaceFilter, EmojiFilter and FaceFilter.
     */
    @BindView(R.id.edit_add_label)
    EditText mEditAddLabel;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Disabled when local publishing starts, so further taps do nothing while the cover thread
     * runs.
     */
    @BindView(R.id.text_publish)
    TextView mTvPublish;

    /**
     * Holds the labels shown in the list and is the source for getLabels, so its contents are what
     * gets copied into upload records or sent as items.
     */
    private PublishLabelsAdapter mLabelsAdapter;
    /**
     * Intent extra key for the story id. It holds a long for local drafts and a String for server
     * stories, so loadData must use the matching getter.
     */
    private static final String EXT_STORY_ID = "story_id";
    @BindView(R.id.image_cover)
    GifImageView mImageCover;
    /**
     * Boolean extra marking the id as a server story. When it is absent it reads as false, which
     * selects local mode.
     */
    public static final String STORY_TAG = "tag";

    /**
     * Clips of the local draft, loaded on the io thread. An empty list finishes the activity
     * before the view is filled.
     */
    private List<StoryClip> mStoryClips;

    /**
     * Local draft record. It stays null in server mode, which is why onPause and doPublish check
     * it.
     */
    private StoryInfo mStoryInfo;

    /**
     * Latest loading dialog. showLoadingDialog replaces it, and dismissLoadingDialog closes only
     * the one held here.
     */
    private AYUILoadingDialog mLoadingDialog;

    /**
     * Opens the screen for a local draft. No STORY_TAG extra is set, so loadData reads the id as a
     * long database key.
     */
    public static void newIntent(Context context, long story_id) {
        Intent intent = new Intent(context, StoryPublishActivity.class);
        intent.putExtra(EXT_STORY_ID, story_id);
        context.startActivity(intent);
    }


    /**
     * Kept so onDestroy can release the rules dialog.
     */
    private DialogManager mDialogManager;

    @BindView(R.id.nav_rule_publish)
    ImageView warningRules;
    /**
     * Tip near the cover; server mode replaces its text once the story loads.
     */
    @BindView(R.id.text_tips_publish)
    TextView textTips;

    /**
     * Opens the screen for a server story. STORY_TAG is true and the id travels as a String, which
     * loadFromNet sends in the getUploadStory request.
     */
    public static void newIntent(Context context, String story_id) {
        Intent intent = new Intent(context, StoryPublishActivity.class);
        intent.putExtra(STORY_TAG, true);
        intent.putExtra(EXT_STORY_ID, story_id);
        context.startActivity(intent);
    }

    /**
     * Builds a new rules dialog on each call and keeps it in mDialogManager for onDestroy; its
     * single-click callback does nothing.
     */
    public void showRuleDialog() {
        mDialogManager = DialogManager.create(StoryPublishActivity.this, true);
        mDialogManager.setContentView(R.layout.dialog_publish_rule_layout, new DialogManager.OnSingleClick() {
            @Override
            public void onClick() {

            }
        }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_story_publish;
    }

    /**
     * Wires the inputs and the label list before any data has arrived. This is why the title
     * watcher must cope with mEditStory still being null in server mode.
     */
    @Override
    protected void init() {
        mEditTextTitle.setFilters(new InputFilter[]{new MaxTextTwoLengthFilter(50)});
        mEditTextTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Storing the title on every change means copyUpStory and the onPause save see the
                // latest text without reading the field.
                String inputStr = getInputTitle();
                if (isNet) {
                    // In server mode, edits made before the story loads are dropped and the
                    // counter is not refreshed.
                    if (mEditStory == null) {
                        return;
                    }
                    mEditStory.setTitle(inputStr);
                } else {
                    mStoryInfo.setTitle(inputStr);
                }
                setTitleWordTip(inputStr);
            }
        });
        mEditAddLabel.setFilters(new InputFilter[]{new MaxTextTwoLengthFilter(16), new SpaceFilter(), new EmojiFilter(), new FaceFilter()});
        mEditAddLabel.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's Done action commits the label, just as a second tap on the
                // add-label control does.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doAddLabel();
                    return true;
                }
                return false;
            }
        });

        mEditTextTitle.setCustomSelectionActionModeCallback(new MyActionModeCallBack(mEditTextTitle));

        mEditAddLabel.setCustomSelectionActionModeCallback(new MyActionModeCallBack(mEditAddLabel));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLabelsAdapter = new PublishLabelsAdapter();
        mRecyclerView.setAdapter(mLabelsAdapter);
    }

    /**
     * Reads the draft and its clips on an io thread, then switches to the main thread to fill the
     * view. The emitted flag says whether any clips exist; with none there is nothing to publish
     * and the activity finishes. The loading dialog is closed in onComplete, which comes after
     * onNext.
     */
    private void loadFromLocal(long story_id) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // These fields are written off the main thread and are read by initView only after
                // onNext arrives on the main thread.
                mStoryInfo = StoryDaoManager.query(story_id);
                mStoryClips = StoryClipDaoManager.queryAll(story_id);
                emitter.onNext(!mStoryClips.isEmpty());
                emitter.onComplete();
            }
        }).compose(RxSchedulers.io_main())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            finish();
                        } else {
                            initView();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Copies the draft into upload records, using a newly written cover file for the cover path
     * and byte length. Labels are joined with a trailing ";", so ["cat","dog"] becomes "cat;dog;"
     * and an empty list gives "". It runs on the worker thread started by doPublish.
     */
    private UpStoryInfo copyUpStory(File file) {
        List<String> labels = getLabels();
        StringBuilder builder = new StringBuilder();
        for (String l : labels) {
            builder.append(l).append(";");
        }

        UpStoryInfo story = new UpStoryInfo();
        story.setCover_path(file.getAbsolutePath());
        story.setCoverLength(file.length());
        story.setName(mStoryInfo.getName());

        story.setTitle(mStoryInfo.getTitle());
        story.setLabelList(builder.toString());

        // A missing user id is stored as 0. Any other stored id goes through Integer.parseInt, so
        // it must be a valid int.
        String id = UserSp.getUserId();
        story.setUser_id(CommonUtils.isNullOrEmpty(id) ? 0 : Integer.parseInt(id));
        // The story row is inserted first because its generated id links every clip row. Each clip
        // keeps its order number, and a null clip text becomes "".
        long storyId = UpStoryDaoManager.insert(story);
        for (int i = 0; i < mStoryClips.size(); i++) {
            StoryClip storyClip = mStoryClips.get(i);
            UpStoryClip upStoryClip = new UpStoryClip();
            upStoryClip.setStory_id(storyId);
            upStoryClip.setClip_path(storyClip.getClip_path());
            upStoryClip.setOrder_num(storyClip.getOrder_num());
            upStoryClip.setText(storyClip.getText() == null ? "" : storyClip.getText());
            upStoryClip.setType(storyClip.getType());
            upStoryClip.setFileLength(storyClip.getFileLength());
            UpStoryClipDaoManager.insert(upStoryClip);
        }
        return story;
    }

    /**
     * Same copy as the overload above, but it keeps the cover path and length already stored on
     * the draft. operateCover uses it when the cover is already 9:16 or cannot be decoded.
     */
    private UpStoryInfo copyUpStory() {

        List<String> labels = getLabels();
        StringBuilder builder = new StringBuilder();
        for (String l : labels) {
            builder.append(l).append(";");
        }

        UpStoryInfo story = new UpStoryInfo();
        story.setCover_path(mStoryInfo.getCover_path());
        story.setCoverLength(mStoryInfo.getCoverLength());
        story.setName(mStoryInfo.getName());
        story.setTitle(mStoryInfo.getTitle());
        story.setLabelList(builder.toString());

        String id = UserSp.getUserId();
        story.setUser_id(CommonUtils.isNullOrEmpty(id) ? 0 : Integer.parseInt(id));
        long storyId = UpStoryDaoManager.insert(story);
        for (int i = 0; i < mStoryClips.size(); i++) {
            StoryClip storyClip = mStoryClips.get(i);
            UpStoryClip upStoryClip = new UpStoryClip();
            upStoryClip.setStory_id(storyId);
            upStoryClip.setClip_path(storyClip.getClip_path());
            upStoryClip.setOrder_num(storyClip.getOrder_num());
            upStoryClip.setText(storyClip.getText() == null ? "" : storyClip.getText());
            upStoryClip.setType(storyClip.getType());
            upStoryClip.setFileLength(storyClip.getFileLength());
            UpStoryClipDaoManager.insert(upStoryClip);
        }
        return story;
    }

    /**
     * Fills the form from the local draft. setText fires the title watcher, which writes the same
     * title back into mStoryInfo, and the cursor is placed at the end of the title.
     */
    private void initView() {
        String title = mStoryInfo.getTitle();
        if (!TextUtils.isEmpty(title)) {
            mEditTextTitle.setText(title);
            mEditTextTitle.setSelection(title.length());
            setTitleWordTip(title);
        } else {
            setTitleWordTip("");
        }

        String cover = mStoryInfo.getCover_path();
        if (!TextUtils.isEmpty(cover)) {
            // The local cover path is loaded as a file.
            ImageLoader.loadImage(this, new File(cover), mImageCover);
        }
    }

    /**
     * Server-mode counterpart of initView: fills the title, cover, tip text and labels from
     * mEditStory.
     */
    private void initView(boolean isNet) {
        String title = mEditStory.getTitle();
        String url = mEditStory.getCover_url();
        if (!TextUtils.isEmpty(title)) {
            mEditTextTitle.setText(title);
            mEditTextTitle.setSelection(title.length());
            setTitleWordTip(title);
        } else {
            setTitleWordTip("");
        }

        if (!TextUtils.isEmpty(url)) {
            // A cover URL ending in .gif, matched case-insensitively, is shown as a still frame
            // built by getCover. Any other URL goes straight to Glide.
            if (url.toLowerCase().endsWith(".gif")) {
                getCover(url);
            } else {
                Glide.with(this).load(url).into(mImageCover);
            }
        }
        textTips.setText("修改封面");
        // Labels are optional on the server record; without them the list stays empty.
        if (mEditStory.getItems() == null) {
            return;
        }
        mLabelsAdapter.addLabelList(mEditStory.getItems());
    }

    /**
     * Values starting with "http" (case-insensitive, so https matches too) are downloaded and
     * cached first. Any other value is passed to CoverAsyncTask as a local path.
     */
    private void getCover(String url) {

        if (url.toLowerCase().startsWith("http")) {
            download(url);
        } else {
            new CoverAsyncTask(this, mImageCover, url, true, new CoverAsyncTask.OnFrameCallBack() {
                @Override
                public void onFrameCallBack(String uri) {

                }
            }).execute(url);
        }
    }

    /**
     * Caches the GIF in a file named from the MD5 of its URL, so the same URL maps to the same
     * file. A still frame is named from the MD5 of the GIF's path; when both files exist, the
     * frame is shown with 20dp rounded corners and nothing is decoded.
     */
    private void download(String url) {
        File file = StoryFileCreator.createGifFile(this, EncryUtils.getMd5Value(url));
        // No cache file could be created, so the cover stays empty.
        if (file == null) {
            return;
        }
        if (file.exists()) {//如果文件存在的话
            File frameFile = StoryFileCreator.createPhotoFile(this, EncryUtils.getMd5Value(file.getAbsolutePath()));
            if (frameFile.exists()) {
                ImageLoader.loadImageCorners(this, frameFile.getAbsolutePath(), mImageCover, QMUIDisplayHelper.dpToPx(20));
            } else {
                new CoverAsyncTask(this, mImageCover, file.getAbsolutePath(), true, new CoverAsyncTask.OnFrameCallBack() {
                    @Override
                    public void onFrameCallBack(String uri) {

                    }
                }).execute(file.getAbsolutePath());
            }
        } else {
            // Only reached when the GIF is not cached yet. setForceReDownload(true) tells the
            // downloader to fetch the file again rather than reuse an earlier task's result for
            // this path.
            FileDownloader.getImpl().create(url).setPath(file.getAbsolutePath()).setCallbackProgressTimes(100).setForceReDownload(true).setListener(new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // Once the file is on disk, CoverAsyncTask extracts a frame from it into the
                    // cover view.
                    new CoverAsyncTask(StoryPublishActivity.this, mImageCover, task.getTargetFilePath(), true, new CoverAsyncTask.OnFrameCallBack() {
                        @Override
                        public void onFrameCallBack(String uri) {

                        }
                    }).execute(task.getTargetFilePath());
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // A failed download leaves the cover empty and only shows a toast.
                    showToast("获取图片失败！");
                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }
            }).start();
        }


    }

    /**
     * Runs after init. The STORY_TAG extra fixes the mode for the screen's lifetime, and the
     * dialog shown here is closed by whichever loader runs.
     */
    @Override
    protected void loadData() {
        Intent intent = getIntent();
        isNet = intent.getBooleanExtra(STORY_TAG, false);
        showLoadingDialog("正在加载数据...");
        if (isNet) {
            loadFromNet(intent.getStringExtra(EXT_STORY_ID));
        } else {
            // The id falls back to -1 when the extra is missing.
            loadFromLocal(intent.getLongExtra(EXT_STORY_ID, -1));
        }
    }

    /**
     * A first tap opens the label editor with the keyboard and hides the add-label text. A tap
     * while the editor is visible commits the label.
     */
    @OnClick({R.id.icon_add_label, R.id.text_add_label})
    public void clickAddLabel() {
        if (mEditAddLabel.getVisibility() != View.VISIBLE) {
            mEditAddLabel.setText("");
            mEditAddLabel.setVisibility(View.VISIBLE);
            QMUIKeyboardHelper.showKeyboard(mEditAddLabel, 0);
            mTextAddLabel.setVisibility(View.GONE);
        } else {
            doAddLabel();
        }
    }

    @OnClick(R.id.nav_back)
    public void navBack() {
        finish();
    }

    @OnClick(R.id.nav_rule_publish)
    public void showRules() {
        showRuleDialog();
    }

    /**
     * Caps the list at 30 labels: with 30 already present, a toast is shown and the editor stays
     * open with its text. Otherwise the typed text goes to the adapter untrimmed, and the editor
     * is cleared and hidden so the add-label text shows again.
     */
    private void doAddLabel() {
        if (mLabelsAdapter.getItemCount() >= 30) {
            showToast(R.string.no_more_than_30);
            return;
        }
        String label = getInputLabel();
        mLabelsAdapter.addLabel(label);
        QMUIKeyboardHelper.hideKeyboard(mEditAddLabel);
        mEditAddLabel.setText("");
        mEditAddLabel.setVisibility(View.GONE);
        mTextAddLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Formats the count against 64; a count of 12 shows "12/64".
     */
    private void setTitleWordTip(String inputText) {
        int count = AppUtils.judgeTextLength(inputText);
        mTextWordCount.setText(String.format(Locale.CHINA, "%d/64", count));
    }

    private String getInputLabel() {
        return mEditAddLabel.getText().toString();
    }

    /**
     * Trimmed, so a title made only of spaces counts as empty in doPublish.
     */
    private String getInputTitle() {
        return mEditTextTitle.getText().toString().trim();
    }

    private List<String> getLabels() {
        return mLabelsAdapter.getLabels();
    }

    /**
     * Cover picked in server mode, set from the chooser result. When it is non-null, updateStory
     * uploads it before publishing, and chooseThumb passes it back to the chooser.
     */
    private File mUploadFile;

    /**
     * Does nothing until the active model has loaded, and blocks an empty trimmed title with a
     * one-button alert. Server mode continues in updateStory. Local mode disables the button and
     * moves the bitmap decoding, file writing and database inserts onto a new thread.
     */
    @OnClick(R.id.text_publish)
    public void doPublish() {
        if (isNet) {
            if (mEditStory == null) {
                return;
            }
        } else {
            if (mStoryInfo == null) {
                return;
            }
        }
        String inputTitle = getInputTitle();
        if (TextUtils.isEmpty(inputTitle)) {
            AYOUAlertDialog mDialog = new AYOUAlertDialog(StoryPublishActivity.this);
            mDialog.setIcon(R.drawable.icon_fail_tip);
            mDialog.setTitle("缺少故事标题");
            mDialog.setMessage("请输入一个有效标题");
            mDialog.hideCancel();
            mDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
            return;
        }
        if (isNet) {
            updateStory();
        } else {
            mTvPublish.setEnabled(false);
            new Thread(coverRunnable).start();
        }
    }

    /**
     * Kept so onDestroy can cancel an upload still in progress.
     */
    private UploadCover uploadCover;

    /**
     * Uploads mUploadFile for the current story_upid. Only onFinished moves the chain on, to the
     * final "publish" submit; a failure or error shows the message, closes the loading dialog and
     * ends the chain.
     */
    private void uploadAction() {
        uploadCover = new UploadCover(mUploadFile, mEditStory.getStory_upid());
        uploadCover.startUpload(new UploadCover.UploadCoverListener() {
            @Override
            public void onStartUpload() {

            }

            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onFinished() {
                submit(false, "publish");
            }

            @Override
            public void onUploadSuccess() {

            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                showToast(errorMsg);
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Posts one submit step with is_edit set. With needCommitCover true, a success starts the
     * cover upload instead. Otherwise a "publish" success ends the flow, and any other type, such
     * as "story", is followed by a "publish" submit.
     */
    public void submit(boolean needCommitCover, String type) {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("type", type)
                .put("story_upid", mEditStory.getStory_upid())
                .put("is_edit", true);

        RequestBody body = builder.build();
        HttpServiceFactory.getApiInstance().uploadSubmit(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (needCommitCover) {
                            uploadAction();
                        } else {
                            if ("publish".equals(type)) {
                                dismissLoadingDialog();
                                // Posted sticky, so a subscriber that registers after this point
                                // still receives the event.
                                EventBus.getDefault().postSticky(new ReloadCoverEvent(""));
                                AYUIToastHelper.showSuccess("故事更新成功");
                                // MainActivity is opened and this screen finishes only after the
                                // publish step succeeds.
                                Intent intent = new Intent(StoryPublishActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                submit(false, "publish");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // The base handling runs first; then the dialog is closed and the
                        // exception message is shown.
                        super.onException(throwable);
                        dismissLoadingDialog();
                        showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * First step of server-mode publishing: sends the title and labels for story_upid. If no new
     * cover was picked, a success runs submit("story") and then submit("publish"). If one was
     * picked, the cover is uploaded and the upload's onFinished runs submit("publish").
     */
    private void updateStory() {
        showLoadingDialog("故事更新中...");
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("story_upid", mEditStory.getStory_upid())
                .put("title", getInputTitle())
                .put("items", getLabels())
                .build();

        HttpServiceFactory.getApiInstance().updateUpStory(body)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (mUploadFile == null) {
                            submit(false, "story");
                        } else {
                            uploadAction();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * Releases the rules dialog and cancels any cover upload that is still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialogManager != null) {
            mDialogManager.onDestroy();
        }
        if (uploadCover != null) {
            uploadCover.cancel();
        }
    }

    /**
     * Set once in loadData from STORY_TAG. When true, mEditStory is the model and mStoryInfo stays
     * null.
     */
    private boolean isNet;

    /**
     * Server story; null until loadFromNet succeeds, and server-mode actions return early while it
     * is null.
     */
    private EditStory mEditStory;

    /**
     * Fetches the story by its string id and closes the dialog on either outcome. A null result
     * shows a toast and leaves the form empty, so publishing and cover choice keep returning early
     * on their null checks.
     */
    private void loadFromNet(String story_id) {
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("story_id", story_id)
                .build();
        HttpServiceFactory.getApiInstance().getUploadStory(body)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<EditStory>() {
                    @Override
                    public void onSuccess(EditStory editStory) {
                        dismissLoadingDialog();
                        mEditStory = editStory;
                        if (mEditStory == null) {
                            showToast("获取失败！");
                        } else {
                            initView(true);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                });
    }

    /**
     * Skipped once the activity is finishing. Each call builds a new dialog that back presses
     * cannot dismiss.
     */
    private void showLoadingDialog(String tip) {
        if (isFinishing()) {
            return;
        }

        mLoadingDialog = new AYUILoadingDialog.Builder(this)
                .setTipWord(tip)
                .create();
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();

    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Runs on the thread started by doPublish. It reads the cover path from mStoryInfo at run
     * time, so a cover picked earlier through the chooser is used.
     */
    private Runnable coverRunnable = new Runnable() {
        @Override
        public void run() {
            operateCover(mStoryInfo.getCover_path());
        }
    };

    /**
     * Decides which cover goes into the upload records, posts an UploadStoryEvent carrying them
     * and opens MainActivity. The 9:16 test compares width/height with 9/16f = 0.5625 exactly:
     * 720x1280 gives 0.5625 and keeps the stored cover, while 1080x1080 gives 1.0 and is
     * converted.
     */
    private void operateCover(String uri) {
        Bitmap bitmap = BitmapFactory.decodeFile(uri, PhotoUtils.getBitmapOptions(this));
        // covers not in 9:16 are converted before upload; a cover that cannot be decoded is passed
        // on as stored
        if (bitmap != null && bitmap.getWidth() * 1.0f / bitmap.getHeight() != 9 / 16f) {
            // The converted thumbnail is written to a new file, whose path and length become the
            // upload cover.
            Bitmap thumb = PhotoUtils.operateDefaultVideoThumb(bitmap);
            File file = PhotoUtils.operateBitmap(this, thumb);
            UpStoryInfo story = copyUpStory(file);
            EventBus.getDefault().post(new UploadStoryEvent(story));
        } else {
            // The decoded bitmap was only needed to measure its size.
            if (bitmap != null) bitmap.recycle();
            UpStoryInfo story = copyUpStory();
            EventBus.getDefault().post(new UploadStoryEvent(story));
        }
        // Started from the worker thread once the upload records have been inserted.
        Intent intent = new Intent(StoryPublishActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the cover chooser. Server mode passes the cover picked earlier if that file still
     * exists, otherwise the server cover URL, together with story_upid. Local mode passes the
     * draft's database id.
     */
    @OnClick(R.id.image_cover)
    public void chooseThumb() {
        if (isNet) {
            if (mEditStory == null) {
                return;
            }

            if (mUploadFile != null && mUploadFile.exists()) {
                StoryChooseThumbActivity.newIntent(this, mUploadFile.getAbsolutePath(), mEditStory.getStory_upid());
            } else {
                StoryChooseThumbActivity.newIntent(this, mEditStory.getCover_url(), mEditStory.getStory_upid());
            }

        } else {
            StoryChooseThumbActivity.newIntent(this, mStoryInfo.getId().longValue());
        }
    }

    /**
     * Request code 0x64, which is 100; onActivityResult accepts only this code.
     */
    public static final int REQUEST_CHOOSE_THUMB = 0x64;


    /**
     * Ignores anything other than RESULT_OK for REQUEST_CHOOSE_THUMB. In server mode the "Url"
     * extra is treated as a local file path: it becomes mUploadFile and is shown in the cover
     * view. In local mode the cover is rebuilt from the record in the database.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || requestCode != REQUEST_CHOOSE_THUMB) {
            return;
        }

        if (isNet) {
            String str = data.getStringExtra("Url");
            mUploadFile = new File(str);
            Glide.with(StoryPublishActivity.this).load(str).into(mImageCover);
        } else {
            // onPause saved mStoryInfo when the chooser opened, so the title typed earlier comes
            // back with the re-read record along with its current cover path.
            mStoryInfo = StoryDaoManager.query(mStoryInfo.getId());
            String cover = mStoryInfo.getCover_path();
            if (!TextUtils.isEmpty(cover)) {
                new CoverAsyncTask(this, mImageCover, cover, true, new CoverAsyncTask.OnFrameCallBack() {
                    @Override
                    public void onFrameCallBack(String uri) {

                    }
                }).execute(cover);
            }
        }
    }

    /**
     * Starts analytics page tracking for this screen; onPause ends it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("发布页面");
    }

    /**
     * Saves the local draft, including title changes from the title watcher, each time the screen
     * leaves the foreground. Server mode has no local record to save.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mStoryInfo != null) {
            StoryDaoManager.update(mStoryInfo);
        }
        MobclickAgent.onPageEnd("发布页面");
    }
}
