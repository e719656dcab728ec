/*
 * Describes a video stream by stream number and type, a mineType string, codec, width, height,
 * bitrate, frame rate, durationUs and maxInputSize. It also holds two byte arrays, csd_0 and
 * csd_1, each with a separately stored size. fromString and toString convert only the scalar
 * fields and mineType to and from JSON. The two arrays are set only through setCsd_0 and setCsd_1
 * and never appear in the JSON.
 */
package com.evsalor.reliant.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchVideoFormat {
	/**
	 * Equal to the streamNo a new instance starts with, since int fields default to 0.
	 */
	public static final int DEFAULT_VIDEO_STREAM_NO = 0;
	private int streamNo;
	private int streamType;
	private String mineType;
	private int codec;
	private int videoW;
	private int videoH;
	private int bitrate;
	private int frameRate;
	private int durationUs;
	private int maxInputSize;

	private byte[] csd_0;
	private byte[] csd_1; 
	/**
	 * Each size is stored beside its array by the same setter, and nothing checks it against the
	 * array's length.
	 */
	private int csd_0_size; 
	private int csd_1_size;
	
	public ICatchVideoFormat() {
		
	}
	
	/**
	 * Fields not passed here keep their defaults: 0 for the ints and null for mineType and both
	 * arrays.
	 */
	public ICatchVideoFormat(int codec, int videoW, int videoH, int frameRate) {
		this.codec = codec;  
		this.videoW = videoW;
		this.videoH = videoH;
		this.frameRate = frameRate;
	}
	
	/**
	 * Every one of the ten keys is required, and the bit rate is read only from lowercase
	 * "bitrate", unlike the stream parameter classes. A missing or non-integer value is caught,
	 * the stack trace is printed and null is returned.
	 */
	public static ICatchVideoFormat fromString(String videoFormatString) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(videoFormatString);
	
			int streamNo = jsonObject.getInt("streamNo");
			int streamType = jsonObject.getInt("streamType");
			String mineType = jsonObject.getString("mineType");

			int codec = jsonObject.getInt("codec");
			int videoW = jsonObject.getInt("videoW");
			int videoH = jsonObject.getInt("videoH");
			int bitrate = jsonObject.getInt("bitrate");
			int frameRate = jsonObject.getInt("frameRate");
			int durationUs = jsonObject.getInt("durationUs");
			int maxInputSize = jsonObject.getInt("maxInputSize");
			
			
			// The object is filled through setters after all keys have parsed, so a failure part
			// way leaves no partial object. The csd arrays stay null with size 0.
			ICatchVideoFormat videoFormat = new ICatchVideoFormat();
			videoFormat.setStreamNo(streamNo);
			videoFormat.setStreamType(streamType);
			videoFormat.setMineType(mineType);
			videoFormat.setCodec(codec);
			videoFormat.setVideoW(videoW);
			videoFormat.setVideoH(videoH);
			videoFormat.setBitrate(bitrate);
			videoFormat.setFrameRate(frameRate);
			videoFormat.setDurationUs(durationUs);
			videoFormat.setMaxInputSize(maxInputSize);
			
			return videoFormat;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
    public int getBitrate() {
		return bitrate;
	}

	public int getCodec() {
		return codec;
	}

	public byte[] getCsd_0() {
		return csd_0;
	}

	public int getCsd_0_size() {
		return csd_0_size;
	}

	public byte[] getCsd_1() {
		return csd_1;
	}

	public int getCsd_1_size() {
		return csd_1_size;
	}

	public int getDurationUs() {
		return durationUs;
	}
	
	public int getFrameRate() {
		return frameRate;
	}

	public int getMaxInputSize() {
		return maxInputSize;
	}

	public String getMineType() {
		return mineType;
	}
	
	public int getStreamNo() {
		return streamNo;
	}
	
	public int getStreamType() {
		return streamType;
	}
	
	public int getVideoH() {
		return videoH;
	}
	
	public int getVideoW() {
		return videoW;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
    
	public void setCodec(int codec) {
		this.codec = codec;
	}
	
	/**
	 * The array is stored as given, not copied, and its size is recorded with it.
	 */
	public void setCsd_0(byte[] csd_0, int csd_0_size) {
		this.csd_0 = csd_0;
		this.csd_0_size = csd_0_size;
	}

	public void setCsd_1(byte[] csd_1, int csd_1_size) {
		this.csd_1 = csd_1;
		this.csd_1_size = csd_1_size;
	}

	public void setDurationUs(int durationUs) {
		this.durationUs = durationUs;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public void setMaxInputSize(int maxInputSize) {
		this.maxInputSize = maxInputSize;
	}

	public void setMineType(String mineType) {
		this.mineType = mineType;
	}

	public void setStreamNo(int streamNo) {
		this.streamNo = streamNo;
	}
	
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public void setVideoH(int videoH) {
		this.videoH = videoH;
	}
	
	public void setVideoW(int videoW) {
		this.videoW = videoW;
	}
	
	@Override
	public String toString() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("streamNo", streamNo);
			jsonObject.put("streamType", streamType);
			// Writing "none/none" for a null mineType keeps the key present, which fromString
			// requires; after a round trip the value is that string, not null.
			jsonObject.put("mineType", mineType == null ? "none/none" : mineType);
			jsonObject.put("codec", codec);
			jsonObject.put("videoW", videoW);
			jsonObject.put("videoH", videoH);
			jsonObject.put("bitrate", bitrate);
			jsonObject.put("frameRate", frameRate);
			jsonObject.put("durationUs", durationUs);
			jsonObject.put("maxInputSize", maxInputSize);
			
			// The csd arrays and their sizes are not included in the JSON.
			return jsonObject.toString(); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
