package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Product addition to libGDX: a ScrollPane for a BottomExpendingGroup: scrolled from the top
 * (scroll y 0 shows the first rows), without a skin or scroll bars.
 */
public class BottomExpendingScrollPane extends ScrollPane {
    public BottomExpendingScrollPane(Actor widget) {
        super(widget);
        setScrollingDisabled(true, false);
        setOverscroll(false, true);
    }
}
