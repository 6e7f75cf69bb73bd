/*
 * Supplies DefaultBaseActivity's hooks: initLayout gives the disclaimer layout, and initViews uses
 * the inherited title-bar fields to set the heading and make back close the screen.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import android.view.View;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.base.DefaultBaseActivity;

/**
 * Shows the disclaimer of liability; the title bar's back button closes it.
 */
public class DisclaimerActivity extends DefaultBaseActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_disclaimer);
    }

    @Override
    public void initViews() {
        initTitleBar();
        titleText.setText(R.string.disclaimer_of_liability);
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only closes this screen, returning to whatever opened it.
                finish();
            }
        });
    }
}
