package unnamed;

/** The JieLi players' common type (ILiveStream, IPlayback). */
public interface IPlayer {
}
