/*
 * An edit text that keeps the cursor pinned to the end of its text and drops a touch-down that
 * comes within 500 ms of the previous one. With the cursor always at the end, input can only
 * append at the end and deletions can only remove from it.
 */
package com.pelvetor.ayouvideo.feature.setting.widget.vercodeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class VerCodeEditText extends AppCompatEditText {

    private long lastTime = 0;

    public VerCodeEditText(Context context) {
        super(context);
    }

    public VerCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        //禁止移动光标
        CharSequence text = getText();
        // This setSelection re-enters onSelectionChanged, but the nested call sets the same
        // position, so no further change occurs and the recursion stops.
        setSelection(text.length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //防快速点击
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // A dropped touch still updates lastTime, so steady taps keep being dropped:
            // touch-downs at 0, 300 and 600 ms let only the first through. Returning true consumes
            // the event.
            if ((currentTime - lastTime) < 500) {
                lastTime = currentTime;
                return true;
            }
            lastTime = currentTime;
        }
        return super.onTouchEvent(event);
    }
}
