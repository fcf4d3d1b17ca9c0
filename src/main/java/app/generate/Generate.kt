/*
 * An intent that asks the view model to submit the given prompt.
 */
package app.generate

data class Generate(val prompt: String) : UiIntent
