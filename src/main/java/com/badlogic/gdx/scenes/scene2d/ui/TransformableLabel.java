package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;

/**
 * Product addition to libGDX: a Label that honours its own rotation and scale (about its origin)
 * when drawn; a plain Label ignores them unless a transforming parent applies them.
 */
public class TransformableLabel extends Label {
    private final Affine2 transform = new Affine2();
    private final Matrix4 savedMatrix = new Matrix4();
    private final Matrix4 drawMatrix = new Matrix4();

    public TransformableLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (getRotation() == 0 && getScaleX() == 1 && getScaleY() == 1) {
            super.draw(batch, parentAlpha);
            return;
        }
        float pivotX = getX() + getOriginX(), pivotY = getY() + getOriginY();
        transform.setToTrnRotScl(pivotX, pivotY, getRotation(), getScaleX(), getScaleY());
        transform.translate(-pivotX, -pivotY);
        savedMatrix.set(batch.getTransformMatrix());
        drawMatrix.set(savedMatrix).mul(new Matrix4().set(transform));
        batch.setTransformMatrix(drawMatrix);
        super.draw(batch, parentAlpha);
        batch.setTransformMatrix(savedMatrix);
    }
}
