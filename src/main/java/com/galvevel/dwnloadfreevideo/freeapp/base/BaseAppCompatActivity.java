/*
 * Runs the same create order as BaseActivity (initContext before the framework create, then
 * initLayout, initViews, onPostInit, onFinalInit) and the same optional back-key intercept. It
 * does not remove the title bar and does no storage permission check.
 */
package com.galvevel.dwnloadfreevideo.freeapp.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseAppCompatActivity extends AppCompatActivity  {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initContext();
        super.onCreate(savedInstanceState);

        initLayout();
        initViews();
        onPostInit();
        onFinalInit();
    }

    public void initContext() {
    }

    public void onPostInit() {
    }

    public void onFinalInit() {
    }

    public abstract void initLayout();

    public abstract void initViews();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && shouldInterceptBack())
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    public boolean shouldInterceptBack() {
        return false;
    }

}
