package unnamed;

/**
 * Receives each NMEA buffer as a String along with its reading timestamp.
 */
public interface NmeaListener {
	
	
	/**
	 * Invoked when NMEA data is received
	 * @param nmeaTimestamp : a timestamp of the NMEA reading
	 * @param nmeaBuffer : buffer of NMEA data
	 */
	public void onNmeaReceived(long nmeaTimestamp, String nmeaBuffer);
	

}
