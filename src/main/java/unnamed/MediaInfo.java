package unnamed;

/** What IPlayback reports of the media it plays. */
public class MediaInfo {
}
