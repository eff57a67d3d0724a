// Stand-in for the wflet toolkit's proxy: a toolkit that draws for, and takes input from, another AWT component.
package wflet;

import java.awt.Component;

public interface ComponentProxy {

  void setComponentInterface(ComponentInterface owner, Component awtComponent);

  void setBounds(int x, int y, int width, int height);
}
