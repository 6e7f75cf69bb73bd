/*
 * Gives BaseAppCompatActivity screens a portrait lock, slide-in animations on every activity start
 * and a slide-out on finish. Its initContext runs MyApplication's config setup before the
 * framework create. Unlike DefaultBaseActivity, it keeps no context fields, does no stack tracking
 * and offers no title-bar lookup.
 */
package com.galvevel.dwnloadfreevideo.freeapp.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;

public abstract class DefaultBaseAppCompatActivity extends BaseAppCompatActivity {
    public void finishWithTransition(boolean isFinishWithAnim) {
        // Calls the framework finish directly, since calling this class's finish here would loop
        // back into this method.
        super.finish();
        if (isFinishWithAnim)
           overridePendingTransition(R.anim.out_to_left, R.anim.out_to_right);
    }

    @Override
    public void finish() {
        finishWithTransition(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already called initLayout and initViews, so the
        // lock is set after the screen is built.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // Runs ahead of the framework create step, so the application config is prepared before
        // any layout hook runs.
        MyApplication.instance.initConfig();
        MyApplication.instance.getConfigValue();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain startActivity call from a subclass gets the right-to-left slide unless it
        // calls startActivityWithTransition with false.
        startActivityWithTransition(intent, true);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResultWithTransition(intent, requestCode, true);
    }

    public void startActivityWithTransition(Intent intent, boolean isActivityWithAnim) {
        super.startActivity(intent);
        if (isActivityWithAnim)
          overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startActivityForResultWithTransition(Intent intent, int requestCode, boolean isActivityWithAnim) {
        // Passes the request code through unchanged, so results still arrive in onActivityResult
        // as usual.
        super.startActivityForResult(intent, requestCode);
        if (isActivityWithAnim)
           overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


}
