/*
 * Tests TComponentWob and TPanelWob through the stub Player, building their settings with
 * ExamplePlayer.component. The checks cover rendered colours and dark text, values passed through
 * inports 20 to 24 to a Probe, focus after a press, submit values, colours, and a panel's colour
 * sent from a ColorWob.
 */
package wobs.tcomponent.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wirefusion.player.Player;
import com.wirefusion.player.WfImage;
import com.wirefusion.player.Wob;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

import example.ExamplePlayer;

import wobs.Probe;
import wobs.color.player.ColorWob;
import wobs.tpanel.player.TPanelWob;

public class TComponentWobTest {

  private final Player player = new Player();
  private final Wob sender = new Wob();

  {
    // Runs for every test, since JUnit makes a new instance for each; every frame is 100 by 40.
    player.setSize(100, 40);
  }

  /** A button at (10, 10), 60 by 20, with a 6 by 6 red icon. */
  private TComponentWob load(String text, boolean icon) throws Exception {
    TComponentWob wob = new TComponentWob();
    // The icon resource under the name "", filled opaque red before the wob is loaded and reads
    // it.
    wob.resources.put("", new WfImage(6, 6, player, 1));
    wob.resources.get("")._fill(0xFFFF0000);
    return player.load(wob, 10, 10, 60, 20, ExamplePlayer.component("", "", "button", text, icon, false));
  }

  private TPanelWob panel(int x, boolean transparent, int color) throws Exception {
    return player.load(new TPanelWob(), x, 0, 50, 40,
                       ExamplePlayer.component("", "", "", "", false, transparent, transparent, color));
  }

  private int at(int x, int y) {
    return player.render().getRGB(x, y) & 0xFFFFFF;
  }

  /** Whether any pixel in the area is dark, as text is. */
  private static boolean darkIn(BufferedImage frame, int x1, int x2, int y1, int y2) {
    for (int y = y1; y < y2; y++)
      for (int x = x1; x < x2; x++)
        if ((frame.getRGB(x, y) & 0x808080) == 0)
          return true;
    return false;
  }

  @Test
  public void buildsAndPaintsItsComponent() throws Exception {
    load("OK", true);
    BufferedImage frame = player.render();
    // (11, 11) is inside the button's background, (14, 20) inside the icon, and the text lies to
    // the icon's right.
    assertEquals(0xE6E6E6, frame.getRGB(11, 11) & 0xFFFFFF);
    assertEquals(0xFF0000, frame.getRGB(14, 20) & 0xFFFFFF);
    assertTrue(darkIn(frame, 20, 70, 10, 30));
  }

  @Test
  public void joinsAContainersToolkit() throws Exception {
    TPanelWob panel = panel(0, false, 0xC0FFC0);
    // The label is loaded by a second player, then moved into the panel's toolkit and component,
    // so the first player's frame shows its text inside the panel.
    TComponentWob wob = new Player().load(new TComponentWob(), 0, 0, 50, 40,
                                          ExamplePlayer.component("", "", "label", "Hi", false, false));
    wob.init(panel.getThinlet());
    panel.getThinlet().add(panel.getComponent(), wob.getComponent());
    assertTrue(darkIn(player.render(), 0, 50, 0, 40));
  }

  @Test
  public void inportsSetAndGetTextAndValue() throws Exception {
    TComponentWob wob = load("OK", false);
    Probe probe = new Probe();
    for (int port = 20; port <= 24; port++) {
      sender.connect(port, wob, port);
      wob.connect(port, probe, port);
    }
    // A pulse on 23 sends the text set on 22; pulses on 24 report the state as 0 after the pulse
    // on 21 and as 1 after the pulse on 20.
    sender.sendText("Hello", 22);
    sender.sendPulse(23);
    sender.sendPulse(21);
    sender.sendPulse(24);
    sender.sendPulse(20);
    sender.sendPulse(24);
    assertEquals(Arrays.asList("Hello"), probe.on(23));
    assertEquals(Arrays.asList(0.0, 1.0), probe.on(24));
  }

  @Test
  public void aPressFocusesTheComponentAndFocusFollows() throws Exception {
    TComponentWob wob = load("OK", false);
    assertEquals(0xE6E6E6, at(10, 10));
    // The press at (5, 5) is in the wob's own coordinates; afterwards the wob's corner at (10, 10)
    // shows the blue focus border.
    wob.dispatchEvent(new MouseEvent(wob, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
    assertEquals(0x0000FF, at(10, 10)); // the focus border
    wob.processEvent(new FocusEvent(wob, FocusEvent.FOCUS_LOST)); // as the focus manager hands it on
    assertEquals(0xE6E6E6, at(10, 10));
    wob.processEvent(new FocusEvent(wob, FocusEvent.FOCUS_GAINED));
    assertEquals(0x0000FF, at(10, 10));
    // contains uses the wob's own coordinates, so (59, 19) is the last point inside the 60 by 20
    // area.
    assertTrue(wob.contains(59, 19));
    assertFalse(wob.contains(60, 5));
  }

  @Test
  public void submitValuesAndColors() throws Exception {
    TComponentWob wob = player.load(new TComponentWob(), 10, 10, 60, 20,
                                    ExamplePlayer.component("name", "value", "button", "", false, false));
    assertEquals("name", wob.getSubmitName());
    assertArrayEquals(new String[]{"value"}, wob.getSubmitValues());
    // With these nine values, the background at (11, 11) turns pure red.
    wob.setColors(255, 0, 0, 0, 0, 0, 0, 0, 255);
    assertEquals(0xFF0000, at(11, 11));

    // When the submit name and value are empty strings, both getters give null.
    TComponentWob none = load("", false);
    assertNull(none.getSubmitName());
    assertNull(none.getSubmitValues());
  }

  @Test
  public void panelPaintsItsColourUnlessTransparent() throws Exception {
    TPanelWob panel = panel(0, false, 0x336699);
    // The transparent panel at x 50 leaves the white background showing.
    panel(50, true, 0x336699);
    assertEquals(0x336699, at(5, 5));
    assertEquals(0xFFFFFF, at(55, 5));
    ColorWob color = new ColorWob();
    color._value = 0xCC0000;
    sender.connect(1, panel, 1);
    // A ColorWob on inport 1 changes the opaque panel's colour at once.
    sender.send(color, 1);
    assertEquals(0xCC0000, at(5, 5));
  }
}
