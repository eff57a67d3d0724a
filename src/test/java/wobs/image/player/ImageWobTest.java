/*
 * Tests ImageWob by loading it into a stub Player, giving it an image under the resource name "",
 * rendering a frame and checking the colours at chosen points. Where nothing is drawn, the
 * player's white background shows. A plain sender wob drives the inports.
 */
package wobs.image.player;

import static org.junit.Assert.assertEquals;

import com.wirefusion.player.Player;
import com.wirefusion.player.WfImage;
import com.wirefusion.player.Wob;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wobs.scene.player.SceneWob;

public class ImageWobTest {

  /**
   * 24-bit RGB, compared with frame pixels that at() has masked to their colour bits.
   */
  static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, YELLOW = 0xFFFF00, WHITE = 0xFFFFFF;

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final Player player = new Player();
  /**
   * Its outports are wired to the inports of the wob under test.
   */
  private final Wob sender = new Wob();

  /** An opaque image in four quarters: red, green above; blue, yellow below. */
  static WfImage quarters(int width, int height) {
    WfImage image = new WfImage(width, height, null, 1);
    int[] p = image.getPixels();
    int[] colors = {RED, GREEN, BLUE, YELLOW};
    // Pixel i sits at column i % width and row i / width; the left half adds 0 and the right 1,
    // the top adds 0 and the bottom 2. For width 40, i = 25 is column 25 of row 0, so it is green.
    for (int i = 0; i < p.length; i++)
      p[i] = 0xFF000000 | colors[(i % width < width / 2 ? 0 : 1) + (i / width < height / 2 ? 0 : 2)];
    return image;
  }

  private ImageWob load(int method, boolean alphaAsGray, String property, float angle, WfImage image, int x, int size)
      throws Exception {
    player.setSize(100, 100);
    // Settings in readData's order: apply method byte, alpha as gray, anti-aliasing off, property
    // name, angle; the wob is a size-by-size square at (x, 0).
    ImageWob wob = player.load(new ImageWob(), x, 0, size, size, (byte) method, alphaAsGray, false, property, angle);
    wob.resources.put("", image);
    return wob;
  }

  private static int at(BufferedImage frame, int x, int y) {
    return frame.getRGB(x, y) & 0xFFFFFF;
  }

  @Test
  public void fitCentresAndKeepsTheAspect() throws Exception {
    // A 40 by 20 image in a 40 by 40 wob scales to 40 by 20 in rows 10 to 29; a 20 by 40 image at
    // x 50 fills x 60 to 79.
    load(0, false, "", 0, quarters(40, 20), 0, 40);
    load(0, false, "", 0, quarters(20, 40), 50, 40);
    BufferedImage frame = player.render();
    assertEquals(WHITE, at(frame, 5, 5));   // wide: above the image
    assertEquals(RED, at(frame, 5, 15));
    assertEquals(YELLOW, at(frame, 35, 25));
    assertEquals(WHITE, at(frame, 55, 35)); // tall: left of the image
    assertEquals(RED, at(frame, 65, 5));
    assertEquals(YELLOW, at(frame, 75, 35));
  }

  @Test
  public void stretchFillsAndTileRepeats() throws Exception {
    load(1, false, "", 0, quarters(40, 20), 0, 40);
    // The 20 by 20 tile repeats every 20 pixels, so local (25, 5) is the second tile's red and
    // local (35, 35) the fourth tile's yellow.
    load(3, false, "", 0, quarters(20, 20), 50, 40);
    BufferedImage frame = player.render();
    assertEquals(RED, at(frame, 5, 5));
    assertEquals(YELLOW, at(frame, 35, 35));
    assertEquals(RED, at(frame, 75, 5));
    assertEquals(YELLOW, at(frame, 85, 35));
  }

  @Test
  public void clipCentresWithoutScaling() throws Exception {
    // The 40 by 40 image's middle 20 by 20 spans image pixels 10 to 29, so local (0, 0) is red and
    // (19, 19) yellow.
    load(2, false, "", 0, quarters(40, 40), 0, 20);  // wob smaller: the image's middle
    // The 20 by 20 image sits at local 10 to 29 in the 40 by 40 wob: local (5, 5) stays white,
    // local (10, 10) is red.
    load(2, false, "", 0, quarters(20, 20), 40, 40); // wob larger: the image in the middle
    BufferedImage frame = player.render();
    assertEquals(RED, at(frame, 0, 0));
    assertEquals(YELLOW, at(frame, 19, 19));
    assertEquals(WHITE, at(frame, 45, 5));
    assertEquals(RED, at(frame, 50, 10));
    assertEquals(YELLOW, at(frame, 69, 29));
  }

  @Test
  public void alphaAsGrayMovesTheAlphaIntoThePixel() throws Exception {
    WfImage image = new WfImage(10, 10, null, 1);
    // Half-transparent red: alpha 0x80, which appears as the blue byte 0x80 when alpha as gray is
    // on.
    image._fill(0x80FF0000);
    load(1, true, "", 0, image, 0, 10);
    assertEquals(0x000080, at(player.render(), 5, 5));
  }

  private String png(int rgb) throws Exception {
    // A 4 by 4 opaque file in the temporary folder, which the rule removes after each test.
    WfImage image = new WfImage(4, 4, null, 1);
    image._fill(0xFF000000 | rgb);
    File file = folder.newFile();
    ImageIO.write(image.getImage(), "png", file);
    return file.getPath();
  }

  @Test
  public void showsTheImageFileThatAPropertyNames() throws Exception {
    load(1, false, "photo", 0, quarters(10, 10), 0, 10);
    player.properties.put("photo", png(GREEN));
    // A tick comes before each render so the wob can act on the changed property during that
    // frame.
    player.tick(10);
    assertEquals(GREEN, at(player.render(), 5, 5));
    player.properties.put("photo", png(BLUE));
    player.tick(10);
    assertEquals(BLUE, at(player.render(), 5, 5));

    // A path with no file behind it leaves the wob blank, and the next tick still moves the player
    // clock on by 10 ms.
    player.properties.put("photo", folder.getRoot() + "/none.png");
    player.tick(10);
    assertEquals(WHITE, at(player.render(), 5, 5));
    long time = player.getPlayerTime();
    player.tick(10);
    assertEquals(time + 10, player.getPlayerTime()); // the clock goes on
  }

  @Test
  public void turnsByTheAngleOnInport1AndInItsSettings() throws Exception {
    // The first wob gets its 90 degrees as a number on inport 1, the second from its settings;
    // both must show the same turn.
    sender.connect(1, load(1, false, "", 0, quarters(40, 40), 0, 40), 1);
    sender.sendNumber(90, 1);
    load(1, false, "", 90, quarters(40, 40), 50, 40);
    BufferedImage frame = player.render();
    assertEquals(RED, at(frame, 5, 35)); // red turned from the top left to the bottom left
    assertEquals(YELLOW, at(frame, 35, 5));
    assertEquals(RED, at(frame, 55, 35));
  }

  @Test
  public void takesItsAlphaFromTheBlueOfABitmapWob() throws Exception {
    WfImage mask = new WfImage(20, 20, null, 1);
    // The Graphics of a new BufferedImage paints white, so the left half gets blue 255 at full
    // alpha, while the right half keeps the all-zero pixels, blue 0.
    mask._getGraphics().fillRect(0, 0, 10, 20); // blue 255 on the left, 0 on the right
    sender.connect(2, load(1, false, "", 0, quarters(40, 40), 0, 40), 2);
    // The mask reaches inport 2 wrapped in a SceneWob, whose _getImage returns it. Scaled to the
    // 40 by 40 image, its left half keeps the image opaque and its right half makes it
    // transparent.
    sender.send(new SceneWob(player, mask), 2);
    BufferedImage frame = player.render();
    assertEquals(RED, at(frame, 5, 5));
    assertEquals(WHITE, at(frame, 35, 35));
  }

  @Test
  public void snapshotSendsItsBitmapThatMasksAnother() throws Exception {
    WfImage blueLeft = new WfImage(20, 20, null, 1);
    blueLeft._getGraphics().fillRect(0, 0, 10, 20);
    ImageWob source = load(1, false, "", 0, blueLeft, 0, 20);
    // The source's outport 1 feeds the masked wob's inport 2, and a pulse on the source's inport 3
    // makes it send.
    source.connect(1, load(1, false, "", 0, quarters(40, 40), 50, 40), 2);
    sender.connect(3, source, 3);
    sender.sendPulse(3);
    BufferedImage frame = player.render();
    assertEquals(RED, at(frame, 55, 5));
    assertEquals(WHITE, at(frame, 85, 35));
  }

  @Test
  public void reportsItsMemory() throws Exception {
    // 1000 by 1000 ARGB pixels at 4 bytes each give 4000000; rendering first makes the wob use its
    // image.
    ImageWob wob = load(1, false, "", 0, quarters(1000, 1000), 0, 10);
    player.render();
    assertEquals(4000000, wob.getMemoryUsage());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    wob.printMemoryUsageInfo(new PrintStream(out, true));
    // 4000000 / 1048576 = 3.8147, printed with the digits after the third decimal cut off rather
    // than rounded.
    assertEquals("3.814", out.toString().trim());
  }
}
