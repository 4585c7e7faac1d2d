/*
 * Wraps one atlas region in an Image child and sizes the group to it; index -1 looks the region up
 * by name alone, any other index by name and index.
 */
package game.board.hud;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.effects2.DisposableGroup;

public class AtlasImageGroup extends DisposableGroup {
    public Image image;

    public AtlasImageGroup(UnifiedTextureAtlas unitedTexture, String texName, int index) {
        if (index == -1) {
            image = new Image(unitedTexture.findRegion(texName));
        } else {
            image = new Image(unitedTexture.findRegion(texName,index));
        }
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }
}
