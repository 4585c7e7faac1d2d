package norrolio;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Region attachment that keeps a reference to the texture atlas it was created with.
 */
public class AtlasAttachment extends RegionAttachment {
	public TextureAtlas atlas;

	/**
	 * The superclass constructor receives the same atlas, and this field keeps it reachable on the
	 * attachment.
	 */
	public AtlasAttachment (TextureAtlas atlas) {
		super(atlas);
		this.atlas = atlas;
	}
}
