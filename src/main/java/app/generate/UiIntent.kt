/*
 * Defines the screen's intents as singleton objects, plus one data class that carries an index.
 * Beside them are the enums for generation type, gallery view and generation status, which other
 * files compare against.
 */
package app.generate

/** What the screen asks of [GenerateViewModel.handleIntent]; Generate and TapSuggestion live beside it. */
sealed interface UiIntent

/**
 * The index is a gallery position. PageSelectedAction sends it just before EnterFullscreen.
 */
data class SelectIndex(val index: Int) : UiIntent
data object DeleteCurrent : UiIntent
data object Retry : UiIntent
data object ToggleGenerationType : UiIntent
data object ToggleGalleryView : UiIntent
data object EnterFullscreen : UiIntent
data object ExitFullscreen : UiIntent
data object ShowProfile : UiIntent
data object HideProfile : UiIntent
data object RetryLastPrompt : UiIntent
data object RefreshCredits : UiIntent
data object Reset : UiIntent
data object IdleIntent : UiIntent

enum class GenerationType { Image, Video }

enum class GalleryView { Swipe, VerticalColumn }

/**
 * Only Submitting and Processing are treated as in progress by EmptyState and GenerationCard.
 */
enum class GenerationStatus { Idle, Submitting, Processing, Complete, Error }
