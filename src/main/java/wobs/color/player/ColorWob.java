/*
 * Holds an RGB colour as an int and hands it out through getValue.
 */
package wobs.color.player;

import com.wirefusion.player.Wob;

public class ColorWob extends Wob {

  public int _value; // RGB

  public int getValue() {
    return _value;
  }
}
