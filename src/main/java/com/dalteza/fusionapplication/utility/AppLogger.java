package com.dalteza.fusionapplication.utility;

import timber.log.Timber;

/**
 * The app's Timber tree: it writes every log call to the device log, tagged with the calling
 * class.
 */
public class AppLogger extends Timber.DebugTree {
}
