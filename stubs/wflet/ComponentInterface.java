// Stand-in for the wflet toolkit's callback interface: what the toolkit calls on the wob it draws for.
package wflet;

public interface ComponentInterface {

  /** Has the wob's events of these kinds (AWTEvent masks) delivered to it, so that it hands them on. */
  void publicEnableEvents(long eventMask);
}
