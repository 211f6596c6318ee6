// Stand-in for the Java Communications API (javax.comm), which no registry serves:
// only the members that config calls; the serial work is handed on to jSerialComm.
package javax.comm;

public interface SerialPortEventListener {
	void serialEvent(SerialPortEvent event);
}
