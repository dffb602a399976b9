/*
 * Fluent builder that gathers crop settings as extras in one Bundle under a shared key prefix.
 * getIntent points the intent at the crop screen and attaches the bundle; the screen reads the
 * same keys back. Options keeps more settings in its own bundle, which is merged in when the
 * intent is built. start launches with a fixed request code, and getOutput reads the output uri
 * from a result intent.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 类的描述：启动裁剪页面的 Builder，结果在 onActivityResult 里用 getOutput 取出
 */
public class UCrop {

    /**
     * Both start overloads use this code; callers match it in onActivityResult.
     */
    public static final int REQUEST_CROP = 69;

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = EXTRA_PREFIX + ".MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = EXTRA_PREFIX + ".MaxSizeY";
    static final String EXTRA_RATIO_TYPE = EXTRA_PREFIX + ".RatioType";
    static final String EXTRA_CROP_FLAG = EXTRA_PREFIX + ".CropFlag";
    static final String EXTRA_ORIGIN_PATH = EXTRA_PREFIX + ".OriginPath";
    static final String EXTRA_ORIGIN_STATE = EXTRA_PREFIX + ".OriginState";

    /**
     * Each builder owns one intent, so calling getIntent again reuses it and re-adds the extras.
     */
    private final Intent mCropIntent = new Intent();
    private final Bundle mCropOptionsBundle = new Bundle();
    private Options mOptions;

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    private UCrop(Uri source, Uri destination) {
        mCropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        mCropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /**
     * x、y 都为 0 时使用原图比例
     */
    public UCrop withAspectRatio(float x, float y) {
        // The crop screen uses x / y only when both are positive, e.g. 16 and 9 give about 1.78;
        // otherwise it passes 0.
        mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /**
     * 2 头像，3 封面，其他为片段
     */
    public UCrop withRatioType(int ratioType) {
        // The crop screen reads this with a default of -1 when absent, which selects the generic
        // crop title.
        mCropOptionsBundle.putInt(EXTRA_RATIO_TYPE, ratioType);
        return this;
    }

    /**
     * 随结果原样带回，供调用方区分
     */
    public UCrop withCropFlag(String cropFlag) {
        // UCropActivity.setResultUri copies this value into its result under the same key.
        mCropOptionsBundle.putString(EXTRA_CROP_FLAG, cropFlag);
        return this;
    }

    /**
     * 上次裁剪前的原图
     */
    public UCrop withOriginPath(String originPath) {
        // Used as the input only when withOriginState(true) is also set and the file at this path
        // exists.
        mCropOptionsBundle.putString(EXTRA_ORIGIN_PATH, originPath);
        return this;
    }

    /**
     * true：输入是原图裁剪后的结果，重新裁剪时从原图开始
     */
    public UCrop withOriginState(boolean isOrigin) {
        mCropOptionsBundle.putBoolean(EXTRA_ORIGIN_STATE, isOrigin);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        // When these are unset, the crop screen reads 0 for both.
        mCropOptionsBundle.putInt(EXTRA_MAX_SIZE_X, width);
        mCropOptionsBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    /**
     * 选项在启动时才读取，之后对 options 的修改仍然有效
     */
    public UCrop withOptions(Options options) {
        mOptions = options;
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(getIntent(context), REQUEST_CROP);
    }

    /**
     * GIF 与图片同一页面裁剪：是否按 GIF 处理由输出文件的 .gif 后缀决定
     */
    public void start(Context context, Fragment fragment, boolean isGif) {
        // isGif is not put into the intent; this launches exactly like start(context, fragment).
        start(context, fragment);
    }

    Intent getIntent(Context context) {
        // Sets the class on every call, which subclasses such as CropAvatarActivity replace
        // afterwards.
        mCropIntent.setClass(context, UCropActivity.class);
        if (mOptions != null) {
            // Options values are copied here, at build time, so later changes to the Options
            // object still apply up to this point.
            mCropOptionsBundle.putAll(mOptions.mOptionBundle);
        }
        mCropIntent.putExtras(mCropOptionsBundle);
        return mCropIntent;
    }

    public static Uri getOutput(Intent intent) {
        // Returns null when the result intent has no output uri.
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {

        /**
         * Both keys are read by UCropActivity: defaults are 10 for the multiplier and disabled for
         * free-style crop.
         */
        static final String EXTRA_MAX_SCALE_MULTIPLIER = EXTRA_PREFIX + ".MaxScaleMultiplier";
        static final String EXTRA_FREE_STYLE_CROP = EXTRA_PREFIX + ".FreeStyleCrop";

        private final Bundle mOptionBundle = new Bundle();

        public void setMaxScaleMultiplier(float maxScaleMultiplier) {
            mOptionBundle.putFloat(EXTRA_MAX_SCALE_MULTIPLIER, maxScaleMultiplier);
        }

        /**
         * 0 关闭自由裁剪，其他值开启（可拖动裁剪框的角）
         */
        public void setFreeStyleCropMode(int mode) {
            mOptionBundle.putInt(EXTRA_FREE_STYLE_CROP, mode);
        }
    }
}
