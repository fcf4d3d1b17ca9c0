/*
 * An intent carrying a tapped suggestion, which is submitted like a typed prompt.
 */
package app.generate

data class TapSuggestion(val suggestion: String) : UiIntent
