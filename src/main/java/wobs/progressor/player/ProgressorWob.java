/*
 * Animates a number from startValue to endValue over duration milliseconds. System event 0 ticks
 * drive it, each deriving progress from player time. Every tick eases the progress and sends the
 * value on outport 1. It optionally sends each integer crossed on outport 2, and a non-looping run
 * ends with a pulse on outport 3. startTime 0 means idle and a non-zero pausedTime means paused.
 * System event 1, enabled when triggerMode is at least 1, starts a run.
 */
package wobs.progressor.player;

import com.wirefusion.player.Wob;

import java.awt.Event;
import java.io.DataInputStream;

import wobs.number.player.NumberWob;

public class ProgressorWob extends Wob {

  /**
   * Inport 6 converts seconds to milliseconds here.
   */
  private double duration;  // msecs
  private double startTime;   // real
  private double startValue;
  private double endValue;
  private boolean looping;
  /**
   * Last eased value sent; sendCrossedIntegers counts steps from it.
   */
  private double lastValue;
  private long pausedTime;
  private int easingType;
  private boolean invertOutput;
  private boolean reverseInput;
  private int triggerMode;
  private boolean sendSteps;
  /**
   * Full cycles already finished in loop mode, so each wrap emits the end value just once.
   */
  private int loopCount = 0;

  public void init() {

    if (triggerMode >= 1)
      _enableSysEv(1);
  }

  public void _handleSysEv(Event e) {

    // Event 1 starts a run; any other event is a tick, ignored while paused. E.g. 500 ms into 2000
    // ms gives progress 0.25.
    if (e.id == 1) { // start trigger

      if (triggerMode == 1)
        setRunning(false);
      else
        setRunning(true);
    }

    else if (pausedTime == 0)
      updateProgress((getCore().getPlayerTime() - startTime) / duration);
  }

  /**
   * Maps progress t in 0..1 to the start..end range. Reversal applies before easing and inversion
   * after. E.g. ease out at t = 0.5 gives sin(pi/4) ≈ 0.707, so 0 to 100 yields about 70.7;
   * unlisted types stay linear.
   */
  private double applyEasing(double t) {

    if (reverseInput)
      t = 1 - t;

    double r = t;

    switch (easingType) {
      case 2:
        r = Math.sin(Math.PI * t / 2); // ease out
        break;
      case 3:
        r = Math.sin(Math.PI * t); // bell
        break;
      case 4:
        r = 0.5 + Math.sin(Math.PI * t - Math.PI / 2) / 2; // ease in&out
        break;
      case 5:
        r = t < 0.5 ? t * 2 : 2 - t * 2; // up&down
        break;
      case 6:
        // At t = 1, sin(6pi) is 0, so wiggle settles at the middle of the range.
        r = 0.5 + Math.sin(Math.PI * t * 6) * Math.exp(-2 * t) * .587; // wiggle
        break;
    }

    if (invertOutput) r = 1 - r;

    return r * (endValue - startValue) + startValue;
  }

  /**
   * Exceptions are ignored, leaving later fields at their defaults; lastValue starts equal to
   * startValue.
   */
  public void readData(DataInputStream in) {
    try {
      sendSteps = in.readBoolean();
      duration = in.readDouble();
      lastValue = startValue = in.readDouble();
      endValue = in.readDouble();
      easingType = in.readInt();
      invertOutput = in.readBoolean();
      reverseInput = in.readBoolean();
      triggerMode = in.readShort();
    }
    catch (Exception e) {
    }
  }

  /**
   * Includes from when it is an integer and excludes to: 1.2 to 3.7 sends 2 and 3, and 3.7 to 1.2
   * sends 3 and 2. Spans over 10000 send nothing.
   */
  private void sendCrossedIntegers(double from, double to) {

    if (Math.abs(from - to) > 10000)
      return;

    if (from <= to) {
      double n = Math.ceil(from);

      while (n < to) {
        sendNumber(n, 2);
        n++;
      }
    }
    else {
      double n = Math.floor(from);

      while (n > to) {
        sendNumber(n, 2);
        n--;
      }
    }
  }

  private void updateProgress(double progress) {

    boolean final_msg = false;

    if (progress > 1) {
      if (looping) {
        // E.g. progress 2.3 with loopCount 1 first emits the end value, resets lastValue to the
        // eased start, sets loopCount to 2 and continues at 0.3.
        int p = (int) progress;
        if (p > loopCount) {
          updateProgress(1);
          lastValue = applyEasing(0);
          loopCount = p;
        }
        progress = progress % 1;
      }
      else {
        // A finished single run clamps to 1, clears the run state and stops the ticks; the pulse
        // follows the last value.
        progress = 1;
        loopCount = 0;
        startTime = 0;
        pausedTime = 0;
        final_msg = true;
        _disableSysEv(0);       // turn the sysEv mechanism off
      }
    }

    double eased = applyEasing(progress);
    sendNumber(eased, 1);

    if (sendSteps)
      sendCrossedIntegers(lastValue, eased);

    lastValue = eased;

    if (final_msg)
      sendPulse(3);
  }

  /**
   * Resuming from pause shifts startTime by the paused span (paused at 5000, resumed at 7000, so
   * +2000) and keeps the old looping mode.
   */
  private void setRunning(boolean loop) {

    if (pausedTime > 0) {
      startTime += getCore().getPlayerTime() - pausedTime;
      pausedTime = 0;
    }
    else {

      looping = loop;

      startTime = getCore().getPlayerTime();

      lastValue = startValue;
      updateProgress(0);
      _enableSysEv(0);       // turn the sysEv mechanism on.
    }
  }

  public void processInportEvent(Wob sender, int inportNo) {

    if (inportNo == 1) { // start, run once
      // A start is ignored while running unpaused, but resumes a paused run.
      if (startTime != 0 && pausedTime == 0) return;
      setRunning(false);
    }

    else if (inportNo == 2) { // start, loop continuously
      if (startTime != 0 && pausedTime == 0) return;
      setRunning(true);
    }

    else if (inportNo == 3) { // reset
      // Stops the ticks without sending a value.
      _disableSysEv(0);       // turn the sysEv mechanism off.
      pausedTime = 0;
      startTime = 0;
      loopCount = 0;
    }

    else if (inportNo == 4) { // from
      lastValue = startValue = ((NumberWob) sender)._value;
    }

    else if (inportNo == 5) { // to
      endValue = ((NumberWob) sender)._value;
    }

    else if (inportNo == 6) { // duration
      duration = ((NumberWob) sender)._value * 1000;
    }

    else if (inportNo == 7) { // pause
      if (startTime != 0 && pausedTime == 0)
        pausedTime = getCore().getPlayerTime();
    }

    else if (inportNo == 8) { // reverse
      // Mirrors the elapsed time so the eased value continues smoothly. With startTime 1000, now
      // 1500 and duration 2000, startTime becomes 0: progress 0.75 reversed equals the previous
      // 0.25.
      reverseInput = !reverseInput;
      if (startTime != 0) {
        long currentPlayerTime = getCore().getPlayerTime();
        if (pausedTime != 0)
          currentPlayerTime = pausedTime;

        double time = currentPlayerTime - startTime;
        time = time % duration;
        time = startTime + duration - time;
        startTime -= time - currentPlayerTime;
      }
    }
  }
}
