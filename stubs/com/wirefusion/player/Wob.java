// Stand-in for the host player's wob base class: what the player calls on a wob, and what a wob
// calls on the player. Not the real player.
package com.wirefusion.player;

import java.awt.Component;
import java.awt.Event;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wobs.number.player.NumberWob;
import wobs.text.player.TextWob;

public class Wob extends Component {

  /** The wob's own images, handed to it by the player, by name. */
  public final Map<String, WfImage> resources = new HashMap<>();

  Player core;
  final BitSet sysEvents = new BitSet();
  private final List<Object[]> wires = new ArrayList<>(); // {outport, target wob, inport}
  private final Map<Integer, Wob> refs = new HashMap<>();
  private final TargetRectangle targetRectangle = new TargetRectangle();

  public Wob() {
  }

  protected Wob(Player core) {
    this.core = core;
  }

  // called by the player; wobs override them
  public void init() {
  }

  public void readData(DataInputStream in) {
  }

  public void processInportEvent(Wob source, int inportNo) {
  }

  public void prepareForSceneRender() {
  }

  public void _ancestorDeactivated() {
  }

  public int getMemoryUsage() {
    return 0;
  }

  public void printMemoryUsageInfo(PrintStream s) {
  }

  public void destroy() {
  }

  public void _handleSysEv(Event e) {
  }

  /** The image this wob hands on to wobs that keep a reference to it. */
  public WfImage _getImage() {
    return null;
  }

  // called by wobs
  public Player getCore() {
    return core;
  }

  public Component getAwtComponent() {
    return this;
  }

  public String _getPath() {
    return "/" + getName();
  }

  /** Wires this wob's outport to the inport of the target. */
  public void connect(int outport, Wob target, int inport) {
    wires.add(new Object[]{outport, target, inport});
  }

  public void send(Wob source, int outport) {
    for (Object[] wire : wires)
      if ((Integer) wire[0] == outport)
        ((Wob) wire[1]).processInportEvent(source, (Integer) wire[2]);
  }

  public void sendNumber(double value, int outport) {
    NumberWob number = new NumberWob();
    number._value = value;
    send(number, outport);
  }

  /** Sent as a NumberWob: 1 for true, 0 for false. */
  public void sendBoolean(boolean value, int outport) {
    sendNumber(value ? 1 : 0, outport);
  }

  public void sendText(String value, int outport) {
    TextWob text = new TextWob();
    text._value = value;
    send(text, outport);
  }

  public void sendPulse(int outport) {
    send(this, outport);
  }

  public void _addRef(int index, Wob wob) {
    refs.put(index, wob);
  }

  public WfImage _getImageRef(int index) {
    Wob wob = refs.get(index);
    return wob == null ? null : wob._getImage();
  }

  public WfImage _getWfImage(String name) {
    return resources.get(name);
  }

  public WfImage getResource(String name) {
    return resources.get(name);
  }

  public TargetRectangle _getTargetRectangle() {
    targetRectangle.setRect(getX(), getY(), getWidth(), getHeight());
    return targetRectangle;
  }

  /** Id 1: once when the scene starts; id 0: on every frame tick. */
  public void _enableSysEv(int id) {
    sysEvents.set(id);
  }

  public void _disableSysEv(int id) {
    sysEvents.clear(id);
  }
}
