// Stand-in for the Java Communications API (javax.comm), which no registry serves:
// only the members that config calls; the serial work is handed on to jSerialComm.
package javax.comm;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;

	private final String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	// the ports jSerialComm finds, then the paths named in the setting javax.comm.ports
	// (jSerialComm opens a pseudo-terminal by its path but does not list it)
	public static Enumeration getPortIdentifiers() {
		Vector<CommPortIdentifier> ports = new Vector<CommPortIdentifier>();
		for (com.fazecast.jSerialComm.SerialPort port : com.fazecast.jSerialComm.SerialPort.getCommPorts())
			ports.add(new CommPortIdentifier(port.getSystemPortPath()));
		for (String path : System.getProperty("javax.comm.ports", "").split(File.pathSeparator))
			if (!path.isEmpty())
				ports.add(new CommPortIdentifier(path));
		return ports.elements();
	}

	/**
	 * Any name gives an identifier here; javax.comm throws NoSuchPortException for an unknown
	 * name.
	 */
	public static CommPortIdentifier getPortIdentifier(String name) {
		return new CommPortIdentifier(name);
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	public SerialPort open(String owner, int timeout) throws IOException {
		com.fazecast.jSerialComm.SerialPort port = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
		if (!port.openPort())
			throw new IOException("Cannot open port " + name);
		return new SerialPort(port);
	}
}
