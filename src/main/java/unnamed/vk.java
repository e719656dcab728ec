package unnamed;

import android.window.BackEvent;

import androidx.activity.BackEventCompat;

/** A back gesture event (androidx.activity's BackEventCompat). */
public class vk {
    public final BackEventCompat event;

    public vk(BackEvent backEvent) {
        this.event = new BackEventCompat(backEvent);
    }
}
