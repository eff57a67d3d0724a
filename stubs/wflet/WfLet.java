// Stand-in for the wflet GUI toolkit: it keeps a tree of components, each with its class name and its
// properties by kind and key (exactly as given), paints each one as a box with its colour, icon and text,
// and moves the focus to the component that is pressed or asked for. Layout: a child fills its parent.
// Not the real toolkit: its widgets, layout and key handling are left out.
package wflet;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WfLet {

  private static class Item {
    final String className;
    final Map<String, Object> properties = new LinkedHashMap<>(); // by "kind/key"
    final List<Item> children = new ArrayList<>();
    Item parent;

    Item(String className) {
      this.className = className;
    }

    /** The first property of that kind, whatever its key. */
    Object any(String kind) {
      for (Map.Entry<String, Object> p : properties.entrySet())
        if (p.getKey().startsWith(kind + "/"))
          return p.getValue();
      return null;
    }
  }

  private Component awtComponent;
  private Item root;
  private Item focus;
  private int width;
  private int height;
  private Color background;
  private Color foreground;
  private Color focusColor;
  private Color bgTransparencyColor;

  public static Object create(String className) {
    return new Item(className);
  }

  public void setComponentInterface(ComponentInterface owner, Component awtComponent) {
    this.awtComponent = awtComponent;
    owner.publicEnableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
  }

  public void setBounds(int x, int y, int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void initThinlet() {
    setColors(230, 230, 230, 0, 0, 0, 0, 0, 255);
  }

  /** Background, text, and focus colour. */
  public void setColors(int r3, int g3, int b3, int r2, int g2, int b2, int r, int g, int b) {
    background = new Color(r3, g3, b3);
    foreground = new Color(r2, g2, b2);
    focusColor = new Color(r, g, b);
  }

  /** The toolkit's own background is then left unpainted. */
  public void setBgTransparencyColor(Color color) {
    bgTransparencyColor = color;
  }

  public void add(Object component) {
    root = (Item) component;
  }

  public void add(Object parent, Object component) {
    ((Item) component).parent = (Item) parent;
    ((Item) parent).children.add((Item) component);
  }

  public void setString(Object component, String key, String value) {
    ((Item) component).properties.put("string/" + key, value);
  }

  public String getString(Object component, String key) {
    return (String) ((Item) component).properties.get("string/" + key);
  }

  public void setBoolean(Object component, String key, boolean value) {
    ((Item) component).properties.put("boolean/" + key, value);
  }

  public boolean getBoolean(Object component, String key) {
    return Boolean.TRUE.equals(((Item) component).properties.get("boolean/" + key));
  }

  public void setInteger(Object component, String key, int value) {
    ((Item) component).properties.put("integer/" + key, value);
  }

  public void setChoice(Object component, String key, String value) {
    ((Item) component).properties.put("choice/" + key, value);
  }

  public void setIcon(Object component, String key, Image icon) {
    ((Item) component).properties.put("icon/" + key, icon);
  }

  public void setColor(Object component, String key, Color color) {
    ((Item) component).properties.put("color/" + key, color);
  }

  /** Where the component is, in the coordinates of the AWT component drawn for; null when not in the tree. */
  public Rectangle getBounds(Object component) {
    Item item = (Item) component;
    if (item == root)
      return new Rectangle(0, 0, width, height);
    return item.parent == null ? null : getBounds(item.parent);
  }

  public void paint(Graphics g) {
    if (bgTransparencyColor == null) {
      g.setColor(background);
      g.fillRect(0, 0, width, height);
    }
    if (root != null)
      paint(g, root);
  }

  private void paint(Graphics g, Item item) {
    Rectangle r = getBounds(item);
    Color color = (Color) item.any("color");
    if (color != null) {
      g.setColor(color);
      g.fillRect(r.x, r.y, r.width, r.height);
    }
    int x = r.x + 2;
    Image icon = (Image) item.any("icon");
    if (icon != null) {
      g.drawImage(icon, x, r.y + (r.height - icon.getHeight(null)) / 2, null);
      x += icon.getWidth(null) + 2;
    }
    String text = (String) item.any("string");
    if (text != null) {
      g.setColor(Boolean.FALSE.equals(item.any("boolean")) ? Color.GRAY : foreground);
      FontMetrics m = g.getFontMetrics();
      g.drawString(text, x, r.y + (r.height + m.getAscent() - m.getDescent()) / 2);
    }
    if (item == focus) {
      g.setColor(focusColor);
      g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
    }
    for (Item child : item.children)
      paint(g, child);
  }

  /** A mouse press focuses the component under it; losing the AWT focus loses it. */
  public void processEvent(AWTEvent e) {
    if (e.getID() == MouseEvent.MOUSE_PRESSED && root != null) {
      Point p = ((MouseEvent) e).getPoint();
      if (getBounds(root).contains(p)) {
        requestFocus(itemAt(root, p));
        awtComponent.requestFocus();
      }
    }
    else if (e.getID() == FocusEvent.FOCUS_LOST)
      requestFocus(null);
  }

  private Item itemAt(Item item, Point p) {
    for (Item child : item.children)
      if (getBounds(child).contains(p))
        return itemAt(child, p);
    return item;
  }

  public void requestFocus(Object component) {
    focus = (Item) component;
    awtComponent.repaint();
  }

  public boolean isFocusable() {
    return root != null;
  }

  public void destroy() {
    root = null;
    focus = null;
  }
}
