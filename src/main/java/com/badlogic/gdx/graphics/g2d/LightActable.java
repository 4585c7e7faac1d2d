/*
 * Holds the position, size, scale, rotation and alpha that a subclass reads in its act and draw.
 * The class itself draws nothing and applies none of this state. Scale and alpha start at 1 and
 * the rest at 0, so a new instance is at natural size, unrotated and opaque.
 */
package com.badlogic.gdx.graphics.g2d;

/**
 * Product addition to libGDX: a lightweight drawable with position, size, scale, rotation and
 * alpha, acted and drawn by its owner like an Actor but without scene2d's listeners, actions and
 * hierarchy.
 */
public abstract class LightActable {
    private float x, y, width, height;
    private float scaleX = 1, scaleY = 1, rotation, alpha = 1;

    public abstract void act(float delta);

    public abstract void draw(Batch batch, float parentAlpha);

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScale(float scale) {
        scaleX = scaleY = scale;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Adds to both axes rather than multiplying: from (2, 1), scaleBy(0.5f) gives (2.5, 1.5).
     */
    public void scaleBy(float scale) {
        scaleX += scale;
        scaleY += scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    /**
     * Degrees add up without wrapping, so the rotation can pass 360.
     */
    public void rotateBy(float degrees) {
        rotation += degrees;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Stored as given, with no clamp to the 0 to 1 range.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
