/*
 * First half of a transition test. A tap captures the item view as a bitmap, and a worker thread
 * saves it through PictureUtils and passes the path to the Handler. The Handler hides the item
 * root and starts SecondActivity with the item's screen bounds and the saved path. The activity
 * stays registered on EventBus from onCreate to onDestroy, so the RingEvent that SecondActivity
 * posts can show the root again.
 */
package com.pelvetor.ayouvideo.feature.test;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.data.eventbus.RingEvent;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.PictureUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FirstActivity extends AppCompatActivity {

    private FrameLayout firstItem;
    private FrameLayout rootItem;

    /**
     * Built during activity construction on the main thread, so it uses that thread's Looper.
     * handleMessage therefore runs on the UI thread and may touch views, and msg.obj carries the
     * path string from cropAndSave.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The root stays invisible until a RingEvent reaches onVisible.
            rootItem.setVisibility(View.INVISIBLE);

            String filePath = (String) msg.obj;

            //获取条目在屏幕上的位置
            int[] location = new int[2];
            firstItem.getLocationOnScreen(location);

            // Screen position plus measured size gives the item's bounds. For example, location
            // (40, 300) with a 200x150 size yields Rect(40, 300, 240, 450), which SecondActivity
            // receives as its small rect.
            Rect rect = new Rect(location[0], location[1],
                    location[0] + firstItem.getMeasuredWidth(),
                    location[1] + firstItem.getMeasuredHeight());

            Intent intent = new Intent(FirstActivity.this, SecondActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("Rect", rect);
            bundle.putString("Path", filePath);
            intent.putExtras(bundle);
            startActivity(intent);

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        EventBus.getDefault().register(this);

        firstItem = findViewById(R.id.frame_first_test);
        rootItem = findViewById(R.id.frame_item_root);

        firstItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSave();
            }
        });

    }

    private void cropAndSave() {
        // The capture happens here on the main thread and only the file save runs on the new
        // thread. If the capture returns null, nothing is saved or launched.
        final Bitmap itemBitmap = AppUtils.getViewBitmap(firstItem);
        if (itemBitmap != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String filePath = PictureUtils.saveAnimCache(FirstActivity.this, itemBitmap);
                    Message message = mHandler.obtainMessage();
                    message.obj = filePath;
                    mHandler.sendMessage(message);
                }
            }).start();
        }
    }

    @Subscribe
    public void onVisible(RingEvent ringEvent) {
        // With no thread mode given, EventBus's default POSTING mode delivers this on whichever
        // thread posts the RingEvent.
        rootItem.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreate, so the bus keeps no reference after
        // destruction.
        EventBus.getDefault().unregister(this);
    }
}
