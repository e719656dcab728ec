/*
 * Turns a player error into a pair whose first element is always 1 and whose second is the error's
 * string form; getErrorMessage casts any Throwable to PlaybackException first.
 */
package unnamed;

import android.util.Pair;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

public final class PlaybackErrorMessageProvider<T extends Throwable> implements ErrorMessageProvider {

  public static final PlaybackErrorMessageProvider instance = new PlaybackErrorMessageProvider<RuntimeException>();

  public final Pair<Integer, String> toMessage(PlaybackException error) {
    return Pair.create(1, String.valueOf(error));
  }

  @Override
  public Pair getErrorMessage(Throwable throwable) {
    return this.toMessage((PlaybackException)throwable);
  }
}
