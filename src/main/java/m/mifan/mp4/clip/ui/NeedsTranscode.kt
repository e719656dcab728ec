/*
 * Returns true exactly when isDirectlyUsable rejects the source path.
 */
package m.mifan.mp4.clip.ui

internal fun VideoEditActivity.needsTranscode(sourcePath: String): Boolean {
    return this.isDirectlyUsable(sourcePath).not()
}
