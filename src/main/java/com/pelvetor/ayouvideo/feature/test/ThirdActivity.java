/*
 * Shows the activity_third layout and nothing more, holding no state and handling no events.
 */
package com.pelvetor.ayouvideo.feature.test;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvetor.ayouvideo.R;

public class ThirdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
    }
}
