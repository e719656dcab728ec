/*
 * Callback held in OfflineAnalysisOptions.onCancelled that receives one int outcome.
 */
package com.tordevex.cartrack;

public interface OnCancellationListener {
    void onCancelled(int outcome);
}
