/*
 * Shows a splash screen with a drawn logo for two seconds, then starts the main screen and closes
 * itself. System bar colours are set on newer platforms before the layout is inflated.
 */
package com.brilelia.cuto.android.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilelia.cuto.android.R;
import com.brilelia.cuto.android.support.m;
import com.brilelia.cuto.android.view.drawable.CutoDrawable;

public class SplashActivity extends AppCompatActivity {

    @BindView(value = R.id.cuto_logo)
    ImageView mCutoLogo;

    /**
     * Depends on mCutoLogo, so it must run after the view binding in onCreate; the radius is 1.5
     * times big_circle_radius.
     */
    private void setupCutoLogo() {
        CutoDrawable drawable = new CutoDrawable(this, true);
        drawable.setCircleRadius(getResources().getDimension(R.dimen.big_circle_radius) * 1.5f);
        drawable.setStrokeWidth(getResources().getDimension(R.dimen.big_stroke_width));
        mCutoLogo.setImageDrawable(drawable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Status and navigation bars both get the dark navigation background colour so they blend
        // with the splash layout.
        if (m.a(Build.VERSION_CODES.LOLLIPOP)) {
            getWindow().setStatusBarColor(
                    getResources().getColor(R.color.material_dark_navigation_background)
            );
            getWindow().setNavigationBarColor(
                    getResources().getColor(R.color.material_dark_navigation_background)
            );
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);
        ButterKnife.a(this);
        setupCutoLogo();
        // The Handler is created on the main thread, so the delayed launch runs there after 2000
        // ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the main screen
                // does not return to it.
                finish();
            }
        }, 2000);
    }
}
