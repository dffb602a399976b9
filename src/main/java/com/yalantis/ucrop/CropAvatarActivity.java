/*
 * Square avatar crop built on the shared crop screen. newIntent asks for a 1:1 crop of at most
 * 720x720 into a new photo file and launches this subclass. Its result carries the output file
 * path next to the output uri.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.util.FileUtils;

import java.io.File;

/**
 * 类的描述：头像 1:1 裁剪，结果路径放在 "avatar_path" 里返回（请求码 899）
 */
public class CropAvatarActivity extends UCropActivity {

    private static final int REQUEST_CROP_AVATAR = 899;
    private static final String EXT_AVATAR_PATH = "avatar_path";

    public static void newIntent(Activity activity, File file) {
        Intent intent = UCrop.of(Uri.fromFile(file), Uri.fromFile(FileUtils.createPhotoFile(activity)))
                .withAspectRatio(1, 1)
                .withRatioType(2)
                .withCropFlag(".Head")
                .withMaxResultSize(720, 720)
                .getIntent(activity);
        // Replaces the UCropActivity target set by getIntent, so this subclass and its
        // setResultUri run.
        intent.setClass(activity, CropAvatarActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP_AVATAR);
    }

    @Override
    protected void setResultUri(Uri uri) {
        // Unlike the base result, this intent carries no crop flag, only the uri and its path.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, uri).putExtra(EXT_AVATAR_PATH, uri.getPath()));
    }
}
