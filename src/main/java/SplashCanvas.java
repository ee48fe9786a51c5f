/*
 * Paints a splash screen: a black background, a small credit line centered along the bottom edge,
 * and an image centered on the screen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
	public final void paint(final Graphics g) {
		final int w = getWidth ( );
		final int h = getHeight ( );
		g.setColor ( 0x000000 );
		g.fillRect ( 0, 0, w, h );
		final Font fs = Font.getFont ( Font.FACE_SYSTEM , Font.STYLE_PLAIN , Font.SIZE_SMALL  );
		final String cr = "\u00a9 2006  J.Doe, M.Roe";
		final int cw = fs.stringWidth ( cr );
		g.setColor ( 29 , 89 , 255 );
		g.setFont ( fs );
		// With a LEFT anchor, x = (w - cw)/2 centers the text; a 100-pixel string on a 176-pixel
		// screen starts at 38.
		g.drawString ( cr , (w - cw)/2 , h , Graphics.BOTTOM | Graphics.LEFT );
		try {
			// The image is loaded on every paint; if loading fails, the catch leaves only the
			// text.
			final Image img = Image.createImage("/foxytest.png");
			g.drawImage (img , w / 2 , h / 2 , Graphics.VCENTER | Graphics.HCENTER );
		} catch ( IOException ioe ) {
		}
   }

}
