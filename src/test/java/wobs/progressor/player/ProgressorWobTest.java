/*
 * Tests ProgressorWob. Each run builds a new player in which a controls wob drives inports 1 to 8
 * and a Probe records outports 1 to 8. Ticks of the player clock then run a 1000 ms progression,
 * and the values reaching the probe are checked.
 */
package wobs.progressor.player;

import static org.junit.Assert.assertEquals;

import com.wirefusion.player.Player;
import com.wirefusion.player.Wob;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import wobs.Probe;

public class ProgressorWobTest {

  private Player player;
  private Wob controls;
  private Probe probe;

  /** A new scene: controls' outport N fires the progressor's inport N, its outport N reaches the probe's inport N. */
  private ProgressorWob load(boolean steps, double from, double to, int easing, boolean invert, boolean reverse,
                             int trigger) throws Exception {
    player = new Player();
    controls = new Wob();
    probe = new Probe();
    // Settings in readData's order: steps, duration 1000 ms, from, to, easing type, invert,
    // reverse, trigger mode as a short.
    ProgressorWob progressor = player.load(new ProgressorWob(), 0, 0, 0, 0,
                                           steps, 1000.0, from, to, easing, invert, reverse, (short) trigger);
    for (int port = 1; port <= 8; port++) {
      controls.connect(port, progressor, port);
      progressor.connect(port, probe, port);
    }
    return progressor;
  }

  private Object last(int inport) {
    List<Object> values = probe.on(inport);
    // Throws IndexOutOfBoundsException when nothing arrived on that inport, since on() then gives
    // an empty list.
    return values.get(values.size() - 1);
  }

  private void ticks(int count, long ms) {
    for (int i = 0; i < count; i++)
      player.tick(ms);
  }

  @Test
  public void runsOnceWithStepsAndAnEndPulse() throws Exception {
    load(true, 0, 10, 0, false, false, 0);
    controls.sendPulse(1);
    ticks(6, 250);
    // Ticks of 250 ms give quarters of 0 to 10; the sixth tick comes after the end and still sends
    // 10. Outport 2 gives each whole step from 0 to 9, and outport 3 gives a single end pulse.
    assertEquals(Arrays.asList(0.0, 2.5, 5.0, 7.5, 10.0, 10.0), probe.on(1));
    assertEquals(Arrays.asList(0.0, 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0), probe.on(2));
    assertEquals(1, probe.on(3).size());

    load(true, 10, 0, 0, false, false, 0);
    controls.sendPulse(1);
    ticks(6, 250);
    assertEquals(Arrays.asList(10.0, 9.0, 8.0, 7.0, 6.0, 5.0, 4.0, 3.0, 2.0, 1.0), probe.on(2)); // each once
  }

  @Test
  public void loopsFromTheStartWithNoEndPulse() throws Exception {
    load(false, 0, 10, 0, false, false, 0);
    // A pulse on inport 2 loops: 5 ticks of 250 ms make 1250 ms, which wraps to 250 ms, giving
    // 2.5.
    controls.sendPulse(2);
    ticks(5, 250);
    assertEquals(2.5, last(1));
    assertEquals(0, probe.on(3).size());
  }

  @Test
  public void controlsChangeTheRun() throws Exception {
    load(false, 0, 1, 0, false, false, 0);
    controls.sendNumber(5, 4);
    controls.sendNumber(15, 5);
    controls.sendNumber(2, 6);
    controls.sendPulse(1);
    ticks(1, 1000);
    // The numbers fit inport 4 as the start, 5 as the end and 6 as the duration in seconds: 5 +
    // (15 - 5) * 1000 / 2000 = 10, then 12.5 at 1500 ms.
    assertEquals(10.0, last(1));
    controls.sendPulse(7); // pause: the clock runs on, the value holds
    ticks(1, 500);
    assertEquals(10.0, last(1));
    controls.sendPulse(1); // resume
    ticks(1, 500);
    assertEquals(12.5, last(1));
    controls.sendPulse(8); // reverse
    ticks(1, 500);
    assertEquals(10.0, last(1));
    controls.sendPulse(3); // reset
    int sent = probe.on(1).size();
    ticks(1, 500);
    assertEquals(sent, probe.on(1).size());
  }

  @Test
  public void triggerModesStartWithTheScene() throws Exception {
    // Trigger 1 runs once from the start event: 1500 ms ends at 10 with one end pulse. Trigger 2
    // loops, so 1250 ms wraps to 2.5.
    load(false, 0, 10, 0, false, false, 1);
    player.start();
    ticks(6, 250);
    assertEquals(10.0, last(1));
    assertEquals(1, probe.on(3).size());

    load(false, 0, 10, 0, false, false, 2);
    player.start();
    ticks(5, 250);
    assertEquals(2.5, last(1));
    assertEquals(0, probe.on(3).size());
  }

  @Test
  public void easingCurves() throws Exception {
    // easing type, invert output, reverse input, value a quarter of the way from 0 to 1
    Object[][] cases = {{2, false, false, 0.38268}, {3, false, false, 0.70711}, {4, false, false, 0.14645},
                        {5, false, false, 0.5}, {6, false, false, 0.14397},
                        {2, true, false, 0.61732}, {2, false, true, 0.92388}};
    for (Object[] c : cases) {
      load(false, 0, 1, (Integer) c[0], (Boolean) c[1], (Boolean) c[2], 0);
      controls.sendPulse(1);
      ticks(1, 250);
      // The message names the failing case. The inverted case is 1 minus the plain one: 1 -
      // 0.38268 = 0.61732.
      assertEquals(Arrays.toString(c), (Double) c[3], (Double) last(1), 1e-5);
    }
  }
}
