/*
 * Wraps one widget of a WfLet toolkit as a wob. readData reads the submit data, the widget type
 * name and a series of use-flag/value pairs. init(WfLet) then creates the widget and applies only
 * the flagged values. A standalone widget gets its own WfLet with a root; otherwise it uses a
 * WfLet supplied by a container. Inports 20 to 24 enable or disable the widget, set its text, or
 * send its text or boolean back out. Painting, events, hit testing and focus are handed to the
 * WfLet.
 */
package wobs.tcomponent.player;

import com.wirefusion.player.WfGraphics;
import com.wirefusion.player.Wob;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.io.DataInputStream;
import java.util.Properties;

import wflet.ComponentInterface;
import wflet.WfLet;

import wobs.text.player.TextWob;

public class TComponentWob extends Wob implements ComponentInterface {

  /**
   * Null until init(WfLet) runs; the inport, event and focus handlers check this.
   */
  protected WfLet thinlet;
  /**
   * Widget handle from WfLet.create, passed to every WfLet getter and setter.
   */
  protected Object component;

  private String componentName;
  private boolean iconPresent;

  /**
   * Set only in standalone mode.
   */
  private Object rootComponent = null;

  /**
   * Empty strings read from the data are stored as null.
   */
  protected String submitName;
  protected String submitValue;

  protected String text;
  protected boolean checked;

  private int intValue;
  private int intValue2;

  private boolean boolValue2;
  private boolean transparentBackground;
  private boolean enabled;
  protected boolean boolValue3;
  protected String stringValue;

  private String choice1;
  private String choice2;

  protected int intValue3;
  protected int intValue4;
  protected int intValue5;
  protected String choice3;


  // these determine which properties are applied to the component
  private boolean useIcon = false;
  private boolean useText = false;
  private boolean useChecked = false;
  private boolean useIntValue = false;
  private boolean useIntValue2 = false;

  private boolean useBoolValue2 = false;
  private boolean useBoolValue3 = false;
  private boolean useStringValue = false;

  private boolean useIntValue3 = false;
  private boolean useIntValue4 = false;
  private boolean useIntValue5 = false;
  private boolean useChoice3 = false;


  /**
   * Has no effect until a WfLet exists.
   */
  public void setColors(int r3, int g3, int b3,
                        int r2, int g2, int b2,
                        int r, int g, int b)
  {
    if (thinlet != null)
      thinlet.setColors(r3, g3, b3, r2, g2, b2, r, g, b);
  }

  public Properties getSubmitProperties() {
    return null;
  }

  public String getSubmitName() {
    return submitName;
  }

  /**
   * Returns a one-element array, or null when no submit value was read.
   */
  public String[] getSubmitValues() {

    if (submitValue != null)
      return new String[]{submitValue};

    return null;
  }

  /**
   * Needs readData first, since it reads componentName and the use flags. An empty componentName
   * makes the standalone root itself the widget.
   */
  public void init(WfLet passedThinlet) {

    if (passedThinlet == null) {

      // for standalone components which have no related container
      thinlet = new WfLet();
      thinlet.setComponentInterface(this, getAwtComponent());
      thinlet.initThinlet();

      if (transparentBackground)
        thinlet.setBgTransparencyColor(new Color(1));

      rootComponent = WfLet.create(xorText(""));
      thinlet.add(rootComponent);
      if (componentName.equals(""))
        component = rootComponent; // the root itself is the component
      else
        component = WfLet.create(componentName);
    }

    else {
      // for components which have a related container,
      // ie, the container supplies the root
      thinlet = passedThinlet;
      component = WfLet.create(componentName);
    }

    // now set property values from wirefusion

    if (useText)
      thinlet.setString(component, xorText(""), text);

    if (useChecked)
      thinlet.setBoolean(component, xorText(""), checked);

    if (useIntValue)
      thinlet.setInteger(component, xorText(""), intValue);

    if (useIntValue2)
      thinlet.setInteger(component, xorText(""), intValue2);

    if (useBoolValue2)
      thinlet.setBoolean(component, xorText(""), boolValue2);

    if (useBoolValue3)
      thinlet.setBoolean(component, xorText(""), boolValue3);

    // An empty string value is never applied.
    if (useStringValue && !stringValue.equals(""))
      thinlet.setString(component, xorText(""), stringValue);

    // The icon needs both flags, and its image comes from the wob's resources.
    if (useIcon && iconPresent)
      thinlet.setIcon(component, xorText(""), getResource(xorText("")).getImage());

    if (useIntValue3)
      thinlet.setInteger(component, xorText(""), intValue3);

    if (useIntValue4)
      thinlet.setInteger(component, xorText(""), intValue4);

    if (useIntValue5)
      thinlet.setInteger(component, xorText(""), intValue5);

    if (useChoice3)
      thinlet.setChoice(component, xorText(""), choice3);



    // The widget is attached to the root only in standalone mode, and only after its properties
    // are set.
    if (passedThinlet == null)
      if (component != rootComponent)
        thinlet.add(rootComponent, component);

    // Failures from these two setters are ignored, so the enabled state below is still applied.
    try {
      thinlet.setInteger(component, xorText(""), 1);
      thinlet.setInteger(component, xorText(""), 1);
    }
    catch (Exception e) {
    }    // ignore

    thinlet.setBoolean(component, xorText(""), enabled);

    // Choice failures are ignored in the same way.
    try {
      thinlet.setChoice(component, xorText(""), choice1);
      thinlet.setChoice(component, xorText(""), choice2);
    }
    catch (Exception e) {
    }

  }

  public Object getComponent() {
    return component;
  }

  /**
   * Always takes the standalone path, then sizes the WfLet to the wob's bounds.
   */
  public void init() {
    init(null);

    thinlet.setBounds(getBounds().x, getBounds().y, getBounds().width, getBounds().height);
  }

  public void destroy() {
    thinlet.destroy();
  }

  public WfLet getThinlet() {
    return thinlet;
  }

  public void processInportEvent(Wob peer, int inportNo) {

    // The flag is stored even before init, so init applies it later; a live widget is updated and
    // repainted at once.
    if (inportNo == 20) { // enable
      enabled = true;
      if (thinlet != null) {
        thinlet.setBoolean(component, xorText(""), true);
        repaint();
      }

    }

    else if (inportNo == 21) { // disable
      enabled = false;
      if (thinlet != null) {
        thinlet.setBoolean(component, xorText(""), false);
        repaint();
      }

    }

    else if (inportNo == 22) { // set text
      // Cached in text, but init reapplies it only when useText is set.
      text = ((TextWob) peer).getValue();

      if (thinlet != null) {
        thinlet.setString(component, xorText(""), text);
        repaint();
      }
    }

    else if (inportNo == 23) { // get text


      // Replies on outport 23 with the widget's current string; nothing is sent before init.
      if (thinlet != null)
        sendText(thinlet.getString(component, xorText("")), 23);
    }

    else if (inportNo == 24) { // get value
      // Replies with the widget's boolean on outport 24.
      if (thinlet != null)
        sendBoolean(thinlet.getBoolean(component, xorText("")), 24);

    }

    super.processInportEvent(peer, inportNo);

  }

  /**
   * Field order must match the writer. On an exception the trace is printed and later fields keep
   * their defaults.
   */
  public void readData(DataInputStream in) {
    try {
      submitName = in.readUTF();
      if (submitName.equals(""))
        submitName = null;
      submitValue = in.readUTF();
      if (submitValue.equals(""))
        submitValue = null;

      componentName = in.readUTF();

      useIcon = in.readBoolean();

      useText = in.readBoolean();
      text = in.readUTF();

      useChecked = in.readBoolean();
      checked = in.readBoolean();

      useIntValue = in.readBoolean();
      intValue = in.readInt();

      useIntValue2 = in.readBoolean();
      intValue2 = in.readInt();

      useBoolValue2 = in.readBoolean();
      boolValue2 = in.readBoolean();

      iconPresent = in.readBoolean();

      transparentBackground = in.readBoolean();
      enabled = in.readBoolean();


      useBoolValue3 = in.readBoolean();
      boolValue3 = in.readBoolean();


      useStringValue = in.readBoolean();
      stringValue = in.readUTF();

      choice1 = in.readUTF();
      choice2 = in.readUTF();


      useIntValue3 = in.readBoolean();
      intValue3 = in.readInt();

      useIntValue4 = in.readBoolean();
      intValue4 = in.readInt();

      useIntValue5 = in.readBoolean();
      intValue5 = in.readInt();

      useChoice3 = in.readBoolean();
      choice3 = in.readUTF();


    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Turns antialiasing off before delegating; g must be a WfGraphics.
   */
  public void paint(Graphics g) {

    ((WfGraphics) g).setAntiAliasing(false);

    thinlet.paint(g);
  }

  public Image getImage(String log) {
    return null;
  }

  public void processEvent(AWTEvent e) {

    super.processEvent(e);

    // Focus gained by the wob is passed to the widget; isFocusable already returns false when no
    // WfLet exists.
    if (isFocusable() && e instanceof FocusEvent) {
      if (e.getID() == FocusEvent.FOCUS_GAINED)
        thinlet.requestFocus(component);
    }

    if (thinlet != null)
      thinlet.processEvent(e);
  }

  /**
   * Hit testing uses the widget's bounds from the WfLet, and returns false before init or when
   * those bounds are null.
   */
  public boolean contains(int x, int y) {

    if (thinlet != null && thinlet.getBounds(component) != null)
      return thinlet.getBounds(component).contains(x, y);

    return false;
  }

  /**
   * Returns true regardless of the enabled field, which is applied to the widget through the WfLet
   * instead.
   */
  public boolean isEnabled() {
    return true;
  }

  public boolean isFocusable() {
    if (thinlet != null)
      return thinlet.isFocusable();

    return false;
  }

  /**
   * Public wrapper around the protected enableEvents.
   */
  public void publicEnableEvents(long eventMask) {
    enableEvents(eventMask);
  }


  /**
   * Same position-cycled XOR scheme as in the image wob, but with different key values.
   */
  private static String xorText(String inText) {

    // XOR with a repeating five-value key.

    char[] outText = inText.toCharArray();
    int len = outText.length;

    int key = 0;
    char c;
    final int[] pattern = {97, 44, 56, 4, 43};
    for (int i = 0; i < len; i++) {
      c = outText[i];
      switch (i % pattern.length) {
        case 0:
          key = pattern[0];
          break;
        case 1:
          key = pattern[1];
          break;
        case 2:
          key = pattern[2];
          break;
        case 3:
          key = pattern[3];
          break;
        default:
          key = pattern[4];
          break;
      }
      outText[i] = (char) (c ^ key);
    }
    return new String(outText);
  }

}
