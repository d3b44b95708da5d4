/*
 * Hilt entry-point activity: Hilt_infoPopup, the base that @AndroidEntryPoint names, stands
 * between it and AppCompatActivity. onCreate only sets infopopup and makes the close button finish
 * the activity.
 */
package com.milenex.smarthologram.popup;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.milenex.smarthologram.R;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The location notice the older scanner opens over itself (infopopup); the close button ends it.
 */
@AndroidEntryPoint(AppCompatActivity.class)
public class infoPopup extends Hilt_infoPopup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infopopup);
        findViewById(R.id.btn_close_popup).setOnClickListener(v -> finish());
    }
}
