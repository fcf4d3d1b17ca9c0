package app.theme

import androidx.compose.ui.graphics.Color

// The app's dark palette: light text on a near-black background, an indigo-to-pink brand gradient.
val Background = Color(0xFF0B0F19)
val TextPrimary = Color(0xFFF1F5F9)
val TextMuted = Color(0xFF94A3B8)
val TextTertiary = Color(0xFF64748B)
val TextOnPrimary = Color.White
val Primary = Color(0xFF6366F1)
val Secondary = Color(0xFFEC4899)
val AccentTeal = Color(0xFF14B8A6)
val AccentPurple = Color(0xFFA855F7)
val GradientStart = Primary
val GradientEnd = Secondary
val Accent = Color(0xFF38BDF8)
val DefaultAccentColor = Accent
val RetryTextColor = Color.White

object AppColors {
    val chip = TextPrimary
    val signOut = Color(0xFFEF4444)
    val upgradeText = TextOnPrimary
    val hint = TextMuted
}
