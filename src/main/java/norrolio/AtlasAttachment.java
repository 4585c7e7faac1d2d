package norrolio;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;

/**
 * Attachment loader (regions, meshes from an atlas) that keeps a reference to the texture atlas it
 * was created with.
 */
public class AtlasAttachment extends AtlasAttachmentLoader {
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
