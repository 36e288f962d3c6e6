/*
 * Shows a swipeable carousel of home-screen widget previews and lets the user ask the launcher to
 * pin the selected one. The preview pager is the only one the user drives; a LaunchedEffect makes
 * a second, non-swipeable pager of titles and descriptions follow it. The add button either
 * invokes RequestPinWidgetAction with the preview pager state, or shows an unsupported-pinning
 * dialog when the launcher cannot pin. One boolean state object both controls that dialog and is
 * handed to the action, so any write the action makes to it also shows or hides the dialog.
 */
package app.widget.config

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.base.BaseFragment
import net.evreto.cuto.R
import net.evreto.cuto.widget.frame.PhotoFrameWidget
import net.evreto.cuto.widget.frame.PortholeWidget
import net.evreto.cuto.widget.gallery.GalleryWidget
import theme.AppTheme
import theme.DialogBackground

/**
 * Fragment whose whole view is a ComposeView; every composable here reads the widgetTypes list of
 * this instance.
 */
class AddWidgetScreen : BaseFragment() {

    /**
     * Lazy, so requireActivity runs on first use, which is a button click after attachment;
     * reading it while detached would throw IllegalStateException.
     */
    val appWidgetManager: AppWidgetManager by lazy {
        AppWidgetManager.getInstance(requireActivity());
    }
    /**
     * The list order is the page order of both pagers: page 0 is the gallery widget, 1 the
     * porthole widget and 2 the photo frame widget, and both page counts come from its size.
     */
    val widgetTypes = listOf(
        Widget(R.string.widget_gallery_name, R.string.widget_gallery_description, R.drawable.widget_gallery_preview_rounded, GalleryWidget::class.java),
        Widget(R.string.widget_relationship_name, R.string.widget_relationship_description, R.drawable.widgetdesign_porthole, PortholeWidget::class.java),
        Widget(R.string.widget_photo_frame_name, R.string.widget_photo_frame_description, R.drawable.widget_photo_frame_preview_rounded, PhotoFrameWidget::class.java),
    )

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // The activity title is set again on every view creation, so it is restored after the view
        // is recreated.
        requireActivity().setTitle(getString(R.string.add_widget_activity_label))

        // The Compose tree lives only as long as this view, so state from remember resets whenever
        // the view is recreated.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme(requireActivity()) {
                    renderContent()
                }
            }
        }
    }

    /**
     * Despite its name, this renders the dialog that says pinning is not supported; the caller
     * passes the same lambda for OK and outside-tap dismissal.
     */
    @Composable
    fun renderButton(onConfirm: () -> Unit, onDismiss: () -> Unit) {
        AlertDialog(
            onDismissRequest = { onDismiss() },
            confirmButton = {
                TextButton(onClick = { onConfirm() }) {
                    Text(text = stringResource(id = android.R.string.ok))
                }
            },
            text = {
                Text(text = stringResource(id = R.string.pin_widget_not_supported))
            },
            backgroundColor = DialogBackground,
        )
    }

    /**
     * Draws the swipeable previews with page-indicator dots below them; the pagerState passed in
     * is the one the description pager follows.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun renderPager(modifier: Modifier, pagerState: PagerState) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.heightIn(max = 480.dp),
            ) { page ->
                Image(
                    painterResource(id = widgetTypes[page].drawable),
                    contentDescription = stringResource(id = widgetTypes[page].name),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 72.dp)
                        .graphicsLayer {
                            // shrink the preview the further it is from the centered page
                            val pageOffset = (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction;
                            // Example: with currentPage 1 and offset fraction 0.25, page 2 gets
                            // pageOffset -0.75 and scale 0.25; at rest a neighbour has offset ±1
                            // and scale 0, so only the centred preview is visible, and the clamp
                            // stops pages further away from getting a negative scale.
                            val scale = (1.0f - kotlin.math.abs(pageOffset)).coerceIn(0f, 1f)
                            scaleX = scale
                            scaleY = scale
                        }
                        .align(Alignment.TopCenter),
                )
            }

            // dots
            Row(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                ,
                horizontalArrangement = Arrangement.Center
            ) {
                // One dot per page; the white dot tracks currentPage, which changes to the page
                // nearest the snap position during a swipe rather than only when the swipe ends.
                repeat(pagerState.pageCount) { iteration ->
                    val color = if (pagerState.currentPage == iteration) Color.White else Color.Gray
                    Box(
                        modifier = Modifier
                            .padding(2.dp)
                            .clip(CircleShape)
                            .background(color)
                            .size(10.dp)
                    )
                }
            }
        }
    }

    /**
     * Places the title over the description, both centred horizontally and pinned to the bottom of
     * the pager cell so they sit just above the previews.
     */
    @Composable
    fun renderItem(modifier: Modifier = Modifier, item: Widget) {
        Box(
            modifier = modifier.fillMaxSize(),
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = stringResource(item.name), textAlign = TextAlign.Center, style = MaterialTheme.typography.h1)
                Text(text = stringResource(item.description), modifier = Modifier.padding(top=8.dp), style = MaterialTheme.typography.h3)
            }
        }
    }

    /**
     * Stacks description pager, preview pager and button area with weights 1:2:1 in the column
     * height.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun renderContent() {
        Column {
            // Separate states are needed because each HorizontalPager must own its state; both use
            // the same page count so their indices always match.
            val pagerState = rememberPagerState(
                pageCount = { widgetTypes.size }
            )
            val textPagerState = rememberPagerState(
                pageCount = { widgetTypes.size }
            )
            // remember keeps this flag across recompositions but not across configuration changes,
            // since it is not saveable.
            val pinRequested = remember { mutableStateOf(false) }
            // showDialog reads and writes pinRequested itself, so the action receiving
            // pinRequested shares the dialog flag.
            var showDialog by pinRequested

            // keep the description pager on the page shown by the preview pager
            LaunchedEffect(pagerState.currentPage) {
                // Keyed on the current preview page, so a new page cancels any running scroll and
                // starts another toward the latest page.
                textPagerState.animateScrollToPage(pagerState.currentPage)
            }

            // User scrolling is off, so this pager moves only through the effect above.
            HorizontalPager(
                state = textPagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                userScrollEnabled = false,
            ) { page ->
                renderItem(item = widgetTypes[page])
            }

            renderPager(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(2f),
                pagerState = pagerState
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .weight(1f),
            ) {
                // The pinnable widget is chosen from the preview pager state passed to the action.
                Button(
                    onClick = {
                        if (appWidgetManager.isRequestPinAppWidgetSupported) {
                            // Placement is left to the launcher; the callback opens the gallery
                            // widget's configure screen or has a frame widget show its toast.
                            RequestPinWidgetAction(this@AddWidgetScreen, pagerState, pinRequested)()
                        } else {
                            // Reached only when the launcher reports it cannot pin widgets;
                            // setting the flag recomposes and shows the dialog below.
                            showDialog = true
                        }
                    },
                    modifier = Modifier
                        .width(200.dp)
                        .align(Alignment.Center),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.Red),
                    content = {
                        Text(text = stringResource(id = R.string.add_widget_activity_label))
                    }
                )
            }

            // The dialog exists only while the flag is true; clearing it removes the dialog on the
            // next recomposition.
            if (showDialog) {
                // One lambda closes the dialog on both OK and outside tap, leaving the screen
                // unchanged.
                val dismiss = { showDialog = false }
                renderButton(dismiss, dismiss)
            }
        }
    }
}
