// Stand-in for the ICatch PanCam SDK's image-rendering interface.
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.pancam.customer.type.ICatchGLImage;
import com.evsalor.pancam.customer.type.ICatchGLImageRaw;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;

public interface ICatchIPancamImage {
    ICatchIPancamGL enableGLRender(int flipMode);

    ICatchIPancamGL enableGLRender();

    boolean enableRender(ICatchISurfaceContext surface);

    ICatchIStreamProvider disableRender() throws IchInvalidSessionException, IchPermissionDeniedException;

    boolean clear();

    boolean update(ICatchGLImage image) throws IchInvalidArgumentException;

    boolean update(ICatchGLImage image, float renderTime) throws IchInvalidArgumentException;

    boolean update(ICatchGLImageRaw image) throws IchInvalidArgumentException;

    boolean update(ICatchGLImageRaw image, float renderTime) throws IchInvalidArgumentException;
}
