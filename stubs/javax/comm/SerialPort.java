// Stand-in for the Java Communications API (javax.comm), which no registry serves:
// only the members that config calls; the serial work is handed on to jSerialComm.
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.fazecast.jSerialComm.SerialPortDataListener;

/**
 * Forwards each call to a wrapped jSerialComm port and relays its data-available events to the
 * stored listener.
 */
public class SerialPort {
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
	public static final int PARITY_NONE = com.fazecast.jSerialComm.SerialPort.NO_PARITY;

	private final com.fazecast.jSerialComm.SerialPort port;
	private SerialPortEventListener listener;

	SerialPort(com.fazecast.jSerialComm.SerialPort port) {
		this.port = port;
	}

	// the data bits, stop bits and parity above are jSerialComm's own numbers
	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
		if (!port.setComPortParameters(baudRate, dataBits, stopBits, parity))
			throw new IOException("Cannot set the parameters of port " + port.getSystemPortPath());
	}

	public InputStream getInputStream() {
		return port.getInputStream();
	}

	public OutputStream getOutputStream() {
		return port.getOutputStream();
	}

	/**
	 * A second listener replaces the first here, unlike javax.comm, which throws
	 * TooManyListenersException.
	 */
	public void addEventListener(SerialPortEventListener listener) {
		this.listener = listener;
	}

	public void notifyOnDataAvailable(boolean enable) {
		port.removeDataListener();
		if (enable)
			port.addDataListener(new SerialPortDataListener() {
				@Override
				public int getListeningEvents() {
					return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
				}

				@Override
				public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent event) {
					listener.serialEvent(new SerialPortEvent(SerialPortEvent.DATA_AVAILABLE));
				}
			});
	}

	public void close() {
		port.closePort();
	}
}
