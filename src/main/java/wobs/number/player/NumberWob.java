/*
 * Carries one double, the form a number takes when Wob.sendNumber sends it between wobs.
 */
package wobs.number.player;

import com.wirefusion.player.Wob;

public class NumberWob extends Wob {

  public double _value;
}
