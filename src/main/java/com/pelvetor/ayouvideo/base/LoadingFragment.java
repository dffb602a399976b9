/*
 * Plain fragment that creates a DialogManager only when a loading dialog is first shown. It passes
 * pause on to the manager, then destroys and drops it with the view, so the next show builds a new
 * one.
 */
package com.pelvetor.ayouvideo.base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.pelvetor.ayouvideo.util.DialogManager;

public class LoadingFragment extends Fragment {

  private DialogManager mDialogManager;

  public void showAYUDialog() {
    if (mDialogManager == null) {
      mDialogManager = DialogManager.create(getActivity());
    }
    // setContentView is called on every show, including when the manager is reused.
    mDialogManager
        .setContentView()
        .show();
  }

  public void dismissAYUDialog() {
    if (mDialogManager != null) {
      mDialogManager.hide();
    }
  }

  public void showToast(String text) {
    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mDialogManager != null) {
      mDialogManager.onPause();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mDialogManager != null) {
      mDialogManager.onDestroy();
      // Clearing the field makes the next showAYUDialog create a fresh manager.
      mDialogManager = null;
    }
  }

  public void toastNetError() {
    AYUIToastHelper.showError(getString(R.string.toast_net_error));
  }
}
