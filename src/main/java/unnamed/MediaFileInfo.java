/*
 * A plain mutable holder. Every field has a getter and a setter and starts at zero or null until a
 * caller sets it; no setter checks its value.
 */
package unnamed;

/** A JieLi camera file as its notices describe it (y type, c lens, w/h, p rate, d duration, f path, t/e times, s size). */
public class MediaFileInfo {
    /**
     * type and cameraType are raw ints stored as received, with no range check.
     */
    private int type;
    private int cameraType;
    private int width;
    private int height;
    private int rate;
    /**
     * duration is an int and size below is a long, so only size can hold values beyond the int
     * range.
     */
    private int duration;
    private String path;
    /**
     * Start and end times are kept as the strings given, not parsed, so no format is enforced.
     */
    private String startTime;
    private String endTime;
    private long size;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getCameraType() { return cameraType; }
    public void setCameraType(int cameraType) { this.cameraType = cameraType; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getRate() { return rate; }
    public void setRate(int rate) { this.rate = rate; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    /**
     * path stays null until set, so callers reading it before a notice fills it get null.
     */
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
