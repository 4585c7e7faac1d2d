package com.badlogic.gdx.graphics.g2d;

/**
 * Product addition to libGDX: a BitmapFontCache whose glyphs can be placed rotated and scaled
 * about an origin (relative to the text position), for labels drawn with their own transform.
 */
public class TransformableBitmapFontCache extends BitmapFontCache {
    private float originX, originY;
    /** Glyph corner positions as laid out, relative to (baseX, baseY); rebuilt when the text changes. */
    private float[][] basePositions = new float[0][];
    private float baseX, baseY;
    private boolean baseValid;

    public TransformableBitmapFontCache(BitmapFont font) {
        super(font);
    }

    public TransformableBitmapFontCache(BitmapFont font, boolean integer) {
        super(font, integer);
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    /**
     * Places the text at (x, y), rotated by rotation degrees and scaled by scaleX/scaleY about the
     * origin.
     */
    public void trnRotSclTo(float x, float y, float rotation, float scaleX, float scaleY) {
        int pages = getFont().getRegions().size;
        if (!baseValid || basePositions.length != pages) {
            basePositions = new float[pages][];
            for (int page = 0; page < pages; page++) {
                int count = getVertexCount(page);
                float[] vertices = getVertices(page);
                float[] copy = new float[count];
                System.arraycopy(vertices, 0, copy, 0, count);
                basePositions[page] = copy;
            }
            baseX = getX();
            baseY = getY();
            baseValid = true;
        }
        float cos = (float) Math.cos(Math.toRadians(rotation));
        float sin = (float) Math.sin(Math.toRadians(rotation));
        for (int page = 0; page < pages; page++) {
            float[] base = basePositions[page];
            float[] vertices = getVertices(page);
            int count = Math.min(base.length, getVertexCount(page));
            for (int i = 0; i + 1 < count; i += 5) {
                float localX = (base[i] - baseX - originX) * scaleX;
                float localY = (base[i + 1] - baseY - originY) * scaleY;
                vertices[i] = x + originX + localX * cos - localY * sin;
                vertices[i + 1] = y + originY + localX * sin + localY * cos;
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        baseValid = false;
    }

    @Override
    public void addText(GlyphLayout layout, float x, float y) {
        super.addText(layout, x, y);
        baseValid = false;
    }
}
