/*
 * Shows one wallpaper full screen and offers actions on it: adjusting a darkness mask, saving a
 * cropped or full copy, setting it as the wallpaper, cropping it for a connected wearable, and
 * toggling it as a favourite. onCreate parses the wallpaper from the launch intent's JSON extra,
 * builds the popup menus and dialogs, and starts DownloadTask. When that task succeeds, it puts
 * the bitmap in the image view and creates the j attacher, whose taps show or hide the controls
 * and whose double tap toggles the favourite. The action buttons do nothing, or show a please-wait
 * toast, until mCacheManager.b reports the full picture URL and, for setting the wallpaper, until
 * mPhotoAttacher exists. Background tasks and Rx chains read state shared on the activity:
 * maskAlpha from the seek bar, mCutoScopedDir from the scoped-access result, and adapterPosition
 * for the result returned to the caller.
 */
package com.brilelia.cuto.android.ui;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.e.a.u;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.melnykov.fab.FloatingActionButton;
import com.brilelia.cuto.android.R;
import com.brilelia.cuto.android.a.a_2;
import com.brilelia.cuto.android.dao.CutoDatabase;
import com.brilelia.cuto.android.model.Wallpaper;
import com.brilelia.cuto.android.support.e;
import com.brilelia.cuto.android.support.f;
import com.brilelia.cuto.android.support.j;
import com.brilelia.cuto.android.support.l;
import com.brilelia.cuto.android.support.m;
import com.brilelia.cuto.android.support.n;
import com.brilelia.cuto.android.view.CheatSheet;
import com.brilelia.cuto.android.view.ProgressFABContainer;
import com.brilelia.cuto.android.view.WheelProgressView;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Started through launch with startActivityForResult, so a double tap on the image can hand the
 * adapter position and favourite state back to the caller.
 */
public class DetailsActivity extends AppCompatActivity {
    // EXTRAS
    private static final String EXTRA_DATA = "wallpaper_data";
    /**
     * EXTRA_POSITION is both read from the launch intent and written into the result intent, so
     * the caller can find the list item to update.
     */
    public static final String EXTRA_POSITION = "adapter_position";
    /**
     * Holds the favourite state that the double-tap handler found in the database before it
     * toggled the entry.
     */
    public static final String EXTRA_FAV_STATE = "fav_state";
    /**
     * Public because the calling activity receives this code in its own onActivityResult.
     */
    public static final int REQUEST_GET_FAVOURITE_STATE = 1004;
    // REQUEST CODES
    private static final int REQUEST_DOWNLOAD_PERMISSION = 1002;
    /**
     * REQUEST_CROP is answered by the crop screen started in setAsWatchFace, and its result goes
     * to the wearable upload in onActivityResult.
     */
    private static final int REQUEST_CROP = 1003;
    private static final int REQUEST_WRITE_CROP = 1005;
    private static final int REQUEST_WRITE_FULL = 1006;
    /**
     * Answered by the system directory-access screen started in saveToExternal; a successful
     * result sets mCutoScopedDir and then opens the save menu.
     */
    private static final int REQUEST_SCOPED_PERMISSION = 1007;
    /**
     * Applied to the decor view before the layout is set, so content is laid out behind the status
     * and navigation bars and does not shift when they change.
     */
    private static final int ACTIVITY_VISIBILITY = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    /**
     * Stays -1 when the launch intent carries no position, and then the double-tap handler sets no
     * activity result.
     */
    private int adapterPosition;
    // BINDS
    @BindDimen
    int mBottomBarHeight;
    @BindView
    ImageView mImageView;
    @BindView
    View mBottomBar;
    @BindView
    AppCompatSeekBar mDarknessSeek;
    @BindView
    View mImageMask;
    @BindView
    CardView mAdjustCard;
    @BindView
    View mAdjustBar;
    @BindView
    View mFirstTips;
    @BindView
    FloatingActionButton mFAB;
    @BindView
    ProgressFABContainer mFABContainer;
    @BindView
    WheelProgressView mWheelProgress;
    /**
     * Called with false in onCreate and whenever the controls are shown, and with true when
     * toggleControlBar hides them.
     */
    private f mFullScreenHelper;
    // TASKS
    private DownloadTask mDownloadTask;
    /**
     * The set-wallpaper and save task references are checked before starting a new task, so
     * repeated taps are ignored while one is RUNNING.
     */
    private SetWallpaperTask mSetWallpaperTask;
    private SaveTask mSaveTask;
    private AlertDialog mSucceedDialog;

    private Interpolator mInInterpolator;
    private Interpolator mOutInterpolator;

    /**
     * Records whether the user wants the adjust bar open, so toggleControlBar can reopen it when
     * the controls come back after being hidden.
     */
    private boolean shouldOpenAdjustBar = false;

    /**
     * Null until DownloadTask delivers a bitmap, and cropAndSet does nothing while it is null.
     */
    private j mPhotoAttacher;
    private a_2 mCacheManager;
    private Wallpaper wallpaper;
    /**
     * Written by the darkness seek bar and read by SetWallpaperTask on its background thread; the
     * seek bar formula keeps it between 0 and 0.5 for progress values from 0 to 100.
     */
    private float maskAlpha;

    /**
     * Assigned only in onActivityResult after scoped access is granted; the save menu's scoped
     * branch calls createFile on it, so that result must arrive before a save item is picked.
     */
    private DocumentFile mCutoScopedDir;
    private PopupMenu mSaveMenu;
    /**
     * Created only when m.a(Build.VERSION_CODES.N) is true in onCreate, which is the same
     * condition cropAndSet checks before showing it.
     */
    private PopupMenu mCropAndSetMenu;

    /**
     * A new client is built for each crop result and disconnected inside the same background job
     * once it has connected.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Returns true only when mCacheManager.b accepts the full picture URL and write permission is
     * already granted. Otherwise it shows a toast, a rationale dialog or a permission request and
     * returns false, and saving continues later through onRequestPermissionsResult.
     */
    private boolean checkCanSave() {
        if (!mCacheManager.b("Cuto", wallpaper.getFullPictureUrl())) {
            Toast.makeText(getApplicationContext(), R.string.toast_please_wait, Toast.LENGTH_SHORT).show();
            return false;

        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // If the system says a rationale should be shown, no request is made here; the
            // dialog's positive button calls m.a with the package name and the cancel button
            // reports the download as failed.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(DetailsActivity.this).setTitle(R.string.dialog_need_permission_title).setMessage(getString(R.string.dialog_need_permission_message_format, getString(R.string.permission_desc_download))).setPositiveButton(R.string.dialog_need_permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m.a(DetailsActivity.this, getApplication().getPackageName());
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), R.string.toast_failed_to_download, Toast.LENGTH_SHORT).show();
                    }
                }).show();
            } else {
                // The request is asynchronous, and its answer comes back through
                // REQUEST_DOWNLOAD_PERMISSION in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_DOWNLOAD_PERMISSION);
            }
            return false;
        }

        return true;
    }

    /**
     * Passes the wallpaper as a JSON string, which onCreate turns back into an object with
     * Wallpaper.createFromJson, and uses a single-top launch for result so the caller can read the
     * favourite state.
     */
    public static void launch(AppCompatActivity activity, Wallpaper wallpaper, int position) {
        Intent launchIntent = new Intent(activity, DetailsActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent.putExtra(DetailsActivity.EXTRA_DATA, wallpaper.toJsonString());
        launchIntent.putExtra(DetailsActivity.EXTRA_POSITION, position);
        activity.startActivityForResult(launchIntent, REQUEST_GET_FAVOURITE_STATE);
    }

    /**
     * Handles two independent one-time hints that are stored as booleans in the "first_tips"
     * preferences: the tips card and the double-tap-to-favourite toast.
     */
    private void showFirstTips() {
        SharedPreferences sp = getSharedPreferences("first_tips", MODE_APPEND);
        if (!sp.getBoolean("details", false)) {
            mFirstTips.setVisibility(View.VISIBLE);
            mFirstTips.animate().alphaBy(0f).alpha(1f).translationYBy(-100f).translationY(0f).setDuration(400).start();
            findViewById(R.id.btn_tips_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is saved only when the OK button is tapped, so the card keeps
                    // appearing on each open until the user dismisses it.
                    sp.edit().putBoolean("details", true).apply();
                    mFirstTips.animate().alpha(0f).translationY(-100f).setDuration(400).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mFirstTips.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // A cancelled fade also hides the card, so it is never left visible
                            // but transparent over the image.
                            onAnimationEnd(animation);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
                }
            });
        }
        // Unlike the card, this hint is marked as shown as soon as the toast appears, so it
        // appears only once.
        if (!sp.getBoolean("details_double_tap_fav", false)) {
            Toast.makeText(DetailsActivity.this, R.string.intro_double_tap_fav, Toast.LENGTH_LONG).show();
            sp.edit().putBoolean("details_double_tap_fav", true).apply();
        }
    }

    /**
     * The wheel keeps spinning until DownloadTask.onPostExecute stops and hides it.
     */
    private void startDownload() {
        mWheelProgress.setVisibility(View.VISIBLE);
        mWheelProgress.spin();
        mDownloadTask = new DownloadTask();
        mDownloadTask.execute();
    }

    /**
     * Opens or closes the adjust bar based only on whether it is GONE, with no cache check. The
     * closing path sets it back to GONE and alpha 0 when the animation ends or is cancelled, so
     * the next call takes the opening path.
     */
    private void toggleAdjustBarWithoutCheck() {
        Animator animator;

        if (mAdjustBar.getVisibility() == View.GONE) {
            mAdjustBar.setVisibility(View.VISIBLE);
            // support.a_2.a gets false when opening and true when closing, and returns the
            // animator that this method then times and starts.
            animator = com.brilelia.cuto.android.support.a_2.a(mAdjustCard, false);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Alpha is restored to 1 because the closing path leaves the bar at alpha 0.
                    mAdjustBar.setAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            animator = com.brilelia.cuto.android.support.a_2.a(mAdjustCard, true);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAdjustBar.setVisibility(View.GONE);
                    mAdjustBar.setAlpha(0f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mAdjustBar.setVisibility(View.GONE);
                    mAdjustBar.setAlpha(0f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        animator.setDuration(300);
        animator.start();
    }

    /**
     * The bottom bar's alpha is the visibility state. Any non-zero alpha, including one in the
     * middle of an animation, leads to hiding, and the else branch runs only when the alpha is
     * exactly 0.
     */
    private void toggleControlBar() {
        if (mBottomBar.getAlpha() != 0f) {
            // The bar slides down by its own height while it fades out, and the FAB container
            // shrinks to nothing along the same path.
            ViewCompat.animate(mBottomBar).alpha(0f).translationY(mBottomBarHeight).setInterpolator(mOutInterpolator).start();
            ViewCompat.animate(mFABContainer).scaleX(0f).scaleY(0f).translationY(mBottomBarHeight).setInterpolator(mOutInterpolator).start();
            // Hidden controls are made unclickable so taps on their old area do not trigger them.
            mBottomBar.setClickable(false);
            mFABContainer.setClickable(false);
            mFAB.setClickable(false);
            mFullScreenHelper.a(true);
            // The adjust bar is closed with the controls, but shouldOpenAdjustBar is left alone so
            // the bar can reopen when the controls return.
            if (mAdjustBar.getVisibility() != View.GONE) {
                toggleAdjustBarWithoutCheck();
            }
        } else {
            if (mBottomBar.getAlpha() != 1f) {
                ViewCompat.animate(mBottomBar).alpha(1f).translationY(0f).setInterpolator(mInInterpolator).start();
                ViewCompat.animate(mFABContainer).scaleX(1f).scaleY(1f).translationY(0f).setInterpolator(mInInterpolator).start();
                mBottomBar.setClickable(true);
                mFABContainer.setClickable(true);
                mFAB.setClickable(true);
                mFullScreenHelper.a(false);
                // Reopens the adjust bar only if the user had opened it and it is currently
                // closed.
                if (mAdjustBar.getVisibility() == View.GONE && shouldOpenAdjustBar) {
                    toggleAdjustBarWithoutCheck();
                }
            }
        }
    }

    /**
     * Ignored until the image has loaded and while a SetWallpaperTask is running. When
     * m.a(Build.VERSION_CODES.N) is true, the user picks a target from the popup; otherwise the
     * task runs with no parameter, and doInBackground takes its two-argument n.a branch.
     */
    @OnClick
    public void cropAndSet() {
        if (mPhotoAttacher != null) {
            if (mSetWallpaperTask == null || mSetWallpaperTask.getStatus() != AsyncTask.Status.RUNNING) {
                if (m.a(Build.VERSION_CODES.N)) {
                    mCropAndSetMenu.show();
                } else {
                    mSetWallpaperTask = new SetWallpaperTask();
                    mSetWallpaperTask.execute();
                }
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the granted tree is made persistent, then an existing "Cuto" subdirectory
        // is reused or a new one is created, and the save menu opens. Any other result code only
        // shows the failure toast.
        if ((requestCode == REQUEST_SCOPED_PERMISSION) && m.a(Build.VERSION_CODES.N)) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Taking the persistable grant lets the app keep writing to the chosen tree
                    // after this activity ends.
                    getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    DocumentFile file = DocumentFile.fromTreeUri(this, data.getData()).findFile("Cuto");
                    if ((file != null) && file.isDirectory()) {
                        mCutoScopedDir = file;
                    } else {
                        mCutoScopedDir = DocumentFile.fromTreeUri(this, data.getData()).createDirectory("Cuto");
                    }
                    mSaveMenu.show();

                    break;
                default:
                    Toast.makeText(getApplicationContext(), R.string.toast_failed_to_download, Toast.LENGTH_SHORT).show();
            }
        }
        // A document URI returned for either write request goes straight to a SaveTask; the first
        // argument chooses the cropped save (false) or the full-image save (true).
        if ((requestCode == REQUEST_WRITE_CROP) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            Toast.makeText(getApplicationContext(), R.string.toast_saving_image, Toast.LENGTH_SHORT).show();
            mSaveTask = new SaveTask(false, data.getData());
            mSaveTask.execute();
        }
        if ((requestCode == REQUEST_WRITE_FULL) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            Toast.makeText(getApplicationContext(), R.string.toast_saving_image, Toast.LENGTH_SHORT).show();
            mSaveTask = new SaveTask(true, data.getData());
            mSaveTask.execute();
        }
        if ((requestCode == 1024) && (resultCode == RESULT_OK)) {
            m.a(this);
        }
        // The crop result from setAsWatchFace is handled here, and an exception anywhere in
        // handling it is swallowed by the surrounding catch.
        if ((requestCode == REQUEST_CROP)) {
            if (resultCode == RESULT_OK) {
                try {
                    final Uri resultUri = UCrop.getOutput(data);

                    // Send the cropped image to the connected wearable as a watch face
                    Observable.create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            mGoogleApiClient = new GoogleApiClient.Builder(DetailsActivity.this)
                                    .addApi(Wearable.API)
                                    .build();
                            mGoogleApiClient.connect();
                            if (!mGoogleApiClient.blockingConnect(10, TimeUnit.SECONDS).isSuccess()) {
                                Log.e("Task", "Failed to connect to GoogleApiClient.");
                                subscriber.onNext(false);
                                subscriber.onCompleted();
                            } else {
                                Bitmap bitmap;
                                try {
                                    // Loads the cropped file through u; an IOException ends the
                                    // job by reporting false.
                                    bitmap = u.a(DetailsActivity.this).a(resultUri).d();
                                    Log.i("Task", "Got bitmap");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    mGoogleApiClient.disconnect();
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                    return;
                                }

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // The bitmap is compressed to WEBP at quality 80 and sent as the
                                // "photo" asset of a data item at path "/cuto".
                                bitmap.compress(Bitmap.CompressFormat.WEBP, 80, stream);
                                Asset asset = Asset.createFromBytes(stream.toByteArray());
                                PutDataRequest request = PutDataRequest.create("/cuto");
                                request.putAsset("photo", asset);
                                // Waits for the data item's result before disconnecting, and
                                // reports that result.
                                boolean sent = Wearable.DataApi.putDataItem(mGoogleApiClient, request).await().getStatus().isSuccess();
                                mGoogleApiClient.disconnect();
                                subscriber.onNext(sent);
                                subscriber.onCompleted();
                            }
                        }
                    })
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean result) {
                                    // The result is delivered on the main thread, possibly after
                                    // the activity has been destroyed, so the toast is skipped in
                                    // that case.
                                    if (!isDestroyed()) {
                                        Toast.makeText(getApplicationContext(), result ? R.string.toast_watch_face_succeed : R.string.toast_watch_face_failed, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                } catch (Exception e) {
                }

            } else {
                try {
                    // getError may throw when data is null or carries no error; the exception is
                    // ignored.
                    UCrop.getError(data).printStackTrace();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mBottomBar.getAlpha() != 1f) {
            toggleControlBar();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and transparent bar colours are set before super.onCreate and before
        // the layout is inflated.
        if (m.a(Build.VERSION_CODES.KITKAT)) {
            getWindow().getDecorView().setSystemUiVisibility(ACTIVITY_VISIBILITY);
            if (m.a(Build.VERSION_CODES.LOLLIPOP)) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ButterKnife.a(this);
        // Rebuilds the wallpaper from the JSON string that launch put in the intent.
        wallpaper = Wallpaper.createFromJson(getIntent().getStringExtra(EXTRA_DATA));
        // -1 is the default when the caller passed no position.
        adapterPosition = getIntent().getIntExtra(EXTRA_POSITION, -1);
        mCacheManager = a_2.a(getApplicationContext());
        mFullScreenHelper = new f(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On newer releases one interpolator is shared for both directions; on older ones,
            // hiding accelerates and showing decelerates.
            mOutInterpolator = mInInterpolator = new FastOutSlowInInterpolator();
        } else {
            mOutInterpolator = new AccelerateInterpolator();
            mInInterpolator = new DecelerateInterpolator();
        }
        // Adds the value of l.d to the container's existing bottom padding instead of replacing
        // it.
        mFABContainer.setPadding(0, 0, 0, mFABContainer.getPaddingBottom() + l.d(getApplicationContext()));
        // The dialog is built once here and shown by SetWallpaperTask 2500 ms after a successful
        // set. Its positive button calls m.a(this), and its negative button only closes it.
        mSucceedDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog).setTitle(R.string.dialog_succeed_to_set_title).setMessage(R.string.dialog_succeed_to_set_message).setPositiveButton(R.string.dialog_succeed_to_set_goto_launcher, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                m.a(DetailsActivity.this);
            }
        }).setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        // Matches the initial state, in which the bottom bar and the FAB are visible.
        mFullScreenHelper.a(false);
        ViewCompat.setElevation(mFirstTips, getResources().getDimension(R.dimen.cardview_default_elevation));
        mSaveMenu = new PopupMenu(this, findViewById(R.id.btn_download));
        mSaveMenu.inflate(R.menu.popup_menu_save);
        // Each item starts a SaveTask unless one is already RUNNING. On the scoped branch the file
        // is created in mCutoScopedDir, with a "CROPPED-" prefix for the cropped copy; on the
        // other branch a null URI makes the task write to a path under the public Pictures
        // directory.
        mSaveMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.save_cropped:
                        if ((mSaveTask == null) || (mSaveTask.getStatus() != AsyncTask.Status.RUNNING)) {
                            if (m.a(Build.VERSION_CODES.N)) {
                                mSaveTask = new SaveTask(false, mCutoScopedDir.createFile("image/*", "CROPPED-" + wallpaper.getFileName()).getUri());
                                mSaveTask.execute();
                            } else {
                                mSaveTask = new SaveTask(false, null);
                                mSaveTask.execute();
                            }
                        }
                        return true;
                    case R.id.save_full:
                        if ((mSaveTask == null) || (mSaveTask.getStatus() != AsyncTask.Status.RUNNING)) {
                            if (m.a(Build.VERSION_CODES.N)) {
                                mSaveTask = new SaveTask(true, mCutoScopedDir.createFile("image/*", wallpaper.getFileName()).getUri());
                                mSaveTask.execute();
                            } else {
                                mSaveTask = new SaveTask(true, null);
                                mSaveTask.execute();
                            }
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        if (m.a(Build.VERSION_CODES.N)) {
            mCropAndSetMenu = new PopupMenu(this, findViewById(R.id.fab));
            mCropAndSetMenu.inflate(R.menu.popup_menu_crop_and_set);
            // Maps the chosen item to WallpaperManager flags, combining FLAG_LOCK and FLAG_SYSTEM
            // with OR for "both", and passes them as the task's single parameter; unknown items
            // return false and start nothing.
            mCropAndSetMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int target;

                    switch (item.getItemId()) {
                        case R.id.item_set_home:
                            target = WallpaperManager.FLAG_SYSTEM;
                            break;
                        case R.id.item_set_lockscreen:
                            target = WallpaperManager.FLAG_LOCK;
                            break;
                        case R.id.item_set_both:
                            target = WallpaperManager.FLAG_LOCK | WallpaperManager.FLAG_SYSTEM;
                            break;
                        default:
                            return false;
                    }
                    mSetWallpaperTask = new SetWallpaperTask();
                    mSetWallpaperTask.execute(target);
                    return true;
                }
            });
        }
        // Attaches CheatSheet to the five action buttons, which are looked up by id rather than
        // bound.
        CheatSheet.setup(findViewById(R.id.btn_download));
        CheatSheet.setup(findViewById(R.id.btn_full_image));
        CheatSheet.setup(findViewById(R.id.btn_watch));
        CheatSheet.setup(findViewById(R.id.btn_adjust));
        CheatSheet.setup(findViewById(R.id.fab));
        // The adjust bar starts laid out and is hidden after its first global layout. The listener
        // removes itself, so this happens once, and later visibility changes come only from
        // toggleAdjustBarWithoutCheck.
        mAdjustBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mAdjustBar.setVisibility(View.GONE);
                mAdjustBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mDarknessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Gives the distance from the midpoint as an alpha. For example, progress 50 gives
                // 0, progress 30 gives |20/100| = 0.2, and progress 0 or 100 gives 0.5.
                maskAlpha = Math.abs((50 - progress) / 100.0f);
                mImageMask.setAlpha(maskAlpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The download starts before the first-run hints are shown, so loading begins immediately.
        startDownload();
        showFirstTips();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the download task is cancelled here; save and set-wallpaper tasks continue, and
        // their callbacks check isDestroyed.
        if (mDownloadTask != null) {
            mDownloadTask.cancel(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOWNLOAD_PERMISSION:
                // An empty grantResults array counts as denied. A grant calls saveToExternal
                // again, which on the permission path runs checkCanSave a second time.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    saveToExternal();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.toast_failed_to_download, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Has two save paths. When m.a(Build.VERSION_CODES.N) is true, it asks for directory access to
     * Pictures on the primary volume and opens the menu later in onActivityResult. Otherwise it
     * opens the menu only when checkCanSave passes.
     */
    @OnClick
    public void saveToExternal() {
        if (m.a(Build.VERSION_CODES.N)) {
            startActivityForResult(((StorageManager) getSystemService(STORAGE_SERVICE)).getPrimaryStorageVolume().createAccessIntent(Environment.DIRECTORY_PICTURES), REQUEST_SCOPED_PERMISSION);
        } else {
            if (checkCanSave()) {
                mSaveMenu.show();
            }
        }
    }

    @OnClick
    public void setAsWatchFace() {
        // When m.a(Build.VERSION_CODES.JELLY_BEAN_MR2) is false, only an informational dialog is
        // shown.
        if (!m.a(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            new AlertDialog.Builder(this).setTitle(R.string.dialog_watch_not_supported).setMessage(R.string.dialog_watch_not_supported_message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        } else {
            if (!mCacheManager.b("Cuto", wallpaper.getFullPictureUrl())) {
                Toast.makeText(getApplicationContext(), R.string.toast_please_wait, Toast.LENGTH_SHORT).show();
            } else {
                // Crops the cached full image to a square of at most 500 by 500, written to
                // wearable.tmp under the app's external cache path; the result comes back as
                // REQUEST_CROP.
                UCrop.of(
                        mCacheManager.a("Cuto", wallpaper.getFullPictureUrl(), false),
                        Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/cache/wearable.tmp"))
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(500, 500)
                        .start(this, REQUEST_CROP);
            }
        }
    }

    /**
     * Opens the full image through n.a once the picture is cached. On most devices mCacheManager.g
     * must also be true, or a preparing toast is shown instead; a hard-coded brand and model match
     * skips that check and passes false as the third argument to mCacheManager.a.
     */
    @OnClick
    public void setupFullImage() {
        if (!mCacheManager.b("Cuto", wallpaper.getFullPictureUrl())) {
            Toast.makeText(getApplicationContext(), R.string.toast_please_wait, Toast.LENGTH_SHORT).show();
        } else {
            if (!mCacheManager.g("Cuto", wallpaper.getFullPictureUrl()) && (!Build.BRAND.contains("Meizu") || !Build.MODEL.contains("m3"))) {
                Toast.makeText(getApplicationContext(), R.string.toast_preparing_webp, Toast.LENGTH_SHORT).show();
            } else {
                // The third argument is true exactly when the device does not match the hard-coded
                // brand and model.
                n.a(this, mCacheManager.a("Cuto", wallpaper.getFullPictureUrl(), !Build.BRAND.contains("Meizu") || !Build.MODEL.contains("m3")));
            }
        }
    }

    @OnClick
    public void toggleAdjustBar() {
        if (!mCacheManager.b("Cuto", wallpaper.getFullPictureUrl())) {
            Toast.makeText(getApplicationContext(), R.string.toast_please_wait, Toast.LENGTH_SHORT).show();
        } else {
            // The flag is flipped before toggling, so it records the user's latest choice, which
            // toggleControlBar later uses.
            shouldOpenAdjustBar = !shouldOpenAdjustBar;
            toggleAdjustBarWithoutCheck();
        }
    }

    /**
     * Runs l.a, then returns the bitmap from mCacheManager.b(..., 2) if the two-argument b or a
     * reports success for the URL; otherwise it returns null, which onPostExecute reports as a
     * connection problem.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {
            l.a(getApplicationContext());
            String imageUrl = wallpaper.getFullPictureUrl();
            // Short-circuit evaluation means mCacheManager.a is called only when the two-argument
            // b returns false.
            if (mCacheManager.b("Cuto", imageUrl) || mCacheManager.a("Cuto", imageUrl)) {
                return mCacheManager.b("Cuto", imageUrl, 2);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (!isDestroyed()) {
                // When g is false, mCacheManager.a(f(...)) is scheduled on the computation
                // scheduler without waiting for it; until g becomes true, setupFullImage shows the
                // preparing toast on most devices.
                if (!mCacheManager.g("Cuto", wallpaper.getFullPictureUrl())) {
                    Observable.just("")
                            .map(new Func1<String, Object>() {
                                @Override
                                public Object call(String mString) {
                                    mCacheManager.a(mCacheManager.f("Cuto", wallpaper.getFullPictureUrl()));
                                    return null;
                                }
                            })
                            .subscribeOn(Schedulers.computation())
                            .subscribe();
                }
                mWheelProgress.stopSpinning();
                mWheelProgress.setVisibility(View.GONE);
                // A null bitmap leaves mPhotoAttacher null, so cropAndSet stays inactive and the
                // taps handled below are never wired.
                if (bitmap != null) {
                    mImageView.setImageBitmap(bitmap);
                    mPhotoAttacher = new j(mImageView, true);
                    mPhotoAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mPhotoAttacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            // For a tap inside the displayed rect, the position is normalised to
                            // 0..1. For example, with left 100, width 400 and x 300, xResult is
                            // 0.5. A tap outside the rect calls c().a() and falls through to the
                            // view-tap listener, if d() returns one.
                            if (mPhotoAttacher.c() != null) {
                                RectF rect = mPhotoAttacher.getDisplayRect();
                                if (rect != null) {
                                    float x = e.getX(), y = e.getY();
                                    if (rect.contains(x, y)) {
                                        float xResult = (x - rect.left) / rect.width();
                                        float yResult = (y - rect.top) / rect.height();
                                        mPhotoAttacher.c().a(mImageView, xResult, yResult);
                                        return true;
                                    } else {
                                        mPhotoAttacher.c().a();
                                    }
                                }
                            }
                            if (mPhotoAttacher.d() != null) {
                                mPhotoAttacher.d().onViewTap(mImageView, e.getX(), e.getY());
                            }
                            return false;
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            // Runs the database toggle on the io scheduler. The emitted boolean is
                            // the new state (true means it was added), and the toast is shown on
                            // the main thread.
                            Observable.just(wallpaper)
                                    .map(new Func1<Wallpaper, Boolean>() {
                                        @Override
                                        public Boolean call(Wallpaper wallpaper) {
                                            CutoDatabase database = CutoDatabase.getInstance(DetailsActivity.this);
                                            // findFavourites returning -1 counts as not a
                                            // favourite, and favState is the state before this tap
                                            // changes it.
                                            boolean favState = database.findFavourites(wallpaper) != -1;
                                            // The result is set only when the activity was
                                            // launched with a position, and each double tap
                                            // overwrites it.
                                            if (adapterPosition != -1) {
                                                Intent data = new Intent();
                                                data.putExtra(DetailsActivity.EXTRA_POSITION, adapterPosition);
                                                data.putExtra(DetailsActivity.EXTRA_FAV_STATE, favState);
                                                setResult(RESULT_OK, data);
                                            }
                                            if (favState) {
                                                database.removeFavourite(wallpaper);
                                                return false;
                                            } else {
                                                database.addFavourite(wallpaper);
                                                return true;
                                            }
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean boolResult) {
                                            Toast.makeText(DetailsActivity.this, boolResult ? R.string.toast_fav_added : R.string.toast_fav_removed, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            return true;
                        }

                        @Override
                        public boolean onDoubleTapEvent(MotionEvent e) {
                            return false;
                        }
                    });
                    mPhotoAttacher.setOnViewTapListener(new j.h() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            toggleControlBar();
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), R.string.toast_check_connection, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Chooses among four writers by isFullImage and uri. A null uri sends the save to the public
     * Pictures path (the cropped copy goes to Pictures/Cuto with a "CROPPED-" prefix), and a
     * non-null uri sends it to that document.
     */
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        private Bitmap bitmap;
        private boolean isFullImage = false;
        private Uri uri;

        SaveTask(boolean isFull, Uri uri) {
            this.isFullImage = isFull;
            this.uri = uri;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (uri == null) {
                return isFullImage ? mCacheManager.a("Cuto", wallpaper.getFullPictureUrl(), wallpaper.getFileName()) : e.a(bitmap, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Cuto/CROPPED-" + wallpaper.getFileName());
            } else {
                return isFullImage ? mCacheManager.a(DetailsActivity.this, uri, "Cuto", wallpaper.getFullPictureUrl()) : e.a(DetailsActivity.this, uri, bitmap);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!isDestroyed()) {
                Toast.makeText(getApplicationContext(), result ? R.string.toast_saved_image : R.string.toast_failed_to_save, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The cropped save captures the image view's drawing cache on the main thread before the
         * background work starts, so it saves the area the view currently shows; createBitmap
         * copies it out of the cache.
         */
        @Override
        protected void onPreExecute() {
            if (!isFullImage) {
                mImageView.setDrawingCacheEnabled(true);
                mImageView.invalidate();
                mImageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                bitmap = Bitmap.createBitmap(mImageView.getDrawingCache());
            }
        }
    }

    /**
     * Captures the visible image before running, then passes it with maskAlpha to n.a. With a
     * flags parameter it calls the three-argument form; with none it calls the two-argument form.
     */
    private class SetWallpaperTask extends AsyncTask<Integer, Void, Boolean> {
        private Bitmap bitmap;

        @Override
        protected Boolean doInBackground(Integer... params) {
            if (params.length > 0) {
                return n.a(getApplicationContext(), n.a(bitmap, maskAlpha), params[0]);
            } else {
                return n.a(getApplicationContext(), n.a(bitmap, maskAlpha));
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!isDestroyed()) {
                // The final FAB animation runs whether or not the set succeeded, pairing with the
                // show() call in onPreExecute.
                mFABContainer.beginFinalAnimation();
                if (result) {
                    // The dialog is delayed by 2500 ms and isDestroyed is checked again because
                    // the activity may be closed during the wait.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) {
                                mSucceedDialog.show();
                            }
                        }
                    }, 2500);
                } else {
                    Toast.makeText(DetailsActivity.this, R.string.toast_failed_to_set, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // mFABContainer.show() is called on the main thread before the image view's drawing
            // cache is copied, so the wallpaper is built from the image as it looks when the task
            // starts.
            mFABContainer.show();
            mImageView.setDrawingCacheEnabled(true);
            mImageView.invalidate();
            mImageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            bitmap = Bitmap.createBitmap(mImageView.getDrawingCache());
        }
    }
}
