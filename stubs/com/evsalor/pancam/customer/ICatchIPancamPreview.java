// Stand-in for the ICatch PanCam SDK's preview interface.
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamControl;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.stream.ICatchIStreamPublish;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.*;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchStreamParam;

public interface ICatchIPancamPreview {
    ICatchIStreamProvider disableRender() throws IchInvalidSessionException, IchPermissionDeniedException;

    ICatchIPancamGL enableGLRender(int flipMode) throws IchInvalidSessionException, IchPermissionDeniedException;

    ICatchIPancamGL enableGLRender() throws IchInvalidSessionException, IchPermissionDeniedException;

    boolean enableRender(ICatchISurfaceContext context) throws IchInvalidSessionException, IchPermissionDeniedException, IchInvalidArgumentException;

    ICatchIStreamControl getStreamControl() throws IchStreamNotRunningException, IchNotSupportedException;

    ICatchIStreamPublish getStreamPublish() throws IchStreamNotRunningException, IchNotSupportedException;

    ICatchIStreamStablization getStreamStablization() throws IchStreamNotRunningException, IchNotSupportedException;

    boolean getThumbnail(ICatchFrameBuffer thumbnail, int thumbW) throws IchVideoStreamClosedException,
            IchStreamNotRunningException, IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException;

    boolean getThumbnail(int mode, ICatchFrameBuffer thumbnail, int thumbW) throws IchVideoStreamClosedException,
            IchStreamNotRunningException, IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException;

    boolean isStreamingOn() throws IchInvalidSessionException, IchTransportException;

    boolean start(ICatchStreamParam params) throws IchStreamNotSupportException, IchInvalidSessionException,
            IchInvalidArgumentException, IchTransportException, IchStreamAlreadyStartedException;

    boolean start(ICatchStreamParam params, boolean audio) throws IchStreamNotSupportException, IchInvalidSessionException,
            IchInvalidArgumentException, IchTransportException, IchStreamAlreadyStartedException;

    boolean start(ICatchStreamParam params, boolean audio, int bitrate) throws IchStreamNotSupportException,
            IchInvalidSessionException, IchInvalidArgumentException, IchTransportException, IchStreamAlreadyStartedException;

    boolean start(ICatchStreamParam params, boolean audio, int bitrate, boolean sendAudio, boolean sendMeta)
            throws IchStreamNotSupportException, IchInvalidSessionException, IchInvalidArgumentException,
            IchTransportException, IchStreamAlreadyStartedException;

    boolean stop(int streamType) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException;

    boolean stop() throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException;
}
