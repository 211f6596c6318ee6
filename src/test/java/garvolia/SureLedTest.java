package garvolia;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// the LED board is stood in for by a socat pseudo-terminal pair: the program opens A, the test reads and writes B
public class SureLedTest {
	static Process socat;
	static String A, B, missing;

	JFrame frame = new JFrame();
	DrawLcd lcd;
	config conf;

	@BeforeClass
	public static void board() throws Exception {
		File dir = Files.createTempDirectory("board").toFile();
		A = dir + "/A";
		B = dir + "/B";
		missing = dir + "/missing";
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + A, "pty,raw,echo=0,link=" + B).start();
		waitFor(() -> new File(A).exists() && new File(B).exists());
		System.setProperty("javax.comm.ports", A + File.pathSeparator + missing);
	}

	@AfterClass
	public static void unplug() {
		socat.destroy();
	}

	@Before
	public void open() throws Exception {
		edt(() -> {
			frame.setUndecorated(true);
			lcd = new DrawLcd(frame);
			conf = lcd.conf;
			frame.add(lcd);
			frame.setVisible(true);
		});
	}

	@Test
	public void startOpensTheScreenWhichDragsByItsCorner() throws Exception {
		edt(() -> LCD.main(new String[0]));
		JFrame start = null;
		for (Frame f : Frame.getFrames())
			if ("Sure-LED V1.0".equals(f.getTitle()) && f.isUndecorated())
				start = (JFrame) f;
		JFrame led = start;
		waitFor(() -> led.getWidth() == 4 * 8 * DrawLcd.DOT && led.getHeight() == 16 * DrawLcd.DOT);
		assertEquals(new Point(200, 200), led.getLocation());
		DrawLcd screen = (DrawLcd) led.getContentPane().getComponent(0);
		edt(() -> screen.dispatchEvent(drag(screen, 40, 5, 400, 400)));
		assertEquals(new Point(200, 200), led.getLocation());
		edt(() -> screen.dispatchEvent(drag(screen, 5, 5, 300, 310)));
		assertEquals(new Point(300, 310), led.getLocation());
		led.dispose();
	}

	@Test
	public void settingOpensFromTheScreenAndCancelCloses() throws Exception {
		JMenuItem setting = (JMenuItem) lcd.getComponentPopupMenu().getComponent(0);
		assertEquals("Setting", setting.getText());
		edt(() -> setting.doClick());
		assertTrue(conf.isVisible());
		edt(() -> conf.jb2.doClick());
		assertFalse(conf.isVisible());
	}

	@Test
	public void shortTextStaysStillAndTheWindowFollowsScreenSize() throws Exception {
		edt(() -> {
			conf.cb5.setSelectedIndex(0);
			conf.tf1.setText("Hi");
			conf.jb1.doClick();
		});
		Thread.sleep(300);
		assertTrue(lcd.str.startsWith("Hi"));
		waitFor(() -> frame.getWidth() == 4 * 8 * DrawLcd.DOT);
		edt(() -> conf.cb1.setSelectedIndex(4));
		assertTrue(conf.tf5.isVisible());
		waitFor(() -> frame.getWidth() == 16 * 8 * DrawLcd.DOT && frame.getHeight() == 2 * 16 * DrawLcd.DOT);
	}

	@Test
	public void longTextMovesByACharacterATick() throws Exception {
		edt(() -> {
			conf.cb2.setSelectedIndex(1);
			conf.cb5.setSelectedIndex(0);
			conf.tf1.setText("Hello world");
			conf.jb1.doClick();
		});
		String shown = lcd.str;
		waitFor(() -> !lcd.str.equals(shown));
		assertEquals(shown.substring(1) + shown.charAt(0), lcd.str);
	}

	@Test
	public void ledColorChangesTheLitDots() throws Exception {
		assertTrue(dots(Color.RED) > 0);
		edt(() -> conf.cb6.setSelectedIndex(1));
		assertEquals(0, dots(Color.RED));
		assertTrue(dots(Color.GREEN) > 0);
	}

	@Test
	public void pastThirtyTwoCharsTheTextIsCut() throws Exception {
		String full = "abcdefghijklmnopqrstuvwxyz012345";
		edt(() -> {
			conf.setVisible(true);
			conf.tf1.setText(full);
			conf.tf1.requestFocus();
		});
		waitFor(() -> conf.tf1.isFocusOwner());
		SwingUtilities.invokeLater(() -> conf.tf1.dispatchEvent(
				new KeyEvent(conf.tf1, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '6')));
		assertEquals("Too many chars!\nPlease input again!", closeDialog());
		edt(() -> {});
		assertEquals(full, conf.tf1.getText());
	}

	@Test(timeout = 30000)
	public void commandsGoToTheBoardAndItsAnswerToRmsg() throws Exception {
		DataInputStream board = new DataInputStream(new FileInputStream(B));
		edt(() -> conf.cb3.setSelectedItem(A));
		assertTrue(conf.cb4.isEnabled());
		edt(() -> conf.jb3.doClick());
		assertEquals("Choose a Command", lcd.str);

		edt(() -> {
			conf.cb1.setSelectedIndex(3);
			conf.cb4.setSelectedIndex(1);
			conf.jb3.doClick();
			conf.cb4.setSelectedIndex(2);
			conf.tf0.setText("Hello");
			conf.jb3.doClick();
		});
		assertTrue(lcd.str.startsWith("Hello"));
		edt(() -> {
			conf.cb1.setSelectedIndex(4);       // 2*16: a long row moves, the other still goes to the board
			conf.tf5.setText("The second row is long");
			conf.jb1.doClick();
			conf.tf1.setText("The first row is long");
			conf.tf5.setText("Low");
			conf.jb1.doClick();
			conf.cb5.setSelectedIndex(0);
			conf.cb1.setSelectedIndex(0);
			conf.jb1.doClick();
		});
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(new byte[] {(byte) 0xEF, 0x42, 4});
		expected.write(row("Hi!"));             // each Send applies the rows too
		expected.write(row("Hello"));
		expected.write(row("Hello"));
		expected.write(row("Hello"));
		expected.write(row2("The second row i"));
		expected.write(row("The first row is"));
		expected.write(row2("Low"));
		expected.write(row("The "));            // Apply on 1*4, then a move tick
		expected.write(row("he f"));
		byte[] got = new byte[expected.size()];
		board.readFully(got);
		assertArrayEquals(expected.toByteArray(), got);

		try (FileOutputStream answer = new FileOutputStream(B)) {
			answer.write("OK".getBytes());
		}
		waitFor(() -> conf.rmsg.equals("OK"));
		edt(() -> conf.cb3.setSelectedIndex(0));
		assertFalse(conf.cb4.isEnabled());
		board.close();
	}

	@Test
	public void aPortThatFailsToOpenSaysTryAgain() throws Exception {
		SwingUtilities.invokeLater(() -> conf.cb3.setSelectedItem(missing));
		assertTrue(closeDialog().contains(missing));
		assertEquals("Try again !", closeDialog());
		assertFalse(conf.cb4.isEnabled());
	}

	static byte[] row(String text) {
		return ("\u00FEG\u0001\u0001" + String.format("%-16s", text)).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	static byte[] row2(String text) {
		byte[] second = row(text);
		second[3] = 2;
		return second;
	}

	static MouseEvent drag(DrawLcd screen, int x, int y, int xOnScreen, int yOnScreen) {
		return new MouseEvent(screen, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK,
				x, y, xOnScreen, yOnScreen, 0, false, MouseEvent.BUTTON1);
	}

	int dots(Color color) throws Exception {
		BufferedImage image = new BufferedImage(16 * 8 * DrawLcd.DOT, 2 * 16 * DrawLcd.DOT, BufferedImage.TYPE_INT_RGB);
		edt(() -> lcd.paintComponent(image.getGraphics()));
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == color.getRGB())
					n++;
		return n;
	}

	static String closeDialog() throws Exception {
		for (int i = 0; i < 100; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(() -> w.dispose());
					return pane.getMessage().toString();
				}
		throw new AssertionError("no dialog shown");
	}

	static void edt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}
