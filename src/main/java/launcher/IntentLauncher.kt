package launcher

import android.content.Context
import android.content.Intent
import app.format.startActivityOrFallback
import app.format.startActivitySimple

/** Starts activities for Java callers, through the app.format helpers. */
object IntentLauncher {
    @JvmStatic
    fun startActivity(intent: Intent, context: Context) = context.startActivity(intent)

    @JvmStatic
    fun startActivitySimple(intent: Intent?, context: Context) = intent.startActivitySimple(context)

    /** Runs [fallback] when no activity can handle [intent]. */
    @JvmStatic
    fun startActivityOrFallback(intent: Intent?, context: Context, fallback: Runnable?) =
        intent.startActivityOrFallback(context, fallback?.let { { it.run() } })
}
