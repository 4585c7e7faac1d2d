package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.math.Rectangle;

/**
 * Product addition to libGDX: a WidgetGroup whose content grows downward from its top edge: the
 * children sit at y <= 0 and the local origin is the top-left corner. Bounds given by a parent
 * (a ScrollPane, for example) are read as usual, bottom-left based, and the group keeps its
 * origin at their top; culling areas are shifted the same way.
 */
public class BottomExpendingGroup extends WidgetGroup {
    private final Rectangle shiftedCulling = new Rectangle();

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y + getHeight());
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y + height, width, height);
    }

    @Override
    public void setCullingArea(Rectangle cullingArea) {
        if (cullingArea == null) {
            super.setCullingArea(null);
            return;
        }
        shiftedCulling.set(cullingArea);
        shiftedCulling.y -= getHeight();
        super.setCullingArea(shiftedCulling);
    }
}
