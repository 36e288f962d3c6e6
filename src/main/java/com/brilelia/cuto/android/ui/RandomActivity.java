/*
 * Shows a bottom sheet holding one randomly chosen wallpaper preview, with buttons to reshuffle or
 * open its details. onCreate sizes the preview from the screen, builds the sheet content, starts
 * the first random load and shows the sheet; dismissing the sheet finishes the activity. Each
 * shuffle runs a background chain that picks a number from the local database count, queries the
 * API with it and returns one wallpaper from the result. The result is delivered on the main
 * thread, where it is stored in the wallpaper field and its resized picture is loaded into the
 * preview.
 */
package com.brilelia.cuto.android.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindDimen;

import com.e.a.e;
import com.e.a.u;
import com.brilelia.cuto.android.R;
import com.brilelia.cuto.android.api.CutoApi;
import com.brilelia.cuto.android.dao.CutoDatabase;
import com.brilelia.cuto.android.model.BaseMessage;
import com.brilelia.cuto.android.model.Wallpaper;
import com.brilelia.cuto.android.support.h;
import com.brilelia.cuto.android.support.l;
import com.brilelia.cuto.android.support.m;
import com.brilelia.cuto.android.view.drawable.CutoDrawable;

import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RandomActivity extends AppCompatActivity {
    /**
     * Default of 200 is replaced in calcScreen before any view uses it.
     */
    @BindDimen(R.dimen.item_height)
    int itemHeight = 200;
    private static final float PI = (float) Math.PI;
    /**
     * Lets the content lay out behind the status bar while keeping insets stable when system bars
     * change.
     */
    private static final int ACTIVITY_VISIBILITY = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    private View mContentView;
    private ImageView mPreviewView;
    private ImageView mCutoLogoView;
    private BottomSheetDialog mDialog;

    /**
     * Last wallpaper delivered by random(); the "more" button passes it to the details screen, so
     * it stays null until a load succeeds.
     */
    private Wallpaper wallpaper;

    /**
     * Handle of the current random() chain, checked so that a new query starts only when none is
     * active.
     */
    private Subscription mSubscription;

    private int screenWidth = 720;

    /**
     * Must run before prepareContentView, which copies itemHeight and screenWidth into the
     * preview's layout params.
     */
    private void calcScreen() {
        screenWidth = l.c(getApplicationContext());
        int screenHeight = l.b(getApplicationContext());
        // Keeps about 36% of the screen height: for a height of 1280, 1280 / π ≈ 407.4, doubled ≈
        // 814.9, and 1280 − 814.9 leaves 465 after truncation.
        itemHeight = (int) (screenHeight - (screenHeight / PI) * 2);
    }

    private void prepareContentView() {
        mContentView = View.inflate(this, R.layout.dialog_random, null);
        mPreviewView = (ImageView) mContentView.findViewById(R.id.image);
        mCutoLogoView = (ImageView) mContentView.findViewById(R.id.cuto_logo);

        // Fixing the preview size here makes it match the width and height later passed to
        // getResizePictureUrl.
        mPreviewView.getLayoutParams().height = itemHeight;
        mPreviewView.getLayoutParams().width = screenWidth;

        CutoDrawable drawable = new CutoDrawable(this, true);
        drawable.setCircleRadius(l.a(this, 3.0f));
        drawable.setStrokeWidth(l.a(this, 2.0f));
        drawable.setPaintColor(getResources().getColor(R.color.colorPrimary));
        mCutoLogoView.setImageDrawable(drawable);
        // Turns the logo a quarter turn every 400 ms until the activity is destroyed
        new Thread() {
            @Override
            public void run() {
                while (!isDestroyed()) {
                    try {
                        // The sleep comes before each post, so the first turn happens 400 ms after
                        // start; an interrupt is only printed and the loop carries on until
                        // isDestroyed() is true.
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // View rotation must change on the UI thread, so each step is posted there
                    // rather than run on this background thread.
                    runOnUiThread(rotateLogoRunnable);
                }
            }
        }.start();

        mContentView.findViewById(R.id.item_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsActivity.launch(RandomActivity.this, wallpaper, -1);
            }
        });

        mContentView.findViewById(R.id.item_shuffle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                random();
            }
        });
    }

    /**
     * Cycles the rotation 0 → 90 → 180 → 270 → 0; any value of 270 or more, including drift past
     * it, resets to 0.
     */
    private Runnable rotateLogoRunnable = new Runnable() {
        @Override
        public void run() {
            float rotation = mCutoLogoView.getRotation();
            rotation = rotation >= 270 ? 0 : rotation + 90;
            mCutoLogoView.setRotation(rotation);
        }
    };

    /**
     * Called on create and by the shuffle button; a tap while a chain is still active does
     * nothing.
     */
    private void random() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            mSubscription = Observable.just(getApplicationContext())
                    .flatMap(new Func1<Context, Observable<Integer>>() {
                        @Override
                        public Observable<Integer> call(Context context) {
                            CutoDatabase database = CutoDatabase.getInstance(context);
                            int latestCount = database.getLatestCount();
                            // An empty or missing count falls back to 40 so nextInt gets a
                            // positive bound.
                            if (latestCount < 1) {
                                latestCount = 40;
                            }
                            Random random = new Random();
                            // nextInt(n) yields 0..n−1, so adding 1 gives 1..n; with the fallback
                            // of 40 that is 1 to 40.
                            int i = 1 + random.nextInt(latestCount);
                            return Observable.just(i);
                        }
                    })
                    .map(new Func1<Integer, Wallpaper>() {
                        @Override
                        public Wallpaper call(Integer integer) {
                            BaseMessage<List<Wallpaper>> message = CutoApi.query(integer);
                            Wallpaper wallpaper = null;
                            // Null is returned when the code is not OKAY or the list is null or
                            // empty, and the subscriber treats null as a connection problem.
                            if (message.code == BaseMessage.CODE_OKAY && message.data != null && message.data.size() > 0) {
                                Random random = new Random();
                                wallpaper = message.data.get(random.nextInt(message.data.size()));
                            }
                            return wallpaper;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Wallpaper>() {
                        @Override
                        public void call(Wallpaper wallpaper) {
                            // The result can arrive after the user has closed the sheet, so it is
                            // dropped once the activity is finishing or destroyed.
                            if (isDestroyed() || isFinishing()) return;
                            if (wallpaper == null) {
                                Toast.makeText(RandomActivity.this,
                                        R.string.toast_check_connection, Toast.LENGTH_SHORT).show();
                            } else {
                                RandomActivity.this.wallpaper = wallpaper;
                                // The URL asks for a picture sized to the preview (itemHeight by
                                // screenWidth); a failed load leaves the preview unchanged.
                                u.a(RandomActivity.this)
                                        .a(wallpaper.getResizePictureUrl(itemHeight, screenWidth))
                                        .a(mPreviewView, new e() {
                                            @Override
                                            public void onSuccess() {
                                                h.a(mPreviewView).a(1000).a();
                                            }

                                            @Override
                                            public void onError() {
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window flags are applied before super.onCreate; on the newer check the status bar is
        // also made transparent so the fullscreen layout shows through.
        if (m.a(Build.VERSION_CODES.KITKAT)) {
            getWindow().getDecorView().setSystemUiVisibility(ACTIVITY_VISIBILITY);
            if (m.a(Build.VERSION_CODES.LOLLIPOP)) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_random);
        // Order matters: sizes first, then the views that use them, then random(), whose callback
        // writes into mPreviewView.
        calcScreen();
        prepareContentView();
        random();

        mDialog = new BottomSheetDialog(this);
        mDialog.setContentView(mContentView);
        // Touching outside cancels the sheet, which triggers the dismiss listener below.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The activity exists only to host the sheet, so closing the sheet ends it.
                finish();
            }
        });
    }
}
