// Stand-in for the ICatch PanCam SDK's feature base: the GL renderer and stream provider a feature holds.
package com.evsalor.pancam.core.feature.utils;

import com.evsalor.pancam.core.feature.gles.ICatchPancamGL;
import com.evsalor.pancam.core.feature.stream.ICatchStreamProvider;

public class AppFeatureUtils {
    protected ICatchPancamGL pancamGL;
    protected ICatchStreamProvider streamProvider;

    protected void __reset_gl_feature() {
        if (pancamGL != null) pancamGL.releaseResource();
        pancamGL = null;
    }

    protected void __reset_provider_feature() {
        if (streamProvider != null) streamProvider.releaseResource();
        streamProvider = null;
    }
}
