/*
 * Shows the activity_pick_photo layout and does nothing else. No data loading, result or listeners
 * are set up here.
 */
package com.pelvetor.ayouvideo.feature.gallery;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvetor.ayouvideo.R;

public class PickPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_photo);
    }
}
