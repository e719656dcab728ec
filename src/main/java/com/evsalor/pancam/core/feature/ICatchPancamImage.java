/*
 * Wraps one native image session, named by the id given at construction, so callers can push still
 * images into it and choose how they are drawn. Drawing goes either through a GL object fetched
 * from the native layer or straight to a surface, and both enable calls first release any GL
 * object already held. Bitmaps and raw buffers reach the same native update call, each with a byte
 * length of width × height × 4. releaseResource frees the held GL object.
 */
package com.evsalor.pancam.core.feature;

import android.graphics.Bitmap;

import com.evsalor.pancam.core.feature.gles.ICatchPancamGL;
import com.evsalor.pancam.core.jni.JPancamImage;
import com.evsalor.pancam.customer.ICatchIPancamImage;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.pancam.customer.type.ICatchGLImage;
import com.evsalor.pancam.customer.type.ICatchGLImageRaw;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;

import java.nio.ByteBuffer;

/**
 * @ingroup image
 * @brief An image feature. Use for show image or background to the surface.
 */
final public class ICatchPancamImage implements ICatchIPancamImage {

    private int sessionID;

    /**
     * GL wrapper from the last enableGLRender call; null if none was enabled or the native call
     * failed.
     */
    private ICatchPancamGL pancamGL;

    public ICatchPancamImage(int id) {
        sessionID = id;
    }

    /**
     * @brief Enable image graphic render
     * @param[in] flipMode graphic flip mode
     * @return ICatchPancamGL object if enable success
     */
    @Override
    public ICatchIPancamGL enableGLRender(int flipMode) {

        // The old GL object is released before a new one is requested. A failure in release() is
        // only logged, so releaseResource and the reset to null still run.
        if (pancamGL != null) {
            try {
                pancamGL.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pancamGL.releaseResource();
            pancamGL = null;
        }

        try {
            // A negative id means the native layer refused, and pancamGL stays null. Session and
            // argument exceptions are only logged, so the caller gets null on any failure.
            int id = JPancamImage.enableGLRender_Jni(sessionID, flipMode);
            if (id >= 0)
                pancamGL = new ICatchPancamGL(id);
        } catch (IchInvalidSessionException iseE) {
            iseE.printStackTrace();
        } catch (IchInvalidArgumentException iae) {
            iae.printStackTrace();
        }
        return pancamGL;
    }

    @Override
    public boolean enableRender(ICatchISurfaceContext surfaceObj) {
        try {
            // Switching to surface output releases any GL object first. Native exceptions are
            // logged and end in the false return below.
            if (pancamGL != null) {
                try {
                    pancamGL.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pancamGL.releaseResource();
            }
            return JPancamImage.enableRender_Jni(sessionID, surfaceObj.getSurfaceID());
        } catch (IchInvalidSessionException ie) {
            ie.printStackTrace();
        } catch (IchInvalidArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public ICatchIStreamProvider disableRender() throws IchInvalidSessionException, IchPermissionDeniedException {
        // An image session cannot hand back a stream provider, so this always throws.
        throw new IchPermissionDeniedException("this operation not supported.");
    }


    public void releaseResource() {
        if (pancamGL != null) {
            pancamGL.releaseResource();
        }
    }

    @Override
    public boolean update(ICatchGLImage image, float renderTime) throws IchInvalidArgumentException {
        if (image == null || image.getPicture() == null)
            throw new IchInvalidArgumentException("The image should not null.");
        Bitmap bitmap = image.getPicture();
        // The buffer is sized by getByteCount so copyPixelsToBuffer has room. allocate gives a
        // heap buffer, so array() returns its backing bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] data = buffer.array();
        // For a 640×480 bitmap, len is 640 × 480 × 4 = 1,228,800 bytes.
        int len = bitmap.getWidth() * bitmap.getHeight() * 4;
        // 149: native image format code for the RGBA bitmap pixels
        return JPancamImage.update_Jni(sessionID, 149, bitmap.getWidth(), bitmap.getHeight(), data, len, renderTime);
    }

    @Override
    public ICatchIPancamGL enableGLRender() {
        // Uses flip mode 1 as the default.
        return enableGLRender(1);
    }

    @Override
    public boolean clear() {
        return JPancamImage.clear_Jni(sessionID);
    }

    @Override
    public boolean update(ICatchGLImage image) throws IchInvalidArgumentException {
        // Renders with a render time of 0.
        return update(image, 0);
    }

    @Override
    public boolean update(ICatchGLImageRaw image) throws IchInvalidArgumentException {
        return update(image, 0);
    }

    @Override
    public boolean update(ICatchGLImageRaw image, float renderTime) throws IchInvalidArgumentException {
        if (image == null)
            throw new IchInvalidArgumentException("The image should not null.");
        // Raw images pass their own format code. The length again assumes 4 bytes per pixel, so
        // 1920×960 gives 7,372,800.
        int len = image.getImageW() * image.getImageH() * 4;
        return JPancamImage.update_Jni(sessionID, image.getFormat(), image.getImageW(), image.getImageH(), image.getBuffer(), len, renderTime);
    }
}
