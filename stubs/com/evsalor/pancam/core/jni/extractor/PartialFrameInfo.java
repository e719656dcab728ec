// Stand-in for the ICatch PanCam SDK's frame info (size and presentation time of a frame).
package com.evsalor.pancam.core.jni.extractor;

public class PartialFrameInfo {
    private final int frameSize;
    private final double presentationTime;

    public PartialFrameInfo(int frameSize, double presentationTime) {
        this.frameSize = frameSize;
        this.presentationTime = presentationTime;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public double getPresentationTime() {
        return presentationTime;
    }
}
