package com.pelvetor.ayouvideo.data.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty methods, so a subclass overrides only the ones it needs.
 */
public abstract class AYOUTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
