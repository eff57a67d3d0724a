/*
 * Wraps a bitmap given at construction and hands it out through _getImage, overriding the Wob hook
 * that wobs holding a reference use to fetch an image.
 */
package wobs.scene.player;

import com.wirefusion.player.Player;
import com.wirefusion.player.WfImage;
import com.wirefusion.player.Wob;

public class SceneWob extends Wob {

  private final WfImage bitmap;
  private String originInfo;

  public SceneWob(Player core, WfImage bitmap) {
    super(core);
    this.bitmap = bitmap;
  }

  public void _setOriginInfo(String originInfo) {
    this.originInfo = originInfo;
  }

  public WfImage _getImage() {
    return bitmap;
  }
}
