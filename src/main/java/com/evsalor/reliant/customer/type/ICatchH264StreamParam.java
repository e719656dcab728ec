/*
 * Stream parameters for H.264 video: width, height, frame rate and bit rate, with the codec fixed
 * at 41. Constructors fill any value not given with 1920x960, 30 fps and 5,000,000 bits per
 * second. fromString and toString use the JSON keys codecName, videoW, videoH, bitRate and
 * frameRate. getCmdLineParam renders the same values as a query-style string.
 */
package com.evsalor.reliant.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchH264StreamParam implements ICatchStreamParam{
	private int codec;
	private int width;
	private int height;
	private int bitRate;
	private int frameRate;
	
	public ICatchH264StreamParam() {
		codec = 41;
		width = 1920;
		height = 960;
		bitRate = 5*1000*1000;
		frameRate = 30;
	}
	
	public ICatchH264StreamParam(int width, int height) {
		codec = 41;
		this.width = width;
		this.height = height;
		bitRate = 5*1000*1000;
		frameRate = 30;
	}
	
	public ICatchH264StreamParam(int width, int height, int frameRate) {
		codec = 41;
		this.width = width;
		this.height = height;
		bitRate = 5*1000*1000;
		this.frameRate = frameRate;
	}
	
	public ICatchH264StreamParam(int width, int height, int frameRate, int bitRate) {
		codec = 41;
		this.width = width;
		this.height = height;
		this.bitRate = bitRate;
		this.frameRate = frameRate;
	}
	/**
	 * Returns null unless codecName is exactly "H264". All four numeric keys are required, and a
	 * missing or non-integer one is caught and also yields null. The "codec" key written by
	 * toString is not read back.
	 */
	public static ICatchH264StreamParam fromString(String streamParamString) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(streamParamString);
			
			String codecName = jsonObject.getString("codecName");
			if(!codecName.equals("H264"))
				return null;
			
			int videoW = jsonObject.getInt("videoW");
			int videoH = jsonObject.getInt("videoH");
			int bitRate = jsonObject.getInt("bitRate");
			int frameRate = jsonObject.getInt("frameRate");
			
			
			// frameRate comes before bitRate here to match the four-argument constructor's
			// parameter order.
			ICatchH264StreamParam streamParam = new ICatchH264StreamParam(videoW, videoH, frameRate, bitRate);
			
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
		// With the defaults this gives "H264?W=1920&H=960&FPS=30&BR=5000000".
		String param = "H264?W="+width + "&H=" + height + "&FPS=" + frameRate + "&BR="+bitRate;
		return param;
	}

	@Override
	public int getCodec() { 
		// Returns the constant rather than the field; every constructor sets the field to the same
		// 41.
		return 41;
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
			jsonObject.put("codecName", "H264");
			jsonObject.put("codec", codec);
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
