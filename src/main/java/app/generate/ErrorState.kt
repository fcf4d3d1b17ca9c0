/*
 * Holds an error message, whether retry is allowed, and the prompt to resend.
 */
package app.generate

data class ErrorState(val message: String, val canRetry: Boolean = true, val lastPrompt: String? = null)
