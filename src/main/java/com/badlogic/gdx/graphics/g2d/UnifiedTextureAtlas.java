package com.badlogic.gdx.graphics.g2d;

/**
 * Product addition to libGDX: the TextureAtlas every atlas of the game is loaded as. It also knows
 * the graphics scale its art was drawn at, which callers divide by to get world sizes.
 */
public class UnifiedTextureAtlas extends TextureAtlas {
    private final float graphicsScale;

    public UnifiedTextureAtlas(TextureAtlasData data) {
        super(data);
        graphicsScale = graphicsScaleOf(data);
    }

    /** Scale the art was drawn at: 1 for normal art, 2 for art drawn at twice the size. */
    public float getGraphicsScale() {
        return graphicsScale;
    }

    /**
     * Read from the resolution suffix of the first page's image name ("ui_x20.png" is 2.0,
     * "ui_x15.png" 1.5); pages without a suffix are at scale 1.
     */
    static float graphicsScaleOf(TextureAtlasData data) {
        if (data == null || data.getPages().size == 0 || data.getPages().first().textureFile == null) return 1f;
        String name = data.getPages().first().textureFile.nameWithoutExtension();
        int at = name.lastIndexOf("_x");
        if (at < 0 || at + 2 >= name.length()) return 1f;
        try {
            int tenths = Integer.parseInt(name.substring(at + 2));
            return tenths > 0 ? tenths / 10f : 1f;
        } catch (NumberFormatException e) {
            return 1f;
        }
    }
}
