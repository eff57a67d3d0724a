// Stand-in for the host player's target rectangle: where a wob is painted, and its angle in radians.
package com.wirefusion.player;

import java.awt.geom.Rectangle2D;

public class TargetRectangle extends Rectangle2D.Double {

  private double angle;

  public double getAngle() {
    return angle;
  }

  public void setAngle(double angle) {
    this.angle = angle;
  }
}
