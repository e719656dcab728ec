/*
 * Wraps two lambdas, each a no-op by default, in a CircularProgressView callback, registers it on
 * the view, and returns it to the caller.
 */
package com.drameria.widget.progress

fun CircularProgressView.addActionListener(
    progressChanged: (Float) -> Unit = {},
    animationFinished: (Float) -> Unit = {}
): CircularProgressView.CircularProgressViewActionCallback{
    val action = object : CircularProgressView.CircularProgressViewActionCallback{
        override fun onAnimationFinished(angle: Float) {
            animationFinished(angle)
        }

        override fun onProgressChanged(angle: Float) {
            progressChanged(angle)
        }

    }
    setActionCallback(action)
    return action
}
