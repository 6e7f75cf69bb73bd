/*
 * Sets out the create order shared by its subclasses: initContext, the framework create, removing
 * the title bar, an external storage permission check, and then the initLayout, initViews,
 * onPostInit and onFinalInit hooks. Storage setup in MyApplication runs straight away when a
 * permission is already held. Otherwise it runs after the user grants both in the result callback,
 * and the screen closes if they do not. Back presses can be consumed by overriding
 * shouldInterceptBack.
 */
package com.galvevel.dwnloadfreevideo.freeapp.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;

public abstract class BaseActivity extends AppCompatActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so fields a subclass sets here exist before the framework
        // create step and before every later hook.
        initContext();
        super.onCreate(savedInstanceState);
        // Has to come before any content view is set; initLayout sets the view further down, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // On API 21 and lower nothing is checked or requested, and storage is not initialised from
        // this method.
        if (Build.VERSION.SDK_INT > 21) {
            // PERMISSION_GRANTED is 0 and a denied check returns -1, so after adding the check
            // result each sum stays 0 only when granted, e.g. 0 + (-1) = -1 means denied.
            int write = PackageManager.PERMISSION_GRANTED;
            int read = PackageManager.PERMISSION_GRANTED;

            (write) += ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");

            (read) += ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            // Either permission alone is enough to initialise storage without asking.
            boolean executeInit = (write == PackageManager.PERMISSION_GRANTED) || (read == PackageManager.PERMISSION_GRANTED);

            if (executeInit) {
                MyApplication.instance.initStorage();
            } else {
                // Request code 1000 must match the case handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"},
                        1000);
            }

        }

        // These hooks run right away, even while a permission request is still pending.
        initLayout();
        initViews();
        onPostInit();
        onFinalInit();
    }

    public void initContext() {
    }

    public void onFinalInit() {
    }

    public void onPostInit() {
    }

    public abstract void initLayout();

    public abstract void initViews();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && shouldInterceptBack())
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    public boolean shouldInterceptBack() {
        return false;
    }
    @Override
public void onRequestPermissionsResult(int requestCode, String permissions[],
int[] grantResults) {
switch (requestCode) {
        // Storage is initialised only when both requested permissions come back granted; otherwise
        // the screen closes.
        case 1000: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
        MyApplication.instance.initStorage();
        } else {
        finish();
        }
        return;
        }
        }
        }
}
