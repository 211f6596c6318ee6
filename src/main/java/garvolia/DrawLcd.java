package garvolia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

// the LED screen: a dot matrix of 8*16 dots a character, in panels of 4 characters
public class DrawLcd extends JPanel {

	static final int DOT = 4;                  // pixels a dot
	static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 13);

	String str = "", str2 = "";                // rows 1 and 2
	int state;                                 // 0 to 3: one row of 4, 8, 12 or 16 characters; 4: two rows of 16
	int style;                                 // 0: rows from their first character; 1: rows shifted left by f1, f2 dots
	int f1, f2;
	Color[] light = {Color.RED, Color.GREEN, Color.YELLOW};
	Color[] col = {new Color(48, 48, 48), light[0]};    // unlit, lit

	JFrame frame;
	config conf;

	public DrawLcd(JFrame frame) {
		this.frame = frame;
		setBackground(Color.BLACK);
		conf = new config(frame, this);
		JPopupMenu menu = new JPopupMenu();
		JMenuItem setting = new JMenuItem("Setting");
		setting.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				conf.setVisible(true);
			}
		});
		JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		menu.add(setting);
		menu.add(exit);
		setComponentPopupMenu(menu);
		conf.reset(conf.t);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int chars = state < 4 ? 4 * (state + 1) : 16;
		int rows = state < 4 ? 1 : 2;
		// State 2 asks for 12*8*4 = 384 by 16*4 = 64 pixels, and the frame is sized to match.
		Dimension size = new Dimension(chars * 8 * DOT, rows * 16 * DOT);
		if (!frame.getSize().equals(size))
			frame.setSize(size);
		drawRow(g, str, f1, chars, 0);
		if (rows == 2)
			drawRow(g, str2, f2, chars, 1);
	}

	// lights the dots that the font sets when it draws the text, one character each 8 dots
	void drawRow(Graphics g, String text, int shift, int chars, int row) {
		int width = text.length() * 8;
		// Empty text gives width 0, which BufferedImage refuses, so the image is at least one
		// pixel wide.
		BufferedImage image = new BufferedImage(Math.max(width, 1), 16, BufferedImage.TYPE_BYTE_BINARY);
		Graphics ig = image.getGraphics();
		ig.setFont(FONT);
		for (int i = 0; i < text.length(); i++)
			ig.drawString(text.substring(i, i + 1), i * 8, 12);
		ig.dispose();
		for (int x = 0; x < chars * 8; x++)
			for (int y = 0; y < 16; y++) {
				// In style 1 the row wraps: 5 characters are 40 dots, so x 38 with shift 5 reads
				// column 3.
				int sx = style == 1 && width > 0 ? (x + shift) % width : x;
				// The binary image is black or white; dots past the text stay unlit.
				boolean lit = sx < width && (image.getRGB(sx, y) & 0xFFFFFF) != 0;
				g.setColor(col[lit ? 1 : 0]);
				// One pixel less than DOT leaves a gap between dots.
				g.fillOval(x * DOT, (row * 16 + y) * DOT, DOT - 1, DOT - 1);
			}
	}
}
