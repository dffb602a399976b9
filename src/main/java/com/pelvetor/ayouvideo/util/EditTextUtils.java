/*
 * Turns off text selection and the paste popup for one field by combining three settings.
 */
package com.pelvetor.ayouvideo.util;

import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Input field helpers.
 */
public class EditTextUtils {

    /**
     * No selection or insertion menu, so nothing can be copied out of or pasted into the field.
     */
    public static void disableCopyAndPaste(EditText editText) {
        ActionMode.Callback noMenu = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false stops the action mode from starting, so no copy, cut or paste
                // menu appears.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        // Without long click, a long press no longer starts a selection.
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(noMenu);
        // The insertion callback, which drives the paste popup at the cursor, exists only from API
        // 23, so older versions keep that popup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setCustomInsertionActionModeCallback(noMenu);
        }
    }
}
