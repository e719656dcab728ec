/*
 * Describes a network transport by a remote IP address and an optional local IP address. It
 * converts to and from a JSON string with keys "ipAddress" and "localIpAddress". prepareTransport
 * and destroyTransport do no work and return true.
 */
package com.evsalor.reliant.customer.transport;

import com.evsalor.reliant.customer.exception.IchTransportException;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchINETTransport implements ICatchITransport {
	
	private String ipAddress;
	private String localIpAddress;
	
	public ICatchINETTransport(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	public ICatchINETTransport(String ipAddress, String localIpAddress) {
		this.ipAddress = ipAddress;
		this.localIpAddress = localIpAddress;
	}
	
	
	/**
	 * getString throws when a key is absent, so both keys are required. On any JSON error the
	 * stack trace is printed and null is returned.
	 */
	public static ICatchINETTransport fromString(String transportString) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(transportString);
			
			String ipAddress = jsonObject.getString("ipAddress");
			
			String localIpAddress = jsonObject.getString("localIpAddress");
			ICatchINETTransport transport = new ICatchINETTransport(ipAddress, localIpAddress);
			return transport; 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	@Override
	public boolean destroyTransport() throws IchTransportException {
	
		return true;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}
	
	public String getLocalIpAddress() {
		return localIpAddress;
	}
	
	
	@Override
	public boolean prepareTransport() throws IchTransportException {

		return true;
	}
	
	@Override
	public String toString() {
		// With org.json, putting a null value removes the key. A transport built with only a
		// remote address therefore serializes without "localIpAddress", and fromString returns
		// null for that string.
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("ipAddress", ipAddress);
			jsonObject.put("localIpAddress", localIpAddress);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return jsonObject.toString();
	}
}
