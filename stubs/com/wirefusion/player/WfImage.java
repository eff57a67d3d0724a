// Stand-in for the host player's bitmap: ARGB pixels that the wobs read and write live.
package com.wirefusion.player;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class WfImage {

  private final BufferedImage image;
  private boolean pixelsInitiated;

  public WfImage(int width, int height, Player core, int type) {
    image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
  }

  public int getWidth() {
    return image.getWidth();
  }

  public int getHeight() {
    return image.getHeight();
  }

  public BufferedImage getImage() {
    return image;
  }

  public int[] getPixels() {
    pixelsInitiated = true;
    return ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
  }

  public int getMemoryUsage() {
    return getWidth() * getHeight() * 4;
  }

  public boolean _pixelsInitiated() {
    return pixelsInitiated;
  }

  /** Sets each pixel's alpha to the blue of the mask's pixel at the same place (the mask scaled to fit). */
  public void setAlphaFromBlueMask(WfImage mask) {
    int[] p = getPixels();
    int[] m = mask.getPixels();
    int w = getWidth(), h = getHeight(), mw = mask.getWidth(), mh = mask.getHeight();
    for (int y = 0; y < h; y++)
      for (int x = 0; x < w; x++) {
        int i = y * w + x;
        p[i] = (p[i] & 0xFFFFFF) | (m[y * mh / h * mw + x * mw / w] & 0xFF) << 24;
      }
  }

  public void _fill(int argb) {
    java.util.Arrays.fill(getPixels(), argb);
  }

  public WfGraphics _getGraphics() {
    pixelsInitiated = true;
    return new WfGraphics(image.createGraphics());
  }
}
