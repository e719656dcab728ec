/*
 * Redeclares the player state queries and release from PlayerState as abstract methods. It adds
 * getPeriodIndex, the only method here without @Override. Methods that take an int receive a
 * window or period index.
 */
package unnamed;

public interface PlaybackStatus
  extends PlayerState
{
  @Override
  public  abstract long getBufferedDuration();
  
  @Override
  public abstract long getDuration();
  
  @Override
  public  abstract long getDurationUs();
  
  @Override
  public  abstract long getPeriodDuration(int index);
  
  public  abstract int getPeriodIndex();
  
  @Override
  public  abstract long getPosition();
  
  @Override
  public  abstract long getTotalBuffered();
  
  @Override
  public  abstract int getWindowIndex();
  
  @Override
  public  abstract long getWindowStart(int index);
  
  @Override
  public  abstract boolean isLoading();
  
  @Override
  public  abstract boolean isPlaying();
  
  @Override
  public  abstract boolean isWindowSeekable(int index);
  
  @Override
  public  abstract void release();
  
  @Override
  public abstract long getBufferedPosition();
}
