// Stand-in for the ICatch PanCam SDK's image type (a picture to render).
package com.evsalor.pancam.customer.type;

import android.graphics.Bitmap;

public class ICatchGLImage {
    private final Bitmap picture;

    public ICatchGLImage(Bitmap picture) {
        this.picture = picture;
    }

    public Bitmap getPicture() {
        return picture;
    }
}
