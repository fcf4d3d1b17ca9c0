/*
 * Keeps the generate screen's state in one state flow and turns UI intents into state updates or
 * coroutine launches. Prompts go through submitPrompt, which ignores a second submission while one
 * is running and checks credits before starting generation. runGeneration polls the repository
 * until the generation completes, fails or times out, then refreshes history and credits. All
 * state lives in _uiState, which the read-only uiState and the mutable stateFlow both expose, so
 * top-level helpers handed this view model can update it.
 */
package app.generate

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.generations.AuthRepository
import app.generations.GenerationRepository
import com.pelmefen.app.service.GenerationService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GenerateViewModel(val authRepo: AuthRepository, val generationRepo: GenerationRepository, val appContext: Context) : ViewModel(), EventSink {
    private val _uiState = MutableStateFlow(MainState())
    val uiState: StateFlow<MainState> = _uiState.asStateFlow()
    /**
     * Returns the same mutable flow that backs uiState, for callers that need to write state.
     */
    val stateFlow: MutableStateFlow<MainState> get() = _uiState
    /**
     * Starts at 0; loadCacheStamp receives this view model after a generation completes with an
     * output URL.
     */
    val cacheStamp = MutableStateFlow(0)
    val gridManager = GridManager(this)

    /**
     * Starts the credit refresh and the history load as soon as the view model is created; both
     * run in viewModelScope.
     */
    init {
        loadCredits()
        observeAuthState()
    }

    fun handleIntent(intent: UiIntent) {
        when (intent) {
            is Generate -> submitPrompt(intent.prompt)
            is TapSuggestion -> submitPrompt(intent.suggestion)
            is SelectIndex -> _uiState.update { it.copy(currentIndex = intent.index) }
            is DeleteCurrent -> {
                val gen = _uiState.value.currentGeneration
                // The generation is read before the launch, so deletion targets whatever was
                // current when the intent arrived; with none selected nothing happens.
                if (gen != null) viewModelScope.launch { deleteGeneration(this@GenerateViewModel, gen) }
            }
            is Retry -> {
                val gen = _uiState.value.currentGeneration
                // Prefers the current generation's prompt and falls back to the last submitted
                // prompt; a blank result does nothing.
                val prompt = gen?.prompt ?: _uiState.value.currentPrompt
                if (prompt.isNotBlank()) submitPrompt(prompt)
            }
            is ToggleGenerationType -> _uiState.update { it.copy(generationType = if (it.generationType == GenerationType.Image) GenerationType.Video else GenerationType.Image) }
            is ToggleGalleryView -> _uiState.update { it.copy(galleryView = if (it.galleryView == GalleryView.Swipe) GalleryView.VerticalColumn else GalleryView.Swipe) }
            is EnterFullscreen -> _uiState.update { it.copy(isFullscreen = true) }
            is ExitFullscreen -> _uiState.update { it.copy(isFullscreen = false) }
            is ShowProfile -> _uiState.update { it.copy(showProfile = true) }
            is HideProfile -> _uiState.update { it.copy(showProfile = false) }
            is RetryLastPrompt -> {
                // Uses the prompt saved with the error when there is one; the error is cleared
                // even if the prompt turns out blank.
                val lastPrompt = _uiState.value.error?.lastPrompt ?: _uiState.value.currentPrompt
                _uiState.update { it.copy(error = null) }
                if (lastPrompt.isNotBlank()) submitPrompt(lastPrompt)
            }
            is RefreshCredits -> loadCredits()
            is Reset -> viewModelScope.launch { resetState(this@GenerateViewModel) }
            is IdleIntent -> {}
        }
    }

    fun submitPrompt(prompt: String) {
        // Submitting and Processing both count as running, so a tap during generation is ignored
        // without showing an error.
        val alreadyGenerating = _uiState.value.generationStatus.let { s ->
            s == GenerationStatus.Submitting || s == GenerationStatus.Processing
        }
        if (alreadyGenerating) { return }
        // Zero or negative credits set a non-retryable error and return before the status changes
        // to Submitting.
        if (_uiState.value.credits <= 0) {
            _uiState.update { it.copy(error = ErrorState("Out of credits", false)) }
            return
        }
        // Clears old suggestions and errors and records the prompt, which the failure and timeout
        // errors later store as lastPrompt.
        _uiState.update { it.copy(generationStatus = GenerationStatus.Submitting, suggestions = emptyList(), error = null, currentPrompt = prompt) }
        viewModelScope.launch { startGeneration(this@GenerateViewModel, prompt) }
    }

    private fun observeAuthState() {
        viewModelScope.launch { loadGenerationHistory(this@GenerateViewModel) }
    }

    private fun loadCredits() {
        viewModelScope.launch { refreshProfile(this@GenerateViewModel) }
    }

    // Checks the generation every 2 seconds, giving up after 60 attempts; failed checks are skipped.
    suspend fun runGeneration(id: String) {
        // 60 checks at 2 seconds apart give about 120 seconds before timing out. Any status other
        // than completed or failed keeps polling.
        repeat(60) {
            delay(2_000)
            try {
                val gen = generationRepo.api.getGeneration(id)
                when (gen.status) {
                    "completed" -> {
                        // The service is told the run finished on every exit: completed, failed
                        // and timed out.
                        GenerationService.notifyFinished(appContext)
                        _uiState.update { it.copy(generationStatus = GenerationStatus.Complete, suggestions = gen.suggestions ?: emptyList()) }
                        // Reloads the generation history and the credits once the generation has
                        // finished.
                        observeAuthState()
                        loadCredits()
                        // Only a completed generation with an output URL updates the cache stamp.
                        gen.output_url?.let { url -> viewModelScope.launch { loadCacheStamp(this@GenerateViewModel, url) } }
                        return
                    }
                    "failed" -> {
                        GenerationService.notifyFinished(appContext)
                        // Unlike the out-of-credits error, this one keeps the default canRetry of
                        // true and stores the prompt for RetryLastPrompt.
                        _uiState.update { it.copy(generationStatus = GenerationStatus.Error, error = ErrorState("Generation failed", lastPrompt = _uiState.value.currentPrompt)) }
                        loadCredits()
                        return
                    }
                }
            } catch (e: Exception) {}
        }
        // Reached only when no check returned completed or failed.
        GenerationService.notifyFinished(appContext)
        _uiState.update { it.copy(generationStatus = GenerationStatus.Error, error = ErrorState("Generation timed out", lastPrompt = _uiState.value.currentPrompt)) }
    }

    /**
     * CallbackSetterJob assigns this only when it is given a non-null callback.
     */
    var callback: (() -> Unit)? = null

    /** Intents from the screen's events go to handleIntent; the other events need no handler. */
    override fun emit(event: Any) {
        if (event is UiIntent) handleIntent(event)
    }

    /** Puts the current generation's prompt on the clipboard. */
    fun copyPrompt(context: Context) {
        val prompt = _uiState.value.currentGeneration?.prompt ?: return
        // The clip is labelled prompt; if the clipboard service is unavailable, the copy is
        // skipped without an error.
        context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("prompt", prompt))
    }
}
