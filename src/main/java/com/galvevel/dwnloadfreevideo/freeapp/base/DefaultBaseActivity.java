/*
 * Adds shared behaviour to BaseActivity screens: a portrait lock, registration in
 * ActivityStack.activities for the activity's lifetime, and slide animations on every start and
 * finish. In initContext it fills the context and activity fields and stores MyApplication's
 * config value, and it offers initTitleBar to look up the common title-bar views.
 */
package com.galvevel.dwnloadfreevideo.freeapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;

import video.downloader.app.main.util.stack.ActivityStack;

public abstract class DefaultBaseActivity extends BaseActivity {

    /**
     * Read in both onCreate and onDestroy; changing it between those calls leaves the stack entry
     * unbalanced.
     */
    public boolean trackInStack = true;
    public Context context;
    public Activity activity;
    public ImageButton titleBackButton;
    public TextView titleText;
    public TextView titleAction;
    /**
     * Filled in initContext from MyApplication after initConfig runs.
     */
    public int configValue;


    public void finishWithTransition(boolean isFinishWithAnim) {
        super.finish();
        if (isFinishWithAnim)
            overridePendingTransition(R.anim.out_to_left, R.anim.out_to_right);
    }

    @Override
    public void finish() {
        // Every finish, including one from a plain finish() call, plays the exit animation.
        finishWithTransition(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (trackInStack) {

            // Added after super.onCreate, so the activity's layout and views are already built by
            // the time it is in the stack.
            ActivityStack.activities.add(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (trackInStack) {
            ActivityStack.activities.remove(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void initContext() {
        super.initContext();
        this.context = this;
        this.activity = this;
        MyApplication.instance.initConfig();
        this.configValue = MyApplication.instance.getConfigValue();
    }

    @Override
    public void startActivity(Intent intent) {
        // Routes every start through the animated variant, so subclasses get the slide-in by
        // default.
        startActivityWithTransition(intent, true);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResultWithTransition(intent, requestCode, true);
    }

    /**
     * Only works after setContentView, and the layout must contain these ids or the fields stay
     * null.
     */
    public void initTitleBar() {
        titleBackButton = (ImageButton) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        ImageView titleActionLeft = (ImageView) findViewById(R.id.title_action_left);
        titleAction = (TextView) findViewById(R.id.title_action);
    }

    public void startActivityWithTransition(Intent intent, boolean isActivityWithAnim) {
        super.startActivity(intent);
        // overridePendingTransition takes effect only when called right after starting or
        // finishing.
        if (isActivityWithAnim)
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startActivityForResultWithTransition(Intent intent, int requestCode, boolean isActivityWithAnim) {
        super.startActivityForResult(intent, requestCode);
        if (isActivityWithAnim)
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
