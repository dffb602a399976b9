/*
 * Abstract base activity that provides toast helpers, ButterKnife binding, status-bar setup and
 * immersive full-screen modes. Subclasses call initButterKnife, and the Unbinder it stores is
 * released in onDestroy. A subclass opts into full screen by setting mIsFullScreen, and
 * mIsHideNavigation chooses the variant. onWindowFocusChanged applies that choice each time the
 * window regains focus.
 */
package com.pelvetor.ayouvideo.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.pelvetor.ayouvideo.util.StatusBarUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public abstract class AyouActivity extends RxAppCompatActivity {

  /**
   * Set only by initButterKnife. It stays null if a subclass never binds, and onDestroy checks for
   * that before unbinding.
   */
  protected Unbinder mUnbinder;

  /**
   * When true, the full-screen flags are applied again on every gain of window focus.
   */
  protected boolean mIsFullScreen = false;

  /**
   * Only consulted when mIsFullScreen is true. True selects hideStatusBar, and false selects
   * openFullScreenModel.
   */
  protected boolean mIsHideNavigation = false;

  /**
   * BaseActivity calls init and then loadData, in that order, after the content view is set.
   */
  protected abstract void init();

  protected abstract int getLayoutId();

  protected abstract void loadData();

  public void showToast(CharSequence message) {
    AYUIToastHelper.toast(message);
  }

  public void showToast(int resId) {
    showToast(getString(resId));
  }

  public void toastSuccess(CharSequence message) {
    AYUIToastHelper.showSuccess(message);
  }

  public void toastSuccess(int resId) {
    AYUIToastHelper.showSuccess(getString(resId));
  }

  public void toastFailure(CharSequence message) {
    AYUIToastHelper.showFailure(message);
  }

  public void toastError(CharSequence message) {
    AYUIToastHelper.showError(message);
  }

  public void toastError(int resId) {
    toastError(getString(resId));
  }

  public void toastNetError() {
    toastError("网络连接失败");
  }

  protected void initButterKnife() {
    mUnbinder = ButterKnife.bind(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs in every subclass before its own setContentView, because subclasses call super.onCreate
    // first.
    StatusBarUtils.setStatusBarMode(this, true, R.color.white);
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mUnbinder != null) mUnbinder.unbind();
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // System UI visibility flags can be reset while the window lacks focus, so they are set again
    // here. When focus is lost, nothing is done.
    if (hasFocus && mIsFullScreen) {
      if (mIsHideNavigation) {
        hideStatusBar();
      } else {
        openFullScreenModel();
      }
    }
  }

  protected void openFullScreenModel() {
    // Hides both the status bar and the navigation bar and lays content out beneath them. Because
    // the flags are sticky immersive, a swipe shows the bars only briefly.
    getWindow().getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    // setNavigationBarColor exists only from API 21, hence the version check. The bar colour is
    // opaque black.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setNavigationBarColor(0xFF000000);
    }

    // From API 28, content may extend into a display cutout on the short edges of the screen.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(lp);
    }
  }

  protected void hideStatusBar() {
    // Unlike openFullScreenModel, this leaves out the navigation flags, so the navigation bar
    // stays visible and only the status bar is hidden.
    getWindow().getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setNavigationBarColor(0xFF000000);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(lp);
    }
  }

  protected void openFullScreenNoNotch() {
    View decorView = getWindow().getDecorView();
    // The existing visibility flags are read and extended rather than replaced, so flags set
    // earlier remain in effect.
    int uiOptions = decorView.getSystemUiVisibility();
    uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    decorView.setSystemUiVisibility(uiOptions);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setNavigationBarColor(0xFF000000);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(lp);
    }

    // setFlags(flags, mask) changes only the bits in the mask. FLAG_FULLSCREEN is set.
    // FLAG_KEEP_SCREEN_ON is in the mask but not in the flags, so it is cleared.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
}
