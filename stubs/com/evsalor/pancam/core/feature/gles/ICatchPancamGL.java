// Stand-in for the ICatch PanCam SDK's GL renderer (a renderer: it draws nothing here).
package com.evsalor.pancam.core.feature.gles;

import com.evsalor.pancam.customer.gl.ICatchIPancamGL;

public class ICatchPancamGL implements ICatchIPancamGL {
    private final int id;

    public ICatchPancamGL(int id) {
        this.id = id;
    }

    public boolean release() {
        return true;
    }

    public void releaseResource() {
    }
}
