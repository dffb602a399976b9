/*
 * Restricts an EditText's selection menu to four standard items and does copy and cut itself,
 * through the field's own clipboard service. Other items return false from the click handler and
 * are left unhandled here.
 */
package com.pelvetor.ayouvideo.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Selection menu of an input field with only cut, copy, paste and select all. Cut and copy put
 * the selected text on the clipboard as plain text.
 */
public class MyActionModeCallBack implements ActionMode.Callback {

    public enum SelectMode {
        COPY, CUT
    }

    private final EditText mEditText;

    public MyActionModeCallBack(EditText editText) {
        mEditText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Walks backwards because removing an item shifts the later indexes; going forward would
        // skip the item after each removal.
        for (int i = menu.size() - 1; i >= 0; i--) {
            int id = menu.getItem(i).getItemId();
            if (id != android.R.id.cut && id != android.R.id.copy && id != android.R.id.paste
                    && id != android.R.id.selectAll) {
                menu.removeItem(id);
            }
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == android.R.id.copy) {
            select(SelectMode.COPY);
        } else if (item.getItemId() == android.R.id.cut) {
            select(SelectMode.CUT);
        } else {
            return false;
        }
        // Closes the menu once the text has been copied or cut.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    private void select(SelectMode selectMode) {
        // Start can exceed end when the selection was made backwards. min/max normalise it, e.g.
        // start 7 and end 3 give the range 3..7.
        int start = Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd());
        int end = Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd());
        // -1 means there is no selection, and equal ends mean a bare caret, so nothing is copied.
        if (start < 0 || start == end) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) mEditText.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null,
                    mEditText.getText().subSequence(start, end).toString()));
        }
        if (selectMode == SelectMode.CUT) {
            // Deletes only after copying, so the clipboard holds the removed text.
            mEditText.getText().delete(start, end);
        }
    }
}
