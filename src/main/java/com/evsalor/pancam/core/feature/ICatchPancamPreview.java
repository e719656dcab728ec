/*
 * Drives the preview stream of one native session over the transport given at construction. The
 * constructor asks the native layer once for stream-control, publish and stabilization helpers,
 * and keeps each only when its id is non-negative. The getters throw a not-running exception for
 * any helper that is missing. Output goes to a surface, to a GL object or to a stream provider,
 * and switching to one resets the others through inherited helpers. The start overloads fill in
 * defaults down to the five-argument form, which wraps the parameters according to the transport
 * type. releaseResource frees every helper still held.
 */
package com.evsalor.pancam.core.feature;

import com.evsalor.pancam.core.feature.gles.ICatchPancamGL;
import com.evsalor.pancam.core.feature.stream.ICatchStreamControl;
import com.evsalor.pancam.core.feature.stream.ICatchStreamProvider;
import com.evsalor.pancam.core.feature.stream.ICatchStreamPublish;
import com.evsalor.pancam.core.feature.stream.ICatchStreamStablization;
import com.evsalor.pancam.core.feature.utils.AppFeatureUtils;
import com.evsalor.pancam.core.jni.JPancamPreview;
import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.core.jni.extractor.PartialFrameInfo;
import com.evsalor.pancam.customer.ICatchIPancamPreview;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamControl;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.stream.ICatchIStreamPublish;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;
import com.evsalor.reliant.customer.exception.IchStreamAlreadyStartedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchVideoStreamClosedException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.transport.ICatchUVCBulkTransport;
import com.evsalor.reliant.customer.transport.ICatchUVCIsoTransport;
import com.evsalor.reliant.customer.transport.ICatchUsbScsiTransport;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchStreamParam;

/**
 * @ingroup Preview
 * @brief A class provides the operation interface of video preview.
 *
 */

final public class ICatchPancamPreview extends AppFeatureUtils implements ICatchIPancamPreview {
    /**
     * Each of these three helpers is set at most once, in the constructor, and stays null if the
     * native lookup failed or threw.
     */
    private ICatchStreamControl streamControl;

    private ICatchStreamPublish streamPublish;

    private ICatchStreamStablization streamStablization;

    /**
     * Holds -1 until the constructor assigns the real session id.
     */
    private int sessionID = -1;

    /**
     * The transport type decides the stream type in start and whether stop(int) is allowed.
     */
    private ICatchITransport transport;

    public ICatchPancamPreview(int session, ICatchITransport transport) {
        this.sessionID = session;
        this.transport = transport;
        // Each lookup sits in its own try, so one failure does not stop the other two. Exceptions
        // are only logged.
        try {
            int id = JPancamPreview.getStreamControl_Jni(sessionID);
            if (id >= 0)
                streamControl = new ICatchStreamControl(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int id = JPancamPreview.getStreamPublish_Jni(sessionID);
            if (id >= 0)
                streamPublish = new ICatchStreamPublish(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int id = JPancamPreview.getStreamStablization_Jni(sessionID);
            if (id >= 0)
                streamStablization = new ICatchStreamStablization(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @brief Disable OpenGL render and reset the GL feature.
     * @return ICatchIStreamProvider object if disable success, otherwise null.
     * @exception IchInvalidSessionException
     * @exception IchPermissionDeniedException
     */
    @Override
    public ICatchIStreamProvider disableRender() throws IchInvalidSessionException, IchPermissionDeniedException {
        // A negative id returns null and leaves the current GL and provider state untouched.
        int id = JPancamPreview.disableRender_Jni(sessionID);
        if (id < 0)
            return null;
        // The GL state is reset before the new provider is stored, so the preview does not keep
        // both output paths.
        this.__reset_gl_feature();
        streamProvider = new ICatchStreamProvider(id);
        return streamProvider;
    }

    @Override
    public ICatchIPancamGL enableGLRender(int flipMode) throws IchInvalidSessionException, IchPermissionDeniedException {
        // Same pattern as disableRender: failure returns null, and success drops the stream
        // provider before storing the new GL object.
        int id = JPancamPreview.enableGLRender_Jni(sessionID, flipMode);
        if (id < 0)
            return null;
        this.__reset_provider_feature();
        pancamGL = new ICatchPancamGL(id);
        return pancamGL;
    }

    @Override
    public boolean enableRender(ICatchISurfaceContext context) throws IchInvalidSessionException, IchPermissionDeniedException, IchInvalidArgumentException {
        // Surface output replaces both the GL and the provider paths before the native call.
        this.__reset_gl_feature();
        this.__reset_provider_feature();
        return JPancamPreview.enableRender_Jni(sessionID, context.getSurfaceID());
    }

    @Override
    public ICatchIPancamGL enableGLRender() throws IchInvalidSessionException, IchPermissionDeniedException {
        // Uses flip mode 1 as the default.
        return this.enableGLRender(1);
    }

    @Override
    public ICatchIStreamControl getStreamControl() throws IchStreamNotRunningException, IchNotSupportedException {
        // This is null only when the constructor's native lookup failed, and there is no retry
        // here.
        if (streamControl != null)
            return streamControl;
        throw new IchStreamNotRunningException("Streaming not running.");
    }

    @Override
    public ICatchIStreamPublish getStreamPublish() throws IchStreamNotRunningException, IchNotSupportedException {
        if (streamPublish != null)
            return streamPublish;
        throw new IchStreamNotRunningException("Streaming not running.");
    }

    @Override
    public ICatchIStreamStablization getStreamStablization() throws IchStreamNotRunningException, IchNotSupportedException {
        if (streamStablization != null)
            return streamStablization;
        throw new IchStreamNotRunningException("Streaming not running.");
    }

    @Override
    public boolean getThumbnail(ICatchFrameBuffer thumbnail, int thumbW) throws IchVideoStreamClosedException,
            IchStreamNotRunningException, IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException {
        // Uses mode 0 as the default.
        return this.getThumbnail(0, thumbnail, thumbW);
    }

    @Override
    public boolean getThumbnail(int mode, ICatchFrameBuffer thumbnail, int thumbW) throws IchVideoStreamClosedException,
            IchStreamNotRunningException, IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException {
        // The native layer writes into the thumbnail's own buffer at the requested width thumbW.
        // The result is then turned into a PartialFrameInfo.
        PartialFrameInfo frameInfo = DataTypeUtil.toPartialFrameInfo(JPancamPreview.getThumbnail_Jni(sessionID, mode, thumbnail.getBuffer(), thumbW));
        // Null info or a frame size of 0 counts as no frame. The thumbnail's size and time are
        // then left unchanged.
        if (frameInfo != null && frameInfo.getFrameSize() > 0) {
            thumbnail.setFrameSize(frameInfo.getFrameSize());
            thumbnail.setPresentationTime(frameInfo.getPresentationTime());
            return true;
        }
        return false;
    }

    @Override
    public boolean isStreamingOn() throws IchInvalidSessionException, IchTransportException {
        return JPancamPreview.isStreamingOn_Jni(sessionID);
    }

    /**
     * Each helper that exists, including the inherited GL and provider objects, releases its
     * native resources.
     */
    public void releaseResource() {
        if (pancamGL != null) {
            pancamGL.releaseResource();
        }

        if (streamControl != null) {
            streamControl.releaseResource();
        }

        if (streamPublish != null) {
            streamPublish.releaseResource();
        }

        if (streamProvider != null) {
            streamProvider.releaseResource();
        }

        if (streamStablization != null) {
            streamStablization.releaseResource();
        }
    }

    @Override
    public boolean start(ICatchStreamParam params) throws IchStreamNotSupportException, IchInvalidSessionException,
            IchInvalidArgumentException, IchTransportException, IchStreamAlreadyStartedException {
        // Defaults to audio disabled.
        return this.start(params, false);
    }

    @Override
    public boolean start(ICatchStreamParam params, boolean bAudioEnable) throws IchStreamNotSupportException,
            IchInvalidSessionException, IchInvalidArgumentException, IchTransportException, IchStreamAlreadyStartedException {
        // Defaults to a bitrate of 0.
        return this.start(params, bAudioEnable, 0);
    }

    @Override
    public boolean start(ICatchStreamParam params, boolean bAudioEnable, int bitrate) throws IchStreamNotSupportException,
            IchInvalidSessionException, IchInvalidArgumentException, IchTransportException, IchStreamAlreadyStartedException {
        // Defaults to sending both audio and metadata.
        return this.start(params, bAudioEnable, bitrate, true, true);
    }

    @Override
    public boolean start(ICatchStreamParam params, boolean bAudioEnable, int bitrate, boolean sendAudio, boolean sendMeta)
            throws IchStreamNotSupportException, IchInvalidSessionException, IchInvalidArgumentException,
            IchTransportException, IchStreamAlreadyStartedException {
        // Null params are rejected before the transport is examined.
        if (params == null)
            throw new IchInvalidArgumentException("streamParam should not be null");

        // Stream type 2 over network transport (port 554), type 1 over USB transports
        ICatchGLDefaultStreamParam defaultParam = null;
        if (transport instanceof ICatchINETTransport) {
            defaultParam = new ICatchGLDefaultStreamParam(2, params.toString(), 554);
        }

        // USB transports pass port 0.
        if ((transport instanceof ICatchUVCIsoTransport)
                || (transport instanceof ICatchUVCBulkTransport)
                || (transport instanceof ICatchUsbScsiTransport)) {
            defaultParam = new ICatchGLDefaultStreamParam(1, params.toString(), 0);
        }

        // The native layer receives the wrapper's string form, which is built from
        // params.toString(), not params itself.
        if (defaultParam != null) {
            return JPancamPreview.start_Jni(sessionID, defaultParam.toString(), bAudioEnable, bitrate, sendAudio, sendMeta);
        }

        // Any other transport throws here, including a null one, because instanceof is false for
        // null.
        throw new IchStreamNotSupportException("The SDK does not accept transport: " + transport);
    }

    @Override
    public boolean stop(int streamType) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException {
        // The stop with a stream type works only over USB SCSI. Every other transport gets a
        // transport exception.
        if ((transport instanceof ICatchUsbScsiTransport))
            return JPancamPreview.stop_Jni(sessionID, streamType);
        throw new IchTransportException("Operation not supported, the next Ops only available in usb scsi mode");
    }

    @Override
    public boolean stop() throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException {
        // Unlike stop(int), this form does no transport check.
        return JPancamPreview.stop_Jni(sessionID);
    }
}
