/*
 * Sends the first launch to SplashActivity and every later launch to MainActivity, using a
 * first_run flag in the "entry" preferences, then finishes itself.
 */
package com.brilelia.cuto.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.brilelia.cuto.android.ui.MainActivity;
import com.brilelia.cuto.android.ui.SplashActivity;

public class EntryActivity extends Activity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SharedPreferences mainPrefs = getSharedPreferences("entry", MODE_APPEND);
    boolean firstRun = mainPrefs.getBoolean("first_run", true);
    Intent intent;
    if (firstRun) {
      intent = new Intent(this, SplashActivity.class);
      // The flag is cleared as soon as the splash is chosen, so the next launch opens
      // MainActivity.
      mainPrefs.edit().putBoolean("first_run", false).apply();
    } else {
      intent = new Intent(this, MainActivity.class);
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    finish();
  }
}
