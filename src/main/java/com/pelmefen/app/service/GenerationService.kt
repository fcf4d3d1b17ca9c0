/*
 * Runs a foreground service that shows an ongoing notification while a remote generation runs, and
 * polls that generation's status every five seconds. onStartCommand reads the generation id and
 * prompt from the intent, posts the progress notification and launches a poll on a shared IO
 * scope; without an id it stops at once. The poll asks ZSkyApi for the status up to 180 times. On
 * "completed" or "failed" it detaches the progress notification and posts a result notification
 * under the same id; after the last attempt it just stops. onDestroy cancels the scope, which ends
 * any poll still running, including when notifyFinished stops the service from outside.
 */
package com.pelmefen.app.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.pelmefen.app.MainActivity
import com.pelmefen.app.data.remote.ZSkyApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GenerationService : Service() {

    /**
     * SupervisorJob keeps one failing poll from cancelling the other polls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Overwritten on every start, including with null, so it holds only the latest intent's id;
     * each poll gets its own copy.
     */
    private var generationId: String? = null

    companion object {
        /**
         * The progress, completion and failure notifications all use this id, so each one replaces
         * the one before.
         */
        private const val NOTIF_ID = 1001
        private const val CHANNEL_ID = "generation_progress"

        /** The app saw the generation end itself: the service stops. */
        fun notifyFinished(context: Context) {
            context.stopService(Intent(context, GenerationService::class.java))
        }

        /**
         * Called after stopForeground detaches the ongoing notification, so this one replaces it
         * and can be dismissed.
         */
        fun showCompletionNotification(service: GenerationService) {
            // Open MainActivity when the notification is tapped
            val intent = Intent(service, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            // Request code 0 and the same target as in onStartCommand make both calls resolve to
            // one PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
            val pendingIntent = PendingIntent.getActivity(
                service, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val notif = NotificationCompat.Builder(service, CHANNEL_ID)
                .setContentTitle("ZSky AI")
                .setContentText("Generation complete — tap to view")
                .setSmallIcon(android.R.drawable.ic_menu_gallery)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
            (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(NOTIF_ID, notif)
        }

        /**
         * Unlike the completion notification, this one sets no tap action.
         */
        fun showFailureNotification(service: GenerationService) {
            val notif = NotificationCompat.Builder(service, CHANNEL_ID)
                .setContentTitle("ZSky AI")
                .setContentText("Generation failed")
                .setSmallIcon(android.R.drawable.ic_menu_gallery)
                .setAutoCancel(true)
                .build()
            (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(NOTIF_ID, notif)
        }
    }

    override fun onBind(intent: Intent?) = null

    /**
     * The channel has to exist before any notification is posted on CHANNEL_ID.
     */
    override fun onCreate() {
        super.onCreate()
        val chan = NotificationChannel(CHANNEL_ID, "Generation Progress", NotificationManager.IMPORTANCE_LOW)
            .apply { description = "Shows progress of AI image/video generation" }
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(chan)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra leaves this null, and the service then stops below.
        generationId = intent?.getStringExtra("generation_id")
        val prompt = intent?.getStringExtra("prompt") ?: "your creation"
        // Example: a 50-character prompt shows its first 40 characters plus "...", while a prompt
        // of 40 characters or fewer is shown whole.
        val previewText = if (prompt.length > 40) prompt.take(40) + "..." else prompt

        val launchIntent = Intent(this, MainActivity::class.java).apply {
            this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val pendingIntent = PendingIntent.getActivity(
            this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notif = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("ZSky AI")
            .setContentText("Generating \"$previewText\"...")
            .setSmallIcon(android.R.drawable.ic_menu_gallery)
            .setSilent(true)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build()
        // Runs before the id check, so even a start without an id enters the foreground before it
        // stops.
        startForeground(NOTIF_ID, notif)

        // Observe generation completion via polling
        val id = generationId
        if (id != null) {
            // Each start launches its own poll, and earlier polls keep running on the same scope.
            scope.launch {
                pollForCompletion(id, startId)
            }
        } else {
            stopSelf()
        }
        // If the process is killed, the system does not recreate the service, so the poll is not
        // resumed.
        return START_NOT_STICKY
    }

    // Stops with this start's id, so a newer generation's start keeps the service and its poll.
    private suspend fun pollForCompletion(generationId: String, startId: Int) {
        // 180 attempts after a 5-second delay each come to about 15 minutes, plus the time the
        // requests take.
        val maxAttempts = 180 // 15 min at 5s intervals
        val api = ZSkyApi.create()
        repeat(maxAttempts) {
            delay(5_000)
            // A failed check counts as an attempt; the next one asks again.
            when (runCatching { api.getGeneration(generationId).status }.getOrNull()) {
                "completed" -> { stopForeground(STOP_FOREGROUND_DETACH); showCompletionNotification(this); stopSelf(startId); return }
                "failed" -> { stopForeground(STOP_FOREGROUND_DETACH); showFailureNotification(this); stopSelf(startId); return }
            }
        }
        // On timeout the service stops without detaching, so the progress notification goes away
        // with the foreground state and no result is shown.
        stopSelf(startId)
    }

    /**
     * Cancelling here ends the polls of every start still running.
     */
    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
