/*
 * Draws one bitmap inside the wob's target rectangle and loads it lazily on first paint. The
 * bitmap comes from the resource manager when a configured core property holds a value, and from
 * the wob's own image otherwise. prepareForSceneRender watches that property and clears the cached
 * image, so the next paint reloads it. paint places the bitmap in one of four modes chosen by
 * applyMethod: fit, stretch, clip or tiled. It also applies an alpha/blue mask wired on inport 2.
 * Inport 1 sets the rotation in degrees, and inport 3 renders a snapshot that is sent as a scene
 * on outport 1.
 */
package wobs.image.player;

import com.wirefusion.player.PlayerTools;
import com.wirefusion.player.WfGraphics;
import com.wirefusion.player.WfImage;
import com.wirefusion.player.Wob;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.PrintStream;

import wobs.number.player.NumberWob;
import wobs.scene.player.SceneWob;

public class ImageWob extends Wob {

  /**
   * Cached bitmap. Null means it is not yet loaded or has been invalidated, and paint and the
   * snapshot inport then call cip to load it.
   */
  private WfImage image;
  private int imageWidth;
  private int imageHeight;
  /**
   * Set by readData; when true, cip rewrites the pixel values after loading.
   */
  private boolean alphaAsGray;
  private boolean antiAlias = true;
  public String externalImageName;
  /**
   * 0 fits with preserved aspect, 1 stretches, 2 clips at native size, 3 tiles; any other value
   * draws like stretch.
   */
  public int applyMethod;
  /**
   * Empty means the property lookup is skipped in both prepareForSceneRender and cip.
   */
  private String propertyName;

  /**
   * Reused for the source region on each paint; clip mode replaces it with a new instance.
   */
  private Rectangle sourceRect = new Rectangle();

  /**
   * Destination as x, y, width, height, refilled on every paint.
   */
  double destCoords[] = new double[4];

  public void init() {
  }

  public void _ancestorDeactivated() {
    super._ancestorDeactivated();
  }

  /**
   * Counts only the cached bitmap, so the result is 0 until the image is loaded.
   */
  public int getMemoryUsage() {
    int r = 0;
    if (image != null) r += image.getMemoryUsage();
    return r;
  }

  public void printMemoryUsageInfo(PrintStream s) {

    StringBuffer tail = new StringBuffer();

    // Divides by 1024 squared, so a usage of 2097152 prints as 2.
    if (image != null)
      tail.append(PlayerTools.cutDecimals(image.getMemoryUsage() / (1024.0 * 1024.0), 3));

    s.println(xorText("") + tail + xorText(""));

  }

  public void prepareForSceneRender() {
    super.prepareForSceneRender();
    // A null property value keeps the current image; only a different non-null value forces a
    // reload.
    if (!propertyName.equals("")) {
      String propVal = (String) getCore().getProperty(propertyName);
      if (propVal != null) {
        if (!propVal.equals(externalImageName)) {
          // need to reload the bitmap, but let's not do it now, to avoid freezing.
          // the actual loading will be done in paint().
          externalImageName = propVal;
          image = null;
          repaint();
        }
      }
    }
  }

  /**
   * Loads the bitmap with the core paused, and releases the pause on both the success path and the
   * null-image path.
   */
  public void cip() {

    getCore()._pause(true);

    // Both a property name and a non-null value are required to use the external image name;
    // otherwise the wob's own image is used.
    boolean fromProperty = (!propertyName.equals("") && getCore().getProperty(propertyName) != null);

    if (fromProperty)
      image = getCore()._getResourceManager().getWFImage(xorText("") + externalImageName);
    else
      image = _getWfImage("");

    if (image == null) { getCore()._pause(false); return; }

    imageWidth = image.getWidth();
    imageHeight = image.getHeight();

    if (alphaAsGray) {
      int p[] = image.getPixels();
      for (int i = 0; i < p.length; i++) {
        // Moves the alpha byte into the lowest (blue) byte and forces alpha to 255, zeroing red
        // and green; e.g. 0x80123456 becomes 0xFF000080. This rewrites the array returned by
        // getPixels.
        p[i] = (p[i] >>> 24) | 255 << 24;
      }
    }

    getCore()._pause(false);

  }

  public void paint(Graphics g) {

    WfGraphics wfG = (WfGraphics) g;

    if (image == null)
      cip();

    if (image == null)
      return;

    // initial values
    destCoords[0] = 0.0;
    destCoords[1] = 0.0;
    destCoords[2] = _getTargetRectangle().getWidth();
    destCoords[3] = _getTargetRectangle().getHeight();

    sourceRect.setBounds(0, 0, imageWidth, imageHeight);

    if (applyMethod == 0) {

      // fit in wob

      if (imageWidth * getBounds().height >= imageHeight * getBounds().width) {
        double scale = _getTargetRectangle().getWidth() / imageWidth;
        // Keeps the drawn size at least one unit for very thin images.
        double height = Math.max(1.0, imageHeight * scale);
        destCoords[1] = (_getTargetRectangle().getHeight() - height) / 2;
        destCoords[3] = height;
      }
      else {
        double scale = _getTargetRectangle().getHeight() / imageHeight;
        double width = Math.max(1.0, imageWidth * scale);
        destCoords[0] = (_getTargetRectangle().getWidth() - width) / 2;
        destCoords[2] = width;
      }
    }
    else if (applyMethod == 1) {

      // stretch to fill

    }
    else if (applyMethod == 2) {

      // clip

      sourceRect = new Rectangle(0, 0,
                                 Math.min(getBounds().width, imageWidth), Math.min(getBounds().height, imageHeight));
      destCoords[2] = sourceRect.width;
      destCoords[3] = sourceRect.height;

      if (getBounds().width < imageWidth)
        sourceRect.x = (imageWidth - getBounds().width) / 2;
      else
        destCoords[0] += (getBounds().width - imageWidth) / 2;

      if (getBounds().height < imageHeight)
        sourceRect.y = (imageHeight - getBounds().height) / 2;
      else
        destCoords[1] += (getBounds().height - imageHeight) / 2;
    }

    // Reference 0 is the mask stored by inport 2.
    WfImage alphaBlueMask = _getImageRef(0);

    wfG.setAntiAliasing(antiAlias);

    // The mask is applied only once its pixels exist, and it is reapplied on every paint.
    if (alphaBlueMask != null && alphaBlueMask._pixelsInitiated())
      image.setAlphaFromBlueMask(alphaBlueMask);

    // Tiled mode ignores destCoords and sourceRect and covers the full bounds.
    if (applyMethod == 3) // tiled

      wfG.drawTiledWfImage(image, 0.0, 0.0, getBounds().width, getBounds().height, 100);

    else

      wfG.drawWfImage(image,
                      destCoords[0], destCoords[1], destCoords[0] + destCoords[2], destCoords[1] + destCoords[3],
                      sourceRect.x, sourceRect.y, sourceRect.x + sourceRect.width, sourceRect.y + sourceRect.height,
                      100);
  }

  public void processInportEvent(Wob source, int inportNo) {

    super.processInportEvent(source, inportNo);

    if (inportNo == 1) {
      // Converts degrees to radians and negates them, matching the conversion in readData.
      double angle = -(((NumberWob) source)._value * Math.PI / 180);

      if (angle != _getTargetRectangle().getAngle()) {
        // Repainting before and after the angle change refreshes both the old and the new rotated
        // area.
        repaint();  // paint old rect
        _getTargetRectangle().setAngle(angle);
        repaint();  // paint new rect
      }
    }

    else if (inportNo == 2) { // alpha/blue mask
      _addRef(0, source);
      repaint();
    }

    else if (inportNo == 3) { // snapshot

      if (image == null)
        cip();

      if (image != null) {
        // Paints into an opaque black bitmap of the wob's size and sends it as a scene. This
        // happens only when an image could be loaded.
        WfImage bmp = new WfImage(getSize().width, getSize().height, getCore(), 1);
        bmp._fill(0xFF000000);
        paint(bmp._getGraphics());

        SceneWob s = new SceneWob(getCore(), bmp);
        s.setName(xorText(""));
        s._setOriginInfo(_getPath());

        send(s, 1);
      }
    }
  }

  /**
   * Field order must match the writer: apply method byte, two flags, property name, then the angle
   * as a float in degrees. On an exception the trace is printed and the fields not yet read keep
   * their defaults.
   */
  public void readData(DataInputStream in) {
    try {

      applyMethod = in.read();
      alphaAsGray = in.readBoolean();
      antiAlias = in.readBoolean();

      propertyName = in.readUTF();

      double angle = in.readFloat();
      _getTargetRectangle().setAngle(-angle * Math.PI / 180);


    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * XORs each character with pattern[i % 5], so applying it twice returns the input.
   */
  private static String xorText(String inText) {

    // XOR with a repeating five-value key.

    char[] outText = inText.toCharArray();
    int len = outText.length;

    int key = 0;
    char c;
    final int[] pattern = {5, 38, 34, 90, 27};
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
