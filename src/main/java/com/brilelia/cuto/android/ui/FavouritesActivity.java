/*
 * Shows the user's favourite wallpapers from CutoDatabase in an AnimatedRecyclerView. Swiping an
 * item removes it, with an undo snackbar, and the database is saved in onStop. onCreate has to run
 * in a fixed order: window flags, layout, database, app bar animations, toolbar, screen measuring,
 * list setup and then the first data load, because each later step reads fields that an earlier
 * step fills. Scroll events hide or show the app bar, and swipes, undo and results from
 * DetailsActivity all change the database and tell the adapter which position changed.
 */
package com.brilelia.cuto.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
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

import com.brilelia.cuto.android.R;
import com.brilelia.cuto.android.dao.CutoDatabase;
import com.brilelia.cuto.android.model.Wallpaper;
import com.brilelia.cuto.android.support.l;
import com.brilelia.cuto.android.support.m;
import com.brilelia.cuto.android.ui.adapter.VerticalSpaceItemDecoration;
import com.brilelia.cuto.android.ui.adapter.WallpapersAdapter;
import com.brilelia.cuto.android.view.AnimatedRecyclerView;
import com.brilelia.cuto.android.view.SnackbarUtils;
import com.brilelia.cuto.android.view.drawable.CutoDrawable;

import java.io.IOException;

import moe.seldato.material.statusbar.a.a_2;

/**
 * This activity show the user's favourites wallpapers. Users can swipe to item
 * to remove it.
 */
public class FavouritesActivity extends AppCompatActivity {

    // Value for decor view
    private final static int ACTIVITY_VISIBILITY =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * Stored as a float so the division in calcScreen is done in floating point rather than
     * integer arithmetic.
     */
    private final static float PI = (float) Math.PI;

    /**
     * Shared singleton; swipe removal, undo and the empty check all read list positions from it.
     */
    private CutoDatabase mDatabase;

    // Animation for app bar
    private Animation mAppBarShowAnim, mAppBarHideAnim;

    // UI widgets
    @BindView()
    AnimatedRecyclerView mRecyclerView;
    @BindView()
    View mAppBar, mEmptyView;
    @BindView()
    Toolbar mToolbar;
    @BindView()
    FrameLayout mBaseContainer;
    @BindView()
    ImageView mEmptyLogo;

    /**
     * These defaults are replaced by the bound dimensions, and itemHeight is then replaced again
     * by calcScreen.
     */
    @BindDimen()
    int itemHeight = 200;
    @BindDimen()
    int itemVerticalSpaceSize = 5;
    /**
     * Pixel threshold for a single scroll event's dy; only a larger downward step hides the app
     * bar.
     */
    @BindDimen()
    int hideAppBarDistance = 10;


    private VerticalSpaceItemDecoration mItemDecoration;
    private WallpapersAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ActionBar mActionBar;

    /**
     * Holds 720 until calcScreen runs, which must happen before the adapter is built.
     */
    private int screenWidth = 720;
    private int listPaddingTop = 0;

    /**
     * Makes the list layout animation run at most once for each activity instance.
     */
    private boolean hasPlayedAnimation = false;
    /**
     * Records the state that the last started app bar animation leads to, so repeated scrolls in
     * one direction do not restart it.
     */
    private boolean isAppBarHiden = false;

    private void calcScreen() {
        screenWidth = l.c(getApplicationContext());
        int screenHeight = l.b(getApplicationContext());

        // This keeps the height minus two times height over pi, about 36 percent of it. For
        // example, a height of 1280 gives 1280 - 814.9 = 465.1, which is truncated to 465.
        itemHeight = (int) (screenHeight - (screenHeight / PI) * 2);
        // Toolbar height plus the value from a_2.a. It becomes the list's top padding.
        listPaddingTop = getResources().getDimensionPixelSize(R.dimen.toolbar_height) + a_2.a(this);
    }

    /**
     * This static method is a good way to start this activity, because we need
     * to set some extra flags for starting.
     *
     * @param from Current Activity.
     */
    public static void launch(AppCompatActivity from) {
        Intent intent = new Intent(from, FavouritesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        from.startActivity(intent);
    }

    private void loadListData() {
        // Gives the adapter the full list and redraws everything, because no single position is
        // known here.
        mAdapter.setData(mDatabase.getFavourites());
        mAdapter.notifyDataSetChanged();

        playListAnimation();

        // The empty view appears only when the favourites list has no entries.
        mEmptyView.setVisibility(mDatabase.getFavourites().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void playListAnimation() {
        if(!hasPlayedAnimation) {
            hasPlayedAnimation = true;
            mRecyclerView.scheduleLayoutAnimation();
        }
    }

    private void setUpRecyclerView() {
        // Set up adapter
        mLayoutManager = new LinearLayoutManager(this);

        // itemHeight and screenWidth are passed by value here, so calcScreen must already have
        // run.
        mAdapter = new WallpapersAdapter(this, itemHeight, screenWidth);
        mItemDecoration = new VerticalSpaceItemDecoration(itemVerticalSpaceSize);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The top padding keeps the first item out from under the app bar, which the layout flags
        // let overlap the content.
        mRecyclerView.setPadding(0, listPaddingTop, 0, l.d(this));
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Re-applied on every scroll event on KitKat and later, so the layout flags stay
                // set while scrolling.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                    getWindow().getDecorView().setSystemUiVisibility(ACTIVITY_VISIBILITY);

                // For example, with a threshold of 10, a dy of 12 hides the bar, a dy of -3 shows
                // it, and any dy from -2 to 10 changes nothing.
                if (dy > hideAppBarDistance) {
                    if (!mAppBarHideAnim.hasStarted() || mAppBarHideAnim.hasEnded()) {
                        if (!isAppBarHiden) {
                            // Stops the opposite animation first so that the two animations never
                            // run on the app bar at the same time.
                            mAppBar.clearAnimation();
                            mAppBarShowAnim.cancel();
                            mAppBar.startAnimation(mAppBarHideAnim);
                            isAppBarHiden = true;
                        }
                    }
                }
                else if(dy < -2) {
                    if (!mAppBarShowAnim.hasStarted() || mAppBarShowAnim.hasEnded()) {
                        if (isAppBarHiden) {
                            mAppBar.clearAnimation();
                            mAppBarHideAnim.cancel();
                            mAppBar.startAnimation(mAppBarShowAnim);
                            isAppBarHiden = false;
                        }
                    }
                }
            }
        });
        // The favourite button is turned off, so removal happens by swiping and not through that
        // button.
        mAdapter.setEnableFavButton(false);
        mAdapter.setPictureViewCallback(new WallpapersAdapter.PictureViewCallback() {
            @Override
            public void onItemClick(int position, Wallpaper wallpaper) {
                DetailsActivity.launch(FavouritesActivity.this, wallpaper, position);
            }
        });
        mAdapter.setReserveListSort(true);


        // Zero drag directions and left or right swipe directions, so items can be swiped away but
        // not reordered.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(
                0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                Log.i("FA", "Position:" + viewHolder.getAdapterPosition());

                // The database removes by adapter position, which assumes the adapter shows items
                // in the same order that the database holds them.
                mDatabase.removeFavourite(viewHolder.getAdapterPosition());
                mAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());

                SnackbarUtils.parent(mBaseContainer)
                        .text(R.string.toast_remove_favourites)
                        .paddingBottom(l.d(FavouritesActivity.this))
                        .build()
                        .setAction(R.string.action_undo, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A value of -1 means there is no recorded removal to undo.
                                if (mDatabase.getLastRemovedPosition() != -1) {
                                    mDatabase.undoRemoveAction();
                                    // Re-inserts at the position the database recorded, so the
                                    // adapter matches the restored entry.
                                    mAdapter.notifyItemInserted(mDatabase.getLastRemovedPosition());
                                }
                            }
                        }).show();
            }
        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }


    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for the favourite-state request are handled.
        if(DetailsActivity.REQUEST_GET_FAVOURITE_STATE == requestCode && Activity.RESULT_OK == resultCode) {
            // Falls back to -1 when the extra is missing, and the result is then ignored.
            int fromIndex = data.getIntExtra(DetailsActivity.EXTRA_POSITION, -1);
            if(fromIndex != -1) {
                Log.i("TAG", "result get" + fromIndex);
                if(data.getBooleanExtra(DetailsActivity.EXTRA_FAV_STATE, false)) {
                    // When the returned favourite-state flag is true, the adapter is told that the
                    // item at fromIndex is gone.
                    mAdapter.notifyItemRemoved(fromIndex);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Make the activity flat when it runs on android 4.4+.
        if (m.a(android.os.Build.VERSION_CODES.KITKAT)) {
            getWindow().getDecorView().setSystemUiVisibility(ACTIVITY_VISIBILITY);
            // The window flags are set before super.onCreate and setContentView, so the decor is
            // configured before the content is laid out.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (m.a(Build.VERSION_CODES.LOLLIPOP)) {
                // setStatusBarColor and setNavigationBarColor exist only from Lollipop on, hence
                // the nested check.
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        ButterKnife.a(this);

        // Database init
        mDatabase = CutoDatabase.getInstance(getApplicationContext());

        // Both animations must be loaded before setUpRecyclerView, because its scroll listener
        // uses them without a null check.
        mAppBarShowAnim = AnimationUtils.loadAnimation(this, R.anim.app_bar_show);
        mAppBarHideAnim = AnimationUtils.loadAnimation(this, R.anim.app_bar_hide);

        setUpToolbar();

        // Screen measuring
        calcScreen();

        // Set list
        setUpRecyclerView();

        mEmptyLogo.setImageDrawable(new CutoDrawable(this, false));

        // Runs last, because it needs the adapter, the empty view and the recycler view that the
        // earlier steps set up.
        loadListData();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();

        // Attaches mAdapter again if the recycler view has lost its adapter by the time the enter
        // transition ends.
        if(mRecyclerView.getAdapter() == null) mRecyclerView.setAdapter(mAdapter);

        // Does nothing when playListAnimation has already run, because of the hasPlayedAnimation
        // guard.
        if (mAdapter.getItemCount() != 0) {
            playListAnimation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Write file to disk
        try {
            // Saves on every stop, so a swipe removal or an undo is written even if the activity
            // never returns.
            mDatabase.save();
        } catch (IOException e) {
            // A failed save is only printed, so onStop still completes and the change stays only
            // in memory.
            e.printStackTrace();
        }
    }

}
