/*
 * Single-method callback that receives a current and a total count.
 */
package com.tordevex.cartrack;

public interface OnProgress {
    void onUpdate(long current, long total);
}
