package com.solnevo.camera.gpsparser;

/**
 * The app's build flavour flags, handed to GpsmapLibrary.initialize.
 */
public interface BuildConfigProvider {
    boolean isGoogle();

    boolean isTecent();
}
