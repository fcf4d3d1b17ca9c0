/*
 * Builds the body of a plan sheet as one centred column: a round gradient avatar with the plan's
 * initial, the plan name, the credit count, a badge coloured by plan id, an optional upgrade
 * button, a divider and a dismiss button. It holds no state of its own; everything shown comes
 * from the parameters. The plan id is lowercased before each comparison, so its casing never
 * changes the badge colour or the upgrade choice.
 */
package app.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.AccentPurple
import app.theme.AccentTeal
import app.theme.GradientEnd
import app.theme.GradientStart
import app.theme.Primary
import app.theme.Secondary
import app.theme.TextMuted
import app.theme.TextOnPrimary
import app.theme.TextPrimary
import app.theme.TextTertiary

/**
 * Both callbacks are handed straight to buttons, so the caller decides what upgrade and dismiss
 * actually do, including closing the sheet.
 */
@Composable
fun PlanSheetContent(
    planName: String,
    credits: Int,
    planId: String,
    onUpgrade: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(bottom = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Avatar with plan initial
        Box(
            modifier = Modifier
                .size(72.dp)
                .clip(CircleShape)
                .background(Brush.linearGradient(listOf(Primary, Secondary))),
            contentAlignment = Alignment.Center,
        ) {
            // An empty planName falls back to "?"; otherwise its first character is uppercased, so
            // "basic" shows "B".
            Text(
                text = planName.firstOrNull()?.uppercaseChar()?.toString() ?: "?",
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                color = TextOnPrimary,
            )
        }

        Spacer(Modifier.height(16.dp))

        Text(planName, color = TextPrimary, style = MaterialTheme.typography.bodyLarge)

        Spacer(Modifier.height(24.dp))

        // Credit count
        Text(
            text = credits.toString(),
            fontSize = 48.sp,
            fontWeight = FontWeight.Bold,
            color = TextPrimary,
        )
        // The credit count above is rendered with toString, so zero or negative values are shown
        // exactly as given, such as "-3".
        Text(
            "credits remaining",
            color = TextMuted,
            style = MaterialTheme.typography.bodyMedium,
        )

        // The badge gradient below uses the lowercased planId, so "PRO" and "pro" match; any other
        // id, "free" included, gets the muted TextTertiary to TextMuted gradient.
        Spacer(Modifier.height(20.dp))

        // Plan badge — gradient per plan
        val badgeGradient = when (planId.lowercase()) {
            "starter" -> Brush.horizontalGradient(listOf(Primary, AccentTeal))
            "pro"     -> Brush.horizontalGradient(listOf(AccentTeal, Secondary))
            "ultra"   -> Brush.horizontalGradient(listOf(Secondary, AccentPurple))
            else      -> Brush.horizontalGradient(listOf(TextTertiary, TextMuted))
        }
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(badgeGradient)
                .padding(horizontal = 20.dp, vertical = 6.dp),
        ) {
            // The label is always the uppercased raw planId, even for ids with no gradient of
            // their own, so "free" shows "FREE".
            Text(
                text = planId.uppercase(),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                color = TextOnPrimary,
                letterSpacing = 1.5.sp,
            )
        }

        // The upgrade block below is skipped only when planId lowercases to "ultra". Otherwise
        // nextName maps "free" to Starter and "pro" to Ultra, and anything else, including
        // "starter" and unknown ids, to Pro.
        Spacer(Modifier.height(28.dp))

        // CTA — only show upgrade for non-ultra
        if (planId.lowercase() != "ultra") {
            // Upgrade CTA — gradient button
            val nextName = when (planId.lowercase()) {
                "free" -> "Starter"
                "pro"  -> "Ultra"
                else   -> "Pro"
            }
            val upgradeGradient = Brush.horizontalGradient(
                colors = listOf(GradientStart, AccentTeal, GradientEnd)
            )
            // The transparent container and zero content padding let the inner Box fill the whole
            // button so its gradient shows; the default colour and padding would otherwise cover
            // or inset it.
            Button(
                onClick = onUpgrade,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                contentPadding = PaddingValues(0.dp),
            ) {
                // The background uses the same 24dp rounding as the button shape, so the
                // gradient's corners line up with the button's.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(upgradeGradient, RoundedCornerShape(24.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("Upgrade to $nextName", color = TextOnPrimary)
                }
            }

            // This spacer sits inside the condition, so an ultra plan goes straight from the 28dp
            // gap to the divider.
            Spacer(Modifier.height(24.dp))
        }

        // The divider uses TextTertiary at 30% alpha.
        HorizontalDivider(thickness = 1.dp, color = TextTertiary.copy(alpha = 0.3f))

        Spacer(Modifier.height(16.dp))

        // Dismiss
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text("Dismiss", color = TextMuted)
        }
    }
}
