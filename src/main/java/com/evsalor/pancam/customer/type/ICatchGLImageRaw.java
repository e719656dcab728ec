/*
 * Holds a raw image of a given width and height in a buffer sized at four bytes per pixel, plus an
 * integer format tag. Both constructors call init to check the size and allocate the buffer. The
 * four-argument constructor then copies the caller's bytes into that buffer.
 */
package com.evsalor.pancam.customer.type;

import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

public class ICatchGLImageRaw {
	private byte[] buffer;
	private int format;
	private int imageW;
	private int imageH;
	public ICatchGLImageRaw(int format, int imageW, int imageH, byte[] buffer) throws IchInvalidArgumentException {
		init(format, imageW, imageH);
		// The required byte count: a 4x2 image needs 4*2*4 = 32 bytes, and a longer array is
		// copied only up to that count.
		int length = imageW * imageH * 4;
		if(buffer.length < length) throw new IchInvalidArgumentException("This buffer does not contains enough data.");
		// This copy depends on init having already allocated this.buffer at exactly the same
		// length.
		System.arraycopy(buffer, 0, this.buffer , 0, length);
	}
	
	private void init(int format, int imageW, int imageH) throws IchInvalidArgumentException{
		// A zero or negative width or height is rejected before anything is allocated.
		if(imageW <= 0 || imageH <= 0)
			throw new IchInvalidArgumentException("This imageW or imageH should be less or equal than zero.");
		this.buffer = new byte[imageW * imageH * 4];
		this.format = format;
		this.imageW = imageW;
		this.imageH = imageH;
	}
	
	public byte[] getBuffer(){
		return buffer;
	}
	
	public int getFormat(){
		return format;
	}
	
	public int getImageH(){
		return imageH;
	}
	
	public int getImageW(){
		return imageW;
	}
	
	public ICatchGLImageRaw(int format, int imageW, int imageH) throws IchInvalidArgumentException{
		init(format, imageW, imageH);
	}
}
