// Stand-in for the old support library's AppCompatActivity (not served): jiaozivideoplayer tests for it; no activity is one.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // Always null here; the library returns the activity's action bar.
        return null;
    }
}
