/*
 * Builds the main generation screen from a MainState snapshot and sends user actions back to
 * GenerateViewModel as intents. A weighted gallery area fills the space above the suggestion row,
 * action bar and prompt bar. It shows an empty state, a vertical list or a swipe pager, with
 * error, view-toggle and credits overlays stacked on top. The profile sheet and fullscreen viewer
 * sit in the outer Box, so they cover the whole screen. The pager and the view model stay in step
 * through SelectIndex intents.
 */
package app.generate

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.controls.ActionBar
import app.controls.EmptyState
import app.gallery.CreditsBadge
import app.gallery.FullscreenViewer
import app.gallery.GalleryViewIcon
import app.gallery.GenerationList
import app.gallery.SuggestionRow
import app.profile.ProfileSheet
import app.prompt.PromptBar
import app.theme.Background
import app.theme.TextPrimary
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a lambda instead of composing directly, so the caller must invoke it inside a
 * composition; every stateHolder.value read happens when the lambda runs, so recomposition sees
 * the newest MainState.
 */
fun MainContent(
    viewModel: GenerateViewModel,
    context: Context,
    stateHolder: State<MainState>,
    actions: CoroutineScope,
): @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Background)
            .systemBarsPadding(),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Weight 1f gives this Box all the height left after the three bottom bars; everything
            // drawn later inside it overlays the gallery.
            Box(modifier = Modifier.weight(1f)) {
                // An empty list wins over galleryView, which is why the view-toggle button below
                // is also hidden when there are no generations.
                if (stateHolder.value.generations.isEmpty()) {
                    EmptyState(null, stateHolder.value.generationStatus)
                } else if (stateHolder.value.galleryView == GalleryView.VerticalColumn) {
                    GenerationList(stateHolder.value.generations, IntentDispatcher(viewModel, 0))
                } else {
                    // initialPage is read only when the pager state is first remembered, while the
                    // page-count lambda is re-read, so new generations extend the pager; with
                    // currentIndex 2 it opens on the third page.
                    val pagerState = rememberPagerState(initialPage = stateHolder.value.currentIndex) {
                        stateHolder.value.generations.size
                    }
                    // Keep the view model's index in step with the page the user swiped to
                    LaunchedEffect(pagerState.currentPage) {
                        // Skips the intent when the page already matches, such as on first launch
                        // at initialPage, so no redundant SelectIndex is sent.
                        if (pagerState.currentPage != stateHolder.value.currentIndex) {
                            viewModel.handleIntent(SelectIndex(pagerState.currentPage))
                        }
                    }
                    // A new result vibrates when there is more than one; the pager tracks the page on screen.
                    LaunchedEffect(stateHolder.value.generations.size) {
                        // Keyed on list size, the effect restarts on each addition or removal but
                        // not when an item changes in place.
                        MultiResultVibrateEffect(viewModel, pagerState, context, stateHolder).run()
                    }
                    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize(), pageContent = GenerationPagerContent(stateHolder, viewModel) as @Composable PagerScope.(Int) -> Unit)
                }
                // Drawn after the gallery in the same Box, this 85%-opaque layer covers whatever
                // view is showing.
                if (stateHolder.value.error != null) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Background.copy(alpha = 0.85f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = stateHolder.value.error!!.message, color = TextPrimary)
                            // Only errors flagged canRetry get a button that resends the last
                            // prompt.
                            if (stateHolder.value.error!!.canRetry) {
                                Spacer(Modifier.height(16.dp))
                                Button(onClick = { viewModel.handleIntent(RetryLastPrompt) }) {
                                    RetryButtonContent()
                                }
                            }
                        }
                    }
                }
                if (stateHolder.value.generations.isNotEmpty()) {
                    IconButton(
                        onClick = { viewModel.handleIntent(ToggleGalleryView) },
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(start = 4.dp, top = 4.dp),
                    ) {
                        GalleryViewIcon(stateHolder.value.galleryView)
                    }
                }
                // The credits badge is shown in every gallery state, including the empty one.
                CreditsBadge(
                    stateHolder.value.credits,
                    { viewModel.handleIntent(ShowProfile) },
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp, end = 12.dp),
                )
            }
            SuggestionRow(stateHolder.value.suggestions, IntentDispatcher(viewModel, 1))
            ActionBar(
                stateHolder.value.currentGeneration != null,
                { viewModel.copyPrompt(context) },
                {
                    // A new action object is built on every tap and invoked at once.
                    SaveOrShareGenerationAction(actions, stateHolder, context, 1)()
                },
                { viewModel.handleIntent(EnterFullscreen) },
                {
                    SaveOrShareGenerationAction(actions, stateHolder, context, 0)()
                },
            )
            val status = stateHolder.value.generationStatus
            // The busy flag is true only for Submitting or Processing, and the credits flag is
            // true at zero or negative credits.
            PromptBar(
                stateHolder.value.generationType,
                status == GenerationStatus.Submitting || status == GenerationStatus.Processing,
                stateHolder.value.credits <= 0,
                IntentDispatcher(viewModel, 2),
                { viewModel.handleIntent(ToggleGenerationType) },
                { VibrateAndNotifyAction(viewModel, context)() },
            )
        }
        // Placed in the outer Box after the Column, the sheet lies above the prompt and action
        // bars too.
        if (stateHolder.value.showProfile) {
            ProfileSheet(
                stateHolder.value.email,
                stateHolder.value.credits,
                stateHolder.value.tier,
                { viewModel.handleIntent(Reset) },
                { viewModel.handleIntent(HideProfile) },
                { VibrateAndNotifyAction(viewModel, context)() },
            )
        }
        // The local val allows a smart cast, since currentGeneration is a computed getter; the
        // viewer gets isFullscreen and stays composed whenever a current generation exists.
        val generation = stateHolder.value.currentGeneration
        if (generation != null) {
            FullscreenViewer(generation, stateHolder.value.isFullscreen) { viewModel.handleIntent(ExitFullscreen) }
        }
    }
}
