/*
 * A horizontal strip for choosing between timer, video and photo recording, where the user can tap
 * a label or swipe the strip sideways. Both taps and swipes end in one of three select methods.
 * Each one recolors the labels, animates the container to a fixed offset kept in mTranslationX,
 * and notifies the optional listener. A swipe is taken from the child labels once horizontal
 * motion passes the touch slop. The drag then moves the container from the stored offset, and on
 * release it snaps to a tab chosen by comparing that offset with half the video label's width.
 */
package com.pelvetor.ayouui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvetor.ayouui.R;

public class MediaRecordTabHost extends FrameLayout implements View.OnClickListener {

	private static final String TAG = "MediaRecordTabHost";
	
	private TextView mRecordTimerView;
	private TextView mRecordVideoView;
	private TextView mRecordPhotoView;
	private View mTabsContainer;
	
	private int mStartX;
	private int mStartY;

	/**
	 * Resting offset of the tabs container for the selected tab, so a new drag continues from the
	 * current tab rather than from zero.
	 */
	private int mTranslationX;
	
	private int mSlop;
	
	private OnMediaRecordTabClickListener mOnMediaRecordTabClickListener;
	
	public MediaRecordTabHost(Context context) {
		this(context, null);
	}
	
	public MediaRecordTabHost(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MediaRecordTabHost(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		inflate(context, R.layout.ayou_media_record_tabhost, this);
		
		mTabsContainer = findViewById(R.id.tabs_container);
		mRecordTimerView = findViewById(R.id.text_record_timer);
		mRecordVideoView = findViewById(R.id.text_record_video);
		mRecordPhotoView = findViewById(R.id.text_record_photo);

		mRecordTimerView.setOnClickListener(this);
		mRecordVideoView.setOnClickListener(this);
		mRecordPhotoView.setOnClickListener(this);
		
		// Horizontal movement must exceed this distance before a gesture is taken from the labels
		// as a swipe.
		mSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
		// Video is shown as selected at start, matching the initial mTranslationX of zero.
		mRecordVideoView.setTextColor(Color.WHITE);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_record_timer) {
			selectTimer();
		} else if (v.getId() == R.id.text_record_video) {
			selectVideo();
		} else if (v.getId() == R.id.text_record_photo) {
			selectPhoto();
		}
		
		changeUI((TextView) v);
	}
	
	private void changeUI(TextView clickIcon) {
		mRecordTimerView.setTextColor(0xFFAAAAAA);
		mRecordVideoView.setTextColor(0xFFAAAAAA);
		mRecordPhotoView.setTextColor(0xFFAAAAAA);
		clickIcon.setTextColor(Color.WHITE);
	}
	
	public void setOnMediaRecordTabClickListener(OnMediaRecordTabClickListener listener) {
		mOnMediaRecordTabClickListener = listener;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartX = x;
			mStartY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only mostly horizontal moves past the slop are taken. Returning true routes the rest
			// of the gesture to onTouchEvent, which then skips ACTION_DOWN and relies on the start
			// point recorded here.
			if (Math.abs(x - mStartX) >= Math.abs(y - mStartY) && Math.abs(x - mStartX) > mSlop) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		int translateX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartX = x;
			mStartY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - mStartX) >= Math.abs(y - mStartY)) {
				// The strip moves at 40% of the finger's travel from the resting offset. For
				// example, from video (0) a 100 px drag to the right gives 40.
				translateX = (int) ((x - mStartX) * 0.4f + mTranslationX);
				if (translateX > 0) {
					// Clamped to the timer's resting offset. With a timer label 80 wide and a
					// video label 100 wide, the limit is 40 + 50 = 90.
					translateX = Math.min(translateX, mRecordTimerView.getMeasuredWidth() / 2 + mRecordVideoView.getMeasuredWidth() / 2);
				} else if (translateX < 0) {
					translateX = Math.max(translateX, -mRecordVideoView.getMeasuredWidth() / 2 - mRecordPhotoView.getMeasuredWidth() / 2);
				}
				mTabsContainer.setTranslationX(translateX);
			}
			break;
		case MotionEvent.ACTION_UP:
			translateX = (int) mTabsContainer.getTranslationX();
			Log.i(TAG, "translationX=" + translateX);
			// With a video label 100 wide, an offset below -50 selects photo, above 50 selects
			// timer, and anything else selects video. Each choice animates the strip to that tab's
			// resting offset.
			if (translateX < -mRecordVideoView.getMeasuredWidth() / 2) {
				selectPhoto();
			} else if (translateX > mRecordVideoView.getMeasuredWidth() / 2) {
				selectTimer();
			} else {
				selectVideo();
			}
			break;
		}
		// Always consumes the event, so this view keeps receiving the move and up events of the
		// gesture.
		return true;
	}
	
	private void selectTimer() {
		changeUI(mRecordTimerView);
		// Same bound the drag clamps to on the positive side.
		mTranslationX = mRecordTimerView.getMeasuredWidth() / 2 + mRecordVideoView.getMeasuredWidth() / 2;
		mTabsContainer.animate().translationX(mTranslationX).start();
		if (mOnMediaRecordTabClickListener != null) {
			mOnMediaRecordTabClickListener.onClickTimer();
		}
	}
	
	private void selectVideo() {
		changeUI(mRecordVideoView);
		mTranslationX = 0;
		mTabsContainer.animate().translationX(mTranslationX).start();
		if (mOnMediaRecordTabClickListener != null) {
			mOnMediaRecordTabClickListener.onClickVideo();
		}
	}
	
	private void selectPhoto() {
		changeUI(mRecordPhotoView);
		// Negative counterpart, matching the drag clamp on the negative side.
		mTranslationX = -mRecordVideoView.getMeasuredWidth() / 2 - mRecordPhotoView.getMeasuredWidth() / 2;
		mTabsContainer.animate().translationX(mTranslationX).start();
		if (mOnMediaRecordTabClickListener != null) {
			mOnMediaRecordTabClickListener.onClickPhoto();
		}
	}

	/**
	 * Called after both taps and swipes, including when the tab was already selected.
	 */
	public interface OnMediaRecordTabClickListener {
		void onClickTimer();
		void onClickVideo();
		void onClickPhoto();
	}
	
}
