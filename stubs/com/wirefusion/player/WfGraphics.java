// Stand-in for the host player's graphics: a java.awt.Graphics (forwarding to a Graphics2D) that also
// draws WfImages. Not the real player.
package com.wirefusion.player;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;

import javax.swing.DebugGraphics;

public class WfGraphics extends DebugGraphics {

  private final Graphics2D g2;

  public WfGraphics(Graphics2D g2) {
    super(g2);
    this.g2 = g2;
  }

  public void setAntiAliasing(boolean on) {
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                        on ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
  }

  public void drawWfImage(WfImage img, double dx1, double dy1, double dx2, double dy2,
                          int sx1, int sy1, int sx2, int sy2, int opacity) {
    Graphics2D g = withOpacity(opacity);
    g.drawImage(img.getImage(), (int) Math.round(dx1), (int) Math.round(dy1), (int) Math.round(dx2), (int) Math.round(dy2),
                sx1, sy1, sx2, sy2, null);
    g.dispose();
  }

  public void drawTiledWfImage(WfImage img, double x, double y, double width, double height, int opacity) {
    Graphics2D g = withOpacity(opacity);
    g.setPaint(new TexturePaint(img.getImage(), new Rectangle2D.Double(x, y, img.getWidth(), img.getHeight())));
    g.fill(new Rectangle2D.Double(x, y, width, height));
    g.dispose();
  }

  private Graphics2D withOpacity(int opacity) {
    Graphics2D g = (Graphics2D) g2.create();
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity / 100f));
    return g;
  }
}
