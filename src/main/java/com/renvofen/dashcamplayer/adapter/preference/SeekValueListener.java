/*
 * Keeps a dialog label in step with a seek bar by showing a colon, then value*100/maxProgress with
 * integer division, then a percent sign. For example, maxProgress 4 and progress 3 give :75%.
 * Touch start and stop are ignored.
 */
package com.renvofen.dashcamplayer.adapter.preference;

import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekValueListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView valueView;
    /**
     * The highest seek-bar progress, used as the divisor for the percentage.
     */
    public final int maxProgress;

    public SeekValueListener(TextView valueView, int maxProgress) {
        this.valueView = valueView;
        this.maxProgress = maxProgress;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        TextView textView = this.valueView;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(':');
        stringBuilder.append((value * 100) / this.maxProgress);
        stringBuilder.append('%');
        textView.setText(stringBuilder.toString());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
