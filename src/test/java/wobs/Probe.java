package wobs;

import com.wirefusion.player.Wob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wobs.number.player.NumberWob;
import wobs.text.player.TextWob;

/** Records what arrives on each inport: a number's value, a text's value, or the wob itself. */
public class Probe extends Wob {

  private final Map<Integer, List<Object>> received = new HashMap<>();

  public void processInportEvent(Wob source, int inportNo) {
    // Numbers and texts are unwrapped so tests compare plain values. A pulse records the sending
    // wob itself.
    Object value = source instanceof NumberWob ? ((NumberWob) source)._value
                 : source instanceof TextWob ? ((TextWob) source).getValue() : source;
    received.computeIfAbsent(inportNo, k -> new ArrayList<>()).add(value);
  }

  public List<Object> on(int inportNo) {
    // An inport that got nothing gives a fresh empty list, which is not stored in the map.
    return received.getOrDefault(inportNo, new ArrayList<>());
  }
}
