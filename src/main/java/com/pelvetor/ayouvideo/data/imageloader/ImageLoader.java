/*
 * Static helpers that start Glide requests into an ImageView: plain, size-limited, rounded,
 * avatar, cover, GIF first-frame, looping or stopped GIF, and video-frame loads, plus one method
 * that decodes GIFs with android-gif-drawable straight into a GifImageView. Most Glide entry
 * points first cast the Context to Activity and return without loading when isActivityDestroy
 * reports it finishing or destroyed, so callers must pass an Activity. Several attach a
 * RequestListener whose onResourceReady returns true after setting the view itself, which stops
 * Glide from putting the decoded drawable into the view, or false to let Glide display it as
 * usual. Callback variants report progress through LoadGifCallBack or GifLoadListener from inside
 * Glide's callbacks.
 */
package com.pelvetor.ayouvideo.data.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.make.callback.LoadGifCallBack;
import com.pelvetor.ayouvideo.feature.play.listener.GifLoadListener;
import com.pelvetor.ayouvideo.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

import pl.droidsonroids.gif.GifImageView;

public class ImageLoader {

    /**
     * Shows a path or URL; names ending in .gif, in any letter case, are shown only as a still
     * first-frame bitmap. A null name skips loading and only sets a fixed background color, so any
     * image the view already held stays in place.
     */
    public static void loadImage(final Context context, String fileName,
                                 final ImageView imageView) {
        // The cast throws ClassCastException when context is not an Activity, so the destroyed
        // check needs an Activity here.
        if (isActivityDestroy((Activity) context)) {
            return;
        }
        if (fileName == null) {
            imageView.setBackgroundColor(-4473925);
            return;
        }
        if (!fileName.toLowerCase().endsWith(".gif")) {
            Glide.with(context).load(fileName).into(imageView);
        } else {
            Glide.with(context).load(fileName).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning true tells Glide the resource was handled, so the animated
                    // drawable is never set and the view keeps the first-frame bitmap. Any other
                    // drawable type returns false and Glide displays it normally. Example:
                    // "clip.GIF" lowercases to "clip.gif" and takes this branch.
                    if (resource instanceof GifDrawable) {
                        imageView.setImageBitmap(((GifDrawable) resource).getFirstFrame());
                        return true;
                    } else {
                        return false;
                    }
                }
            }).into(imageView);
        }
    }

    /**
     * Same idea with override, so Glide decodes at limitWidth x limitHeight pixels. Here the
     * first-frame listener sits on the branch for names not ending in .gif; names ending in .gif
     * load with override and no listener, so Glide displays whatever drawable it decodes.
     */
    public static void loadImage(final Context context, String fileName,
                                 final ImageView imageView, int limitWidth, int limitHeight) {
        if (isActivityDestroy((Activity) context)) {
            return;
        }
        // fileName must be non-null here, because toLowerCase is called on it without a check.
        if (!fileName.toLowerCase().endsWith(".gif")) {
            Glide.with(context).load(fileName).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (resource instanceof GifDrawable) {
                        imageView.setImageBitmap(((GifDrawable) resource).getFirstFrame());
                        return true;
                    }
                    return false;

                }
            }).override(limitWidth, limitHeight).into(imageView);
        } else {
            Glide.with(context).load(fileName).override(limitWidth, limitHeight).into(imageView);
        }
    }

    /**
     * Loads into imageView while reporting through callBack: a GIF result is handed over as a
     * first-frame bitmap and not displayed, while a failure or any non-GIF result calls onFinish
     * and returns false so Glide handles it as usual.
     */
    public static void loadGifAndFrame(final Context context, String fileName, final ImageView imageView, LoadGifCallBack callBack) {
        if (isActivityDestroy((Activity) context)) {
            return;
        }
        // onStart runs before the request, so onFinish or onBitmapBack always follows it. A
        // non-GIF result reaches onFinish.
        callBack.onStart();
        Glide.with(context).load(fileName).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                callBack.onFinish();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    // copy with mutable set to true gives the callback its own ARGB_8888 bitmap
                    // that it may draw on, separate from the frame held by the GifDrawable.
                    Bitmap bitmap = ((GifDrawable) resource).getFirstFrame().copy(Bitmap.Config.ARGB_8888, true);
                    callBack.onBitmapBack(bitmap);
                    return true;
                } else {
                    callBack.onFinish();
                    return false;
                }
            }
        }).into(imageView);
    }


    /**
     * 加载GIF图片，并设置是否循环播放。若不循环则停止播放
     */
    public static void loadGif(final Context context, String fileName, final ImageView imageView, final boolean loop) {

        if (isActivityDestroy((Activity) context)) {
            return;
        }

        Glide.with(context).load(fileName).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // With loop true the loop count is set to forever and false lets Glide set the
                // drawable; with loop false the drawable is set by hand and stopped, and true
                // keeps Glide from setting it again. Non-GIF results fall through to false.
                if (resource instanceof GifDrawable) {
                    if (loop) {
                        ((GifDrawable) resource).setLoopCount(GifDrawable.LOOP_FOREVER);
                    } else {
                        imageView.setImageDrawable(resource);
                        ((GifDrawable) resource).stop();
                        return true;
                    }
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * 加载GIF图片，并通过listener回调加载状态
     */
    public static void loadGif(final Context context, String fileName, final ImageView imageView, final boolean loop, final GifLoadListener listener) {
        if (isActivityDestroy((Activity) context)) {
            return;
        }
        // Without a listener nothing is loaded at all, not even the image.
        if (listener == null) {
            return;
        }
        listener.onStart();
        Glide.with(context).load(fileName).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onFail();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Any success reports onFinish and returns false, so Glide still puts the drawable
                // into the view.
                listener.onFinish("");
                return false;
            }
        }).into(imageView);
    }

    /**
     * 加载图片，并按图片宽高比设置ImageView的缩放方式，通过listener回调加载状态
     */
    public static void loadToImage(final Context context, String fileName, final ImageView imageView, final GifLoadListener listener) {
        // listener is used without a null check, so it is required here.
        if (isActivityDestroy((Activity) context)) {
            return;
        }
        listener.onStart();
        // A hand-built Target replaces the view, so Glide calls back here and the image is set
        // manually after the scale type is chosen from the decoded size.
        Glide.with(context).load(fileName).into(new Target<Drawable>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onFail();
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                listener.onFinish("");
                int bitmapWidth = resource.getIntrinsicWidth();
                int bitmapHeight = resource.getIntrinsicHeight();
                int viewWidth = imageView.getWidth();
                int viewHeight = imageView.getHeight();
                // Landscape or square images (width >= height) use CENTER, drawn unscaled in the
                // middle; portrait images use CENTER_CROP to fill the view. Example: 1920x1080
                // gives CENTER, 720x1280 gives CENTER_CROP.
                if (bitmapWidth >= bitmapHeight) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                imageView.setImageDrawable(resource);

            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                // Reports SIZE_ORIGINAL for both sides, so Glide decodes at the source's full size
                // rather than the view's.
                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }

            @Override
            public void removeCallback(SizeReadyCallback cb) {
            }

            @Override
            public void setRequest(Request request) {
            }

            @Override
            public Request getRequest() {
                return null;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            // Runs when the owning lifecycle is destroyed and reports finish again, so the
            // listener can receive onFinish twice.
            @Override
            public void onDestroy() {
                listener.onFinish("");
            }
        });
    }

    public static void loadImage(final Context context, File file,
                                 final ImageView imageView) {
        if (isActivityDestroy((Activity) context)) {
            return;
        }
        // The placeholder is a color resource shown until the file decodes; no error image is set.
        Glide.with(context).load(file).placeholder(R.color.colorStatusBarHolder).into(imageView);
    }

    public static void loadImageCorners(final Context context, String fileName,
                                        final ImageView imageView, int corners) {
        if (isActivityDestroy((Activity) context)) {
            return;
        }
        // CenterCrop runs before RoundedCorners, so corners are cut on the cropped result; corners
        // is a radius in pixels with no dp conversion.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(corners));
        Glide.with(context)
                .load(fileName)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadImageCorners(final Context context, File file,
                                        final ImageView imageView, int corners) {
        if (isActivityDestroy((Activity) context)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(corners));
        Glide.with(context).load(file)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载用户头像
     */
    public static void loadAvatar(final Context context, String fileName,
                                  final ImageView imageView) {
        if (isActivityDestroy((Activity) context)) {
            return;
        }
        // Fixed corner radius of 90 pixels; a 180x180 result therefore comes out as a full circle.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(90));
        Glide.with(context).load(fileName)
                .centerInside()
                .placeholder(R.drawable.ic_avatar_holder)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载列表封面图
     */
    public static void loadCoverWith(final Context context, String fileName,
                                     final ImageView imageView) {
        // Default radius of 6 dp.
        loadCoverWith(context, fileName, imageView, 6);
    }

    /**
     * 加载列表封面图
     *
     * @param radius 圆角大小（dp）
     */
    public static void loadCoverWith(final Context context, String path,
                                     final ImageView imageView, int radius) {

        if (isActivityDestroy((Activity) context)) {
            return;
        }
        // The dp radius goes through AppUtils.dp2px before RoundedCorners, unlike
        // loadImageCorners, which takes pixels; a failed load shows icon_home_story_default.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(AppUtils.dp2px(context, radius)))
                .error(R.drawable.icon_home_story_default);

        Glide.with(context)
                .load(path)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载视频指定时间的帧
     *
     * @param screenshotTime 帧所在的时间（微秒）
     */
    public static void loadVideoScreenshot(final Activity context, String path,
                                           final ImageView imageView, long screenshotTime) {
        //取最接近指定时间的帧
        RequestOptions requestOptions = RequestOptions.frameOf(screenshotTime);
        // OPTION_CLOSEST asks MediaMetadataRetriever for the frame nearest screenshotTime even
        // when it is not a sync frame.
        requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        // The transformation returns each frame unchanged; its updateDiskCacheKey still feeds into
        // Glide's disk cache key for these frames.
        requestOptions.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    // Key bytes are the package name plus a fixed suffix; an encoding error is
                    // only printed, leaving the digest without them.
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // This path checks only null and isFinishing, not isDestroyed, and runs the check after
        // the options are built.
        if(context != null && !context.isFinishing()){
            Glide.with(context).load(path).apply(requestOptions).into(imageView);
        }
    }


    /**
     * 判断Activity是否Destroy
     */
    private static boolean isActivityDestroy(Activity mActivity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on the null
        // and isFinishing checks alone.
        if (mActivity == null || mActivity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes a .gif path with android-gif-drawable and stops it when play is false; other paths
     * are shown through a file URI. An IOException while decoding is printed, and the view keeps
     * its previous drawable.
     */
    public static void loadGif(GifImageView gifImageView, String filePath, boolean play) {
        try {
            if (filePath.toLowerCase().endsWith(".gif")) {
                pl.droidsonroids.gif.GifDrawable gifFromPath = new pl.droidsonroids.gif.GifDrawable(filePath);
                gifImageView.setImageDrawable(gifFromPath);
                if (!play) {
                    gifFromPath.stop();
                }
            } else {
                gifImageView.setImageURI(Uri.fromFile(new File(filePath)));
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
