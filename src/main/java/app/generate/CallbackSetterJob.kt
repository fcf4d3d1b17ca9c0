/*
 * Stores the given callback on the view model only when it is non-null.
 */
package app.generate

fun CallbackSetterJob(callback: (() -> Unit)?, viewModel: GenerateViewModel) {
    if (callback != null) viewModel.callback = callback
}
