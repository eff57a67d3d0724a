// Stand-in for the host player: it loads wobs (settings through readData, bounds, init), holds them as
// its children, runs the clock, the start event and the frame ticks, and paints each wob turned by its
// target rectangle's angle. open() shows it in a window, where AWT delivers input to the wobs.
// Not the real player: scene files, rendering engine and the rest of the host are left out.
package com.wirefusion.player;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Timer;

public class Player extends Container {

  /** The player properties that wobs read by name. */
  public final Map<String, Object> properties = new HashMap<>();

  private long time = 1; // ms; never 0 while the scene runs
  private boolean paused;

  public Object getProperty(String name) {
    return properties.get(name);
  }

  public long getPlayerTime() {
    return time;
  }

  public void _pause(boolean pause) {
    paused = pause;
  }

  public Player _getResourceManager() {
    return this;
  }

  /** The image file of that name, or null when it can't be read. */
  public WfImage getWFImage(String name) {
    try {
      BufferedImage file = ImageIO.read(new File(name));
      if (file == null)
        return null;
      WfImage image = new WfImage(file.getWidth(), file.getHeight(), this, 1);
      image._getGraphics().drawImage(file, 0, 0, null);
      return image;
    }
    catch (IOException e) {
      return null;
    }
  }

  /**
   * Feeds the wob its settings (each value written by its type, as DataOutputStream writes it),
   * places it, adds it to the scene and calls init().
   */
  public <W extends Wob> W load(W wob, int x, int y, int width, int height, Object... settings) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    for (Object value : settings) {
      if (value instanceof Boolean) out.writeBoolean((Boolean) value);
      else if (value instanceof String) out.writeUTF((String) value);
      else if (value instanceof Byte) out.writeByte((Byte) value);
      else if (value instanceof Short) out.writeShort((Short) value);
      else if (value instanceof Integer) out.writeInt((Integer) value);
      else if (value instanceof Float) out.writeFloat((Float) value);
      else out.writeDouble((Double) value);
    }
    wob.core = this;
    wob.setName(wob.getClass().getSimpleName() + getComponentCount());
    wob.readData(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    wob.setBounds(x, y, width, height);
    add(wob);
    wob.init();
    return wob;
  }

  /** The start event, once, to the wobs that enabled it. */
  public void start() {
    for (Component c : getComponents())
      if (((Wob) c).sysEvents.get(1))
        ((Wob) c)._handleSysEv(new Event(c, 1, null));
  }

  /** One frame: the clock moves on (unless paused), the wobs prepare, tick and are painted. */
  public void tick(long elapsed) {
    if (!paused)
      time += elapsed;
    for (Component c : getComponents())
      ((Wob) c).prepareForSceneRender();
    for (Component c : getComponents())
      if (((Wob) c).sysEvents.get(0))
        ((Wob) c)._handleSysEv(new Event(c, 0, null));
    repaint();
  }

  /** The scene as painted now. */
  public BufferedImage render() {
    BufferedImage frame = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = frame.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, getWidth(), getHeight());
    for (Component c : getComponents()) {
      Graphics2D wobG = (Graphics2D) g.create();
      wobG.translate(c.getX(), c.getY());
      wobG.rotate(((Wob) c)._getTargetRectangle().getAngle(), c.getWidth() / 2.0, c.getHeight() / 2.0);
      wobG.clipRect(0, 0, c.getWidth(), c.getHeight());
      c.paint(new WfGraphics(wobG));
      wobG.dispose();
    }
    g.dispose();
    return frame;
  }

  public void paint(Graphics g) {
    g.drawImage(render(), 0, 0, null);
  }

  /** Reports each wob's memory and destroys it. */
  public void close() {
    for (Component c : getComponents()) {
      Wob wob = (Wob) c;
      System.out.println(wob._getPath() + ": " + wob.getMemoryUsage() + " bytes");
      wob.printMemoryUsageInfo(System.out);
      wob.destroy();
    }
  }

  /** Shows the scene in a window at its size, starts it and runs a frame every 30 ms until it closes. */
  public void open(String title) {
    Frame window = new Frame(title) {
      public void update(Graphics g) {
        paint(g);
      }
    };
    long[] last = {System.currentTimeMillis()};
    Timer frames = new Timer(30, e -> {
      long now = System.currentTimeMillis();
      tick(now - last[0]);
      last[0] = now;
    });
    window.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        frames.stop();
        close();
        window.dispose();
      }
    });
    setPreferredSize(getSize());
    window.add(this);
    window.pack();
    start();
    window.setVisible(true);
    frames.start();
  }
}
