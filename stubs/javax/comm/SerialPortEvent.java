// Stand-in for the Java Communications API (javax.comm), which no registry serves:
// only the members that config calls; the serial work is handed on to jSerialComm.
package javax.comm;

public class SerialPortEvent {
	public static final int BI = 1;
	public static final int OE = 2;
	public static final int FE = 3;
	public static final int PE = 4;
	public static final int CD = 5;
	public static final int CTS = 6;
	public static final int DSR = 7;
	public static final int RI = 8;
	public static final int OUTPUT_BUFFER_EMPTY = 9;
	public static final int DATA_AVAILABLE = 10;

	private final int eventType;

	SerialPortEvent(int eventType) {
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
