/*
 * Opens a borderless window showing a DrawLcd panel, which can be moved by dragging inside the
 * panel's top-left 20-by-20-pixel corner.
 */
package garvolia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class LCD {
	
	public LCD(){
		
		JFrame frame = new JFrame();
		ImageIcon icon = new ImageIcon("image\\sure.gif");
		frame.setIconImage(icon.getImage());
		frame.setTitle("Sure-LED V1.0");
		frame.setUndecorated(true);
		frame.setBounds(200, 200,1,1);
		frame.setVisible(true);
		
		DrawLcd lcd=new DrawLcd(frame);
		lcd.addMouseMotionListener(new MouseMotionListener(){

			// dragging near the top-left corner moves the undecorated window
			@Override
			public void mouseDragged(MouseEvent event) {
				// The window's corner jumps to the pointer's screen position, so a drag started at
				// (5, 5) shifts it by 5 pixels on each axis.
				if (event.getX() < 20 && event.getY() < 20)
					frame.setLocation(event.getXOnScreen(), event.getYOnScreen());
			}

			@Override
			public void mouseMoved(MouseEvent event) {
				
			}
			
		});
		frame.add(lcd);
		// The frame is already visible, so the added panel must be laid out again.
		frame.validate();
		
	}
	
	public static void main(String[] args) {
		new LCD();
	}
}
