/*
 * Carries one string, the form a text takes when Wob.sendText sends it between wobs.
 */
package wobs.text.player;

import com.wirefusion.player.Wob;

public class TextWob extends Wob {

  public String _value;

  public String getValue() {
    return _value;
  }
}
