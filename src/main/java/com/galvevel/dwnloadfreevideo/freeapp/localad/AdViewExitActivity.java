package com.galvevel.dwnloadfreevideo.freeapp.localad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevel.dwnloadfreevideo.freeapp.R;

/**
 * Exit screen: Exit broadcasts "ACTION_CLOSE" to the open start screens and closes every screen
 * of the app; Cancel just closes this one.
 */
public class AdViewExitActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_view_exit);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("ACTION_CLOSE");
                // Limits the broadcast to this app's own receivers, so no other app sees
                // ACTION_CLOSE.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                // Finishes this screen and every screen below it in the task with the same
                // affinity, not just the ones that heard the broadcast.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes; the screens below stay as they were.
                finish();
            }
        });
    }
}
