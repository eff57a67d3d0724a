// Stand-in for the host player's tools.
package com.wirefusion.player;

public class PlayerTools {

  /** The value with all but the first decimals cut off (not rounded). */
  public static double cutDecimals(double value, int decimals) {
    double scale = Math.pow(10, decimals);
    return (long) (value * scale) / scale;
  }
}
