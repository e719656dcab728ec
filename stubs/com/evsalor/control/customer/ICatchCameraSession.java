// Stand-in for the ICatch SDK's camera session (native); it reaches the camera through CameraLink.
package com.evsalor.control.customer;

import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;

public class ICatchCameraSession {
    private CameraLink link;
    private ICatchCameraControl control;
    private ICatchCameraProperty property;
    private ICatchCameraPlayback playback;
    private ICatchCameraVideoPlayback videoPlayback;

    public static ICatchCameraSession createSession() {
        return new ICatchCameraSession();
    }

    /** Opens the session on the transport's camera address; false when the camera does not answer. */
    public boolean prepareSession(ICatchITransport transport) {
        link = new CameraLink(((ICatchINETTransport) transport).getIpAddress());
        if (!link.ok("/session")) return false;
        control = new ICatchCameraControl(link);
        property = new ICatchCameraProperty(link);
        playback = new ICatchCameraPlayback(link);
        videoPlayback = new ICatchCameraVideoPlayback(link);
        return true;
    }

    public boolean checkConnection() {
        return link != null && link.ok("/session");
    }

    public ICatchCameraControl getControlClient() {
        return control;
    }

    public ICatchCameraProperty getPropertyClient() {
        return property;
    }

    public ICatchCameraPlayback getPlaybackClient() {
        return playback;
    }

    public ICatchCameraVideoPlayback getVideoPlaybackClient() {
        return videoPlayback;
    }

    public boolean destroySession() {
        if (control != null) control.close();
        link = null;
        return true;
    }
}
