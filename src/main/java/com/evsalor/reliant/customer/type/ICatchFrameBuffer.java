/*
 * Mutable holder for one frame: a byte array, a separate frame size that starts at 0, and a
 * presentation time. The buffer is left null, taken from the caller, or newly allocated at the
 * requested size, depending on the constructor.
 */
package com.evsalor.reliant.customer.type;

public class ICatchFrameBuffer {
	private byte[] buffer;
	private int frameSize;
	private double presentationTime;
	
	public ICatchFrameBuffer() {
		
	}
	
	/**
	 * The caller's array is kept, not copied, so later writes by either side are seen by both.
	 */
	public ICatchFrameBuffer(byte[] buffer) {
		this.buffer = buffer; 
	}
	
	public ICatchFrameBuffer(int bufferSize) {  
		this.buffer = new byte[bufferSize];  
	}
	
	public byte[] getBuffer() {
		return buffer;
	}
	
	public int getFrameSize() {
		return frameSize;
	}
	
	public double getPresentationTime() {
		return presentationTime;
	}
	
	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}
	
	public void setFrameSize(int frameSize) {
		this.frameSize = frameSize;
	}
	
	public void setPresentationTime(double presentationTime) {
		this.presentationTime = presentationTime;
	}
}
