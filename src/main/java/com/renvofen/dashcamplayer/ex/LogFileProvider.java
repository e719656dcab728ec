/*
 * Subclasses FileProvider without adding members, so it behaves exactly like FileProvider.
 */
package com.renvofen.dashcamplayer.ex;

import androidx.core.content.FileProvider;

public final class LogFileProvider extends FileProvider {
}
