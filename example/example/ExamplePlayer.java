// The start: does the player's part for a small scene. An ImageWob shows the image file named on the
// command line and is turned by a ProgressorWob that loops from 0 to 360 by itself; a TPanelWob has a
// TComponentWob on it that shows a text.
package example;

import com.wirefusion.player.Player;

import java.util.ArrayList;
import java.util.List;

import wobs.image.player.ImageWob;
import wobs.progressor.player.ProgressorWob;
import wobs.tcomponent.player.TComponentWob;
import wobs.tpanel.player.TPanelWob;

public class ExamplePlayer {

  public static void main(String[] args) throws Exception {
    Player player = new Player();
    player.setSize(520, 320);

    // apply method fit, anti-aliased, no property, angle 0
    ImageWob image = player.load(new ImageWob(), 20, 20, 280, 280, (byte) 0, false, true, "", 0f);
    // args[0] must name the image file; with no arguments this throws before any window opens.
    image.resources.put("", player.getWFImage(args[0]));

    // no steps, 4000 ms, 0 to 360, linear, trigger mode 2: loops from the scene's start
    ProgressorWob turn = player.load(new ProgressorWob(), 0, 0, 0, 0,
                                     false, 4000.0, 0.0, 360.0, 0, false, false, (short) 2);
    // The progressor's value leaves on outport 1, and the image's inport 1 takes it as an angle in
    // degrees.
    turn.connect(1, image, 1);

    // The two extra settings are the panel's own: not transparent, then its RGB colour.
    player.load(new TPanelWob(), 320, 20, 180, 120, component("", "", "", "", false, false, false, 0xF0C040));
    player.load(new TComponentWob(), 330, 60, 160, 40, component("", "", "label", "Hello from the wobs", false, true));

    player.open("Example player");
  }

  /** TComponentWob settings, in readData's order, then any more (a TPanelWob's own); the rest unused. */
  public static Object[] component(String submitName, String submitValue, String className, String text,
                                   boolean icon, boolean transparentBackground, Object... more) {
    // List.of throws a NullPointerException on a null, so no argument may be null. The order must
    // match readData, which is why icon appears twice.
    List<Object> settings = new ArrayList<>(List.of(submitName, submitValue, className, icon, true, text,
        false, false, false, 0, false, 0, false, false, icon, transparentBackground, true,
        false, false, false, "", "", "", false, 0, false, 0, false, 0, false, ""));
    // Extra settings always follow the 31 fixed ones.
    settings.addAll(List.of(more));
    return settings.toArray();
  }
}
