/*
 * Stream parameters for JPEG video, carried as width, height, frame rate and bit rate, with codec
 * fixed at 64 and qSize fixed at 50. Unspecified values default to 1920x960, 30 fps and 5,000,000
 * bits per second. toString writes all six fields as JSON, and fromString reads back the four
 * variable ones. getCmdLineParam renders them behind an "MJPG" prefix.
 */
package com.evsalor.reliant.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchJPEGStreamParam implements ICatchStreamParam{
	private int codec;
	/**
	 * Set to 50 by every constructor and only ever emitted by toString; it is neither parsed nor
	 * included in the command-line string.
	 */
	private int qSize;
	private int width;
	private int height;
	private int bitRate;
	private int frameRate;
	
	public ICatchJPEGStreamParam() {
		this.codec = 64;
		this.qSize = 50;
		this.width = 1920;
		this.height = 960;
		this.bitRate = 5*1000*1000;
		this.frameRate = 30;
	}
	
	public ICatchJPEGStreamParam(int width, int height) {
		codec = 64;
		qSize = 50;
		this.width = width;
		this.height = height;
		bitRate = 5*1000*1000;
		frameRate = 30;
	}
	
	public ICatchJPEGStreamParam(int width, int height, int frameRate) {
		codec = 64;
		qSize = 50;
		this.width = width;
		this.height = height;
		bitRate = 5*1000*1000;
		this.frameRate = frameRate;
	}
	
	public ICatchJPEGStreamParam(int width, int height, int frameRate, int bitRate) {
		codec = 64;
		qSize = 50;
		this.width = width;
		this.height = height;
		this.bitRate = bitRate;
		this.frameRate = frameRate;
	}

	/**
	 * Returns null unless codecName is exactly "JPEG", or when a required key is missing or
	 * malformed.
	 */
	public static ICatchJPEGStreamParam fromString(String streamParamString) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(streamParamString);
			
			String codecName = jsonObject.getString("codecName");
			if(!codecName.equals("JPEG"))
				return null;
			
			int videoW = jsonObject.getInt("videoW");
			int videoH = jsonObject.getInt("videoH");
			// Accepts the bit rate under either "bitRate" or "bitrate", preferring "bitRate" when
			// both are present; if neither is present, getInt throws and the method returns null.
			int bitRate = jsonObject.has("bitRate") ? jsonObject.getInt("bitRate") : jsonObject.getInt("bitrate");
			int frameRate = jsonObject.getInt("frameRate");
			
			
			ICatchJPEGStreamParam streamParam = new ICatchJPEGStreamParam(videoW, videoH, frameRate, bitRate);
			return streamParam;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public int getBitRate() {
		 
		return bitRate;
	}
	
	@Override
	public String getCmdLineParam() {
		// With the defaults this gives "MJPG?W=1920&H=960&FPS=30&BR=5000000".
		String param = "MJPG?W="+width + "&H=" + height + "&FPS="+frameRate+"&BR="+bitRate;
		return param;
	}

	@Override
	public int getCodec() { 
		// Returns the constant 64, the same value every constructor stores in codec.
		return 64;
	}

	@Override
	public int getFrameRate() {
		 
		return frameRate;
	}

	@Override
	public int getHeight() { 
		return height;
	}

	@Override
	public int getTransportType() { 
		// Every instance reports transport type -1.
		return -1;
	}

	@Override
	public int getWidth() { 
		return width;
	}
	
	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("codecName", "JPEG");
			jsonObject.put("codec", codec);
			jsonObject.put("qSize", qSize);
			jsonObject.put("videoW", width);
			jsonObject.put("videoH", height);
			jsonObject.put("bitRate", bitRate);
			jsonObject.put("frameRate", frameRate);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jsonObject.toString();
	}
}
