/*
 * A panel component that fills itself with a background color unless it is flagged transparent.
 * readData loads the flag and color after the base fields, init applies the color once, and a
 * color arriving on inport 1 replaces it and repaints.
 */
package wobs.tpanel.player;

import com.wirefusion.player.Wob;

import java.awt.Color;
import java.io.DataInputStream;

import wflet.ComponentInterface;

import wobs.color.player.ColorWob;
import wobs.tcomponent.player.TComponentWob;

public class TPanelWob extends TComponentWob implements ComponentInterface {
	private boolean transparent;
	private Color backgroundColor;

	public void init() {
		super.init();
		// Only an opaque panel gets the stored color here.
		if (transparent==false) thinlet.setColor(component, decode(""), backgroundColor);
	}
	public void processInportEvent(Wob wob, int inportNo) {
		if (inportNo==1) {
			backgroundColor = new Color(((ColorWob)wob).getValue());
			thinlet.setColor(component, decode(""), backgroundColor);
			repaint();
		}
		super.processInportEvent(wob, inportNo);
	}
	public void readData(DataInputStream dis) {
		try {
			// Base fields come first in the stream, then the flag, then the color.
			super.readData(dis);
			transparent = dis.readBoolean();
			backgroundColor = new Color(dis.readInt());
		} catch (Exception ex) {ex.printStackTrace();}
	}

	// XORs each character with a repeating five-character key
	private static String decode(String value) {
		char a[] = value.toCharArray();
		for (int i=0, iend=a.length; i<iend; i++) {
			// The key position cycles every five characters: for example, index 7 takes case 2.
			switch (i%5) {
				case 0:	a[i] ^= 'G';	break;
				case 1: a[i] ^= 'J';	break;
				case 2: a[i] ^= 'i';	break;
				case 3: a[i] ^= 'e';	break;
				default: a[i] ^= '>';	break;
			}
		}
		return new String(a);
	}
}
