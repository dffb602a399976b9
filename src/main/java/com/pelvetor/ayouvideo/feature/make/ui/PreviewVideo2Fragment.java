/*
 * Inflates the fragment_preview_video2 layout and adds no logic, data or listeners of its own.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelvetor.ayouvideo.R;

public class PreviewVideo2Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview_video2, container, false);
    }

}
