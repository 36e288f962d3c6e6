/*
 * Shows a vertical list of wallpapers, filled from the cached database when it already holds a
 * list for the latest count, and otherwise from CutoApi through checkLatestInfo and loadPage. Both
 * of those query on the io thread and act on the result on the main thread. loadPage either
 * replaces the adapter data or appends a page, writes it to the database, and plays the list
 * animation once per full load. Scrolling moves paging through loadMore, which steps nowCount down
 * toward page 1, and also hides or shows the app bar and the shuffle button. The shared
 * isRefreshing flag stops pull-to-refresh and paging from sending a second request while one is
 * pending. The database is saved in onStop.
 */
package com.brilelia.cuto.android.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.brilelia.cuto.android.R;
import com.brilelia.cuto.android.api.CutoApi;
import com.brilelia.cuto.android.dao.CutoDatabase;
import com.brilelia.cuto.android.model.BaseMessage;
import com.brilelia.cuto.android.model.Wallpaper;
import com.brilelia.cuto.android.support.i;
import com.brilelia.cuto.android.support.l;
import com.brilelia.cuto.android.support.m;
import com.brilelia.cuto.android.ui.adapter.VerticalSpaceItemDecoration;
import com.brilelia.cuto.android.ui.adapter.WallpapersAdapter;
import com.brilelia.cuto.android.view.AnimatedRecyclerView;
import com.brilelia.cuto.android.view.SnackbarUtils;
import com.brilelia.cuto.android.view.drawable.CutoProgressDrawable;

import java.io.IOException;
import java.util.List;

import moe.seldato.material.statusbar.a.a_2;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivity extends AppCompatActivity {

    /**
     * Read only by calcScreen, where it sets how tall each list row is relative to the screen
     * height.
     */
    private static final float PI = (float) Math.PI;

    /**
     * These flags let content draw under the status and navigation bars. onCreate applies them,
     * and onScrolled applies them again on every scroll step on KitKat and later.
     */
    private static final int ACTIVITY_VISIBILITY = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    @BindView
    AnimatedRecyclerView mRecyclerView;
    @BindView
    View mAppBar;
    @BindView
    Toolbar mToolbar;
    @BindView
    PullRefreshLayout mRefreshLayout;
    @BindView
    FrameLayout mBaseContainer;
    @BindView
    View mIntroTopView;
    @BindView
    View mShuffleFab;

    /**
     * These initial values are replaced with pixel sizes from resources when the view binding
     * runs. itemHeight is then replaced a second time by calcScreen.
     */
    @BindDimen
    int itemHeight = 200;
    @BindDimen
    int itemVerticalSpaceSize = 5;
    /**
     * A single scroll step that moves down by more than this many pixels hides the app bar.
     */
    @BindDimen
    int hideAppBarDistance = 10;
    @BindDimen
    int swipeRefreshDistance = 32;

    /**
     * Set by calcScreen and passed to the adapter, so calcScreen must run before
     * setUpRecyclerView.
     */
    private int screenWidth = 720;
    /**
     * Top padding of the list, so that the first row starts below the toolbar.
     */
    private int listPaddingTop = 0;
    /**
     * Cleared on every successful load so that playListAnimation runs once for that load, and set
     * again when the animation is scheduled.
     */
    private boolean hasPlayedAnimation = false;
    /**
     * Records which app bar animation was started last. onScrolled returns early when the bar is
     * already in the requested state.
     */
    private boolean isAppBarHiden = false;

    private ActionBar mActionBar;
    private CutoDatabase mDatabase;

    private LinearLayoutManager mLayoutManager;
    private WallpapersAdapter mAdapter;
    private VerticalSpaceItemDecoration mItemDecoration;

    private Animation mAppBarShowAnim;
    private Animation mAppBarHideAnim;

    private SharedPreferences mTipsPref;
    /**
     * Loaded from the "first_tips" preferences and true until the scroll hint has been shown once.
     * It is then stored as false, so later launches skip the hint.
     */
    private boolean shouldNoticeAppBarClick = false;

    /**
     * Count of the last page requested. loadMore decrements it before each request, a failed
     * append gives it back, and only a full replace in loadPage resets it.
     */
    private int nowCount = 0;
    /**
     * Set to true before a pull refresh, the first check or a loadMore request, and cleared by the
     * response callbacks. While it is true, loadMore sends nothing.
     */
    private boolean isRefreshing = false;
    /**
     * Holds the latest loadPage argument. Each response callback reads its own call's argument.
     */
    private boolean shouldAddToListInstead;
    /**
     * Written on the io thread inside map. The main-thread callback reads its own call's count.
     */
    private int target;

    /**
     * Computes the row height, the screen width and the list's top padding. The adapter and the
     * list padding read these values, so this method must run before setUpRecyclerView.
     */
    private void calcScreen() {
        screenWidth = l.c(getApplicationContext());
        int height = l.b(getApplicationContext());
        // The row is about 36% of the screen height, from 1 − 2/π. For example, a height of 1280
        // gives 1280/π ≈ 407.4, doubled ≈ 814.9, and 1280 − 814.9 = 465.1, which the cast
        // truncates to 465.
        itemHeight = (int)(height - (height / MainActivity.PI) * 2);
        listPaddingTop = getResources().getDimensionPixelSize(R.dimen.toolbar_height) + a_2.a(this);
    }

    /*
     * Load data with data range. Cache the wallpapers data after loading complete.
     * @param shouldAddToListInstead Decide to add the data to the existing list or not.
     * @param count Request the data range.
     */
    private void loadPage(final boolean shouldAddToListInstead, final int count) {
        // The field is written at once, but the callback below reads the final parameter, so each
        // response acts on its own mode even if a later call changes the field.
        this.shouldAddToListInstead = shouldAddToListInstead;
        // The query runs inside map on the io thread because of subscribeOn. The Action1 runs on
        // the main thread because of observeOn.
        rx.Observable.just(Integer.valueOf(count)).map(new Func1<Integer, BaseMessage<List<Wallpaper>>>() {
            @Override
            public BaseMessage<List<Wallpaper>> call(Integer count) {
                target = count != null ? count.intValue() : CutoApi.getCount();
                return CutoApi.query(target);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseMessage<List<Wallpaper>>>() {
                    @Override
                    public void call(BaseMessage<List<Wallpaper>> listBaseMessage) {
                        // Cleared on every response, success or failure, so that refresh and
                        // paging can fire again.
                        isRefreshing = false;
                        mRefreshLayout.setRefreshing(false);
                        // A response is a success only with CODE_OKAY and non-null data. An empty
                        // list still counts as a success and replaces or appends nothing visible.
                        if (listBaseMessage.code == BaseMessage.CODE_OKAY && listBaseMessage.data != null) {
                            hasPlayedAnimation = false;
                            if (!shouldAddToListInstead) {
                                nowCount = count;
                                mAdapter.setData(listBaseMessage.data);
                            } else {
                                mAdapter.addData(listBaseMessage.data);
                            }
                            // If the adapter is already attached, only a notify is needed. Before
                            // Lollipop it is attached here. On Lollipop and later,
                            // onEnterAnimationComplete attaches it, so data set before then
                            // appears once it is attached.
                            if (mRecyclerView.getAdapter() != null) {
                                if (shouldAddToListInstead) {
                                    // addData has already run, so the new rows are the last ones
                                    // in the adapter. For example, 20 rows plus a page of 10 gives
                                    // 30 items, and the insertion starts at position 20 with a
                                    // count of 10.
                                    mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - listBaseMessage.data.size(), listBaseMessage.data.size());
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            // Caches each page under its count and records the current nowCount.
                            // onCreate reads that count back to resume paging after a restart.
                            if (mDatabase != null) {
                                mDatabase.setWallpapers(count, listBaseMessage.data);
                                mDatabase.setLoadedCount(nowCount);
                            }
                            // Appends skip the layout animation, so rows already on screen do not
                            // animate again.
                            if (!shouldAddToListInstead) {
                                playListAnimation();
                            }
                        } else {
                            // A failed append gives back the page loadMore took, so the next
                            // scroll asks for it again.
                            if (shouldAddToListInstead) nowCount++;
                            // Shown for a failure code or null data. The bottom padding matches
                            // the list's bottom padding.
                            SnackbarUtils.parent(mBaseContainer).text(R.string.toast_check_connection).paddingBottom(l.d(MainActivity.this)).show();
                        }
                    }
                });
    }

    /*
     * Check the latest count of wallpapers from remote server.
     * If there's changes, re-load the count of the wallpapers and cache them,
     * otherwise keep the cached data when there is any.
     */
    private void checkLatestInfo() {
        // Emits one value, the remote count from CutoApi.getCount, and then completes. It runs on
        // the io thread.
        rx.Observable.create(new rx.Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(CutoApi.getCount());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (mDatabase != null) {
                            // A count of 0 is handled as a connection failure: the spinner stops
                            // and the connection snackbar is shown.
                            if (integer == 0) {
                                isRefreshing = false;
                                mRefreshLayout.setRefreshing(false);
                                SnackbarUtils.parent(mBaseContainer).text(R.string.toast_check_connection).paddingBottom(l.d(MainActivity.this)).show();
                            } else if (mDatabase.getLatestCount() < integer) {
                                mDatabase.setLatestCount(integer);
                                loadPage(false, integer);
                            } else if (mDatabase.getWallpapers(integer) != null && mDatabase.getWallpapers(integer).size() > 0) {
                                isRefreshing = false;
                                mRefreshLayout.setRefreshing(false);
                            } else {
                                loadPage(false, integer);
                            }
                        }
                    }
                });
    }

    /*
     * Set the flag to play the item view animation.
     */
    private void playListAnimation() {
        // This guard limits the animation to once per successful load, even when the method is
        // called from both loadPage and onEnterAnimationComplete.
        if (!hasPlayedAnimation) {
            hasPlayedAnimation = true;
            mRecyclerView.scheduleLayoutAnimation();
        }
    }

    private void setUpRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new WallpapersAdapter(this, itemHeight, screenWidth);
        mItemDecoration = new VerticalSpaceItemDecoration(itemVerticalSpaceSize);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The bottom padding uses the same value as the shuffle button's extra bottom margin and
        // the snackbar padding.
        mRecyclerView.setPadding(0, listPaddingTop, 0, l.d(MainActivity.this));

        mAdapter.setVerticalSpaceHeight(itemVerticalSpaceSize);
        // Both state changes and scroll steps call loadMore, so a fling that stops at the bottom
        // still triggers the next page.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                loadMore();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().getDecorView().setSystemUiVisibility(ACTIVITY_VISIBILITY);
                }

                // Scrolling down by more than hideAppBarDistance in one step hides the bar, and
                // any upward step past −2 pixels shows it. Steps in between change nothing.
                if (dy > hideAppBarDistance) {
                    // A hide that is already running is not restarted, and the early return skips
                    // the work when the bar is already hidden.
                    if (!mAppBarHideAnim.hasStarted() || mAppBarHideAnim.hasEnded()) {
                        if (isAppBarHiden) {
                            return;
                        }
                        // Clearing the current animation and cancelling the show animation keeps
                        // the two from running on the app bar at the same time.
                        mAppBar.clearAnimation();
                        mAppBarShowAnim.cancel();
                        mAppBar.startAnimation(mAppBarHideAnim);
                        isAppBarHiden = true;
                        // The shuffle button fades out and shrinks to half size over 300 ms.
                        // Showing the bar reverses this.
                        mShuffleFab.animate().alpha(0f).scaleX(0.5f).scaleY(0.5f).setDuration(300).start();
                    }
                } else if (dy < -2) {
                    if (!mAppBarShowAnim.hasStarted() || mAppBarShowAnim.hasEnded()) {
                        if (!isAppBarHiden) {
                            return;
                        }
                        mAppBar.clearAnimation();
                        mAppBarHideAnim.cancel();
                        mAppBar.startAnimation(mAppBarShowAnim);
                        isAppBarHiden = false;
                        mShuffleFab.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
                    }

                    // This check is reached only while the bar is hidden or the show animation is
                    // running, because the early return above skips it otherwise. The hint needs
                    // an upward step faster than 25 px. It fades in over 500 ms and fades out
                    // after 3.5 s.
                    if (shouldNoticeAppBarClick && dy < -25) {
                        // Instructions hint
                        shouldNoticeAppBarClick = false;
                        mTipsPref.edit().putBoolean("shouldNoticeAppBarClick", false).apply();
                        mIntroTopView.animate().alpha(1f).setDuration(500).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIntroTopView.animate().alpha(0f).setDuration(200).start();
                            }
                        }, 3500);
                    }
                }
                loadMore();
            }

            // Fires when the last visible row is the last adapter row. On an empty list
            // findLastVisibleItemPosition returns -1, which also passes. isRefreshing blocks
            // further requests until the response clears it. For example, nowCount 42 requests
            // page 41 and leaves nowCount at 41. Once page 1, the oldest, is loaded it stops.
            synchronized void loadMore() {
                if (!isRefreshing && nowCount > 1) {
                    if (mLayoutManager.findLastVisibleItemPosition() >= (mAdapter.getItemCount() - 1)) {
                        isRefreshing = true;
                        loadPage(true, --nowCount);
                    }
                }
            }
        });

        // A pull sets the busy flag and checks the remote count. The spinner keeps running until a
        // callback in checkLatestInfo or loadPage clears it.
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                isRefreshing = true;
                checkLatestInfo();
            }
        });
        mRefreshLayout.setRefreshDrawable(new CutoProgressDrawable(this, mRefreshLayout));


        // The database serves as the adapter's favourites callback, so favourite changes from the
        // list are written into the same store that onStop saves.
        mAdapter.setFavouriteCallback(mDatabase);
        mAdapter.setPictureViewCallback(new WallpapersAdapter.PictureViewCallback() {
            @Override
            public void onItemClick(int previousPosition, Wallpaper wallpaper) {
                // The row position is passed on so that onActivityResult can refresh that row when
                // DetailsActivity returns.
                DetailsActivity.launch(MainActivity.this, wallpaper, previousPosition);
            }
        });
    }

    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        // With DISPLAY_SHOW_CUSTOM as the only option the title is hidden, and the custom logo
        // view set below is shown instead.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.toolbar_logo_margin),
                0, getResources().getDimensionPixelSize(R.dimen.toolbar_logo_margin));

        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.ic_cuto_24dp);
        iv.setLayoutParams(lp);
        mActionBar.setCustomView(iv, lp);

        // Tapping the toolbar scrolls back to the top, but only when the list has rows.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null && mAdapter.getItemCount() > 0) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes one row after DetailsActivity returns RESULT_OK. A missing extra gives −1, and
        // the bounds check skips positions past the current item count.
        if (DetailsActivity.REQUEST_GET_FAVOURITE_STATE == requestCode) {
            if (RESULT_OK == resultCode) {
                int adapterPosition = data.getIntExtra(DetailsActivity.EXTRA_POSITION, -1);
                if (adapterPosition != -1 && adapterPosition < mAdapter.getItemCount()) {
                    mAdapter.notifyItemChanged(adapterPosition);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and transparent bars are set before super.onCreate and setContentView.
        if (m.a(Build.VERSION_CODES.KITKAT)) {
            getWindow().getDecorView().setSystemUiVisibility(ACTIVITY_VISIBILITY);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (m.a(Build.VERSION_CODES.LOLLIPOP)) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills the view and dimension fields. Nothing below that reads those fields can run
        // before this call.
        ButterKnife.a(this);

        mDatabase = CutoDatabase.getInstance(getApplicationContext());
        // One preferences file holds both tip flags, the scroll hint and the data saver dialog.
        mTipsPref = getSharedPreferences("first_tips", Context.MODE_APPEND);
        shouldNoticeAppBarClick = mTipsPref.getBoolean("shouldNoticeAppBarClick", true);

        // Show Data Saver Dialog in New API level
        if (mTipsPref.getBoolean("dataSaverTips", true)
                && i.b(this)
                && m.a(Build.VERSION_CODES.N)) {
            // "Ignore" leaves the flag true, so the dialog appears again on the next onCreate.
            // "Don't ask again" stores false, and the settings button opens the system data saver
            // screen for this package.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.data_saver_tips_dialog_title)
                    .setMessage(R.string.data_saver_tips_dialog_message)
                    .setPositiveButton(R.string.data_saver_tips_dialog_ignore, null)
                    .setNegativeButton(R.string.data_saver_tips_dialog_go_to_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("android.settings.IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS");
                            intent.setData(Uri.parse("package:com.brilelia.cuto.android"));
                            startActivity(intent);
                        }
                    })
                    .setNeutralButton(R.string.data_saver_tips_dialog_dont_ask_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mTipsPref.edit().putBoolean("dataSaverTips", false).apply();
                        }
                    }).show();
        }

        // Both animations must exist before the first scroll event, because onScrolled uses them.
        mAppBarShowAnim = AnimationUtils.loadAnimation(this, R.anim.app_bar_show);
        mAppBarHideAnim = AnimationUtils.loadAnimation(this, R.anim.app_bar_hide);

        // The order matters: calcScreen sets itemHeight, screenWidth and listPaddingTop, and
        // setUpRecyclerView reads them.
        setUpToolbar();
        calcScreen();
        setUpRecyclerView();

        ((FrameLayout.LayoutParams) mShuffleFab.getLayoutParams()).bottomMargin += l.d(this);

        // The cached list for the latest count is shown only when that count is non-zero and the
        // list is non-empty. Otherwise a refresh starts, just as a pull would.
        if (mDatabase.getLatestCount() != 0) {
            List<Wallpaper> data = mDatabase.getWallpapers(mDatabase.getLatestCount());
            if (data != null && data.size() > 0) {
                mAdapter.setData(mDatabase.getWallpapers(mDatabase.getLatestCount()));
                // Paging resumes from the stored loaded count. For example, latest 42 and loaded
                // 39 means the next loadMore asks for 38.
                nowCount = mDatabase.getLoadedCount();

                // A loaded count of 0 falls back to the latest count, so paging starts just below
                // it.
                if (nowCount == 0) {
                    nowCount = mDatabase.getLatestCount();
                }

                if (mRecyclerView.getAdapter() != null) {
                    mAdapter.notifyDataSetChanged();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    mRecyclerView.setAdapter(mAdapter);
                    playListAnimation();
                }
            } else {
                mRefreshLayout.setRefreshing(true);
                isRefreshing = true;
                checkLatestInfo();
            }
        } else {
            mRefreshLayout.setRefreshing(true);
            isRefreshing = true;
            checkLatestInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Attaches the adapter the first time this runs and plays the list animation when rows already
     * exist. hasPlayedAnimation stops a second animation for the same load.
     */
    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        }
        if (mAdapter.getItemCount() != 0) {
            playListAnimation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_favourites) {
            FavouritesActivity.launch(MainActivity.this);
            return true;
        } else if (id == R.id.action_about) {
            AboutActivity.launch(MainActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the database on every stop. An IOException is only printed, and the activity carries
     * on.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            mDatabase.save();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The binding calls this when the shuffle button is clicked. FLAG_ACTIVITY_SINGLE_TOP reuses
     * RandomActivity when it is already on top instead of stacking another copy.
     */
    @OnClick
    public void startShuffle() {
        Intent i = new Intent(MainActivity.this, RandomActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }
}
