/*
 * Shows the list of worlds in a vertical scroll pane fitted between the top bar's upper and bottom
 * panels. The constructor, activatePage and reset each recompute the pane's size and position from
 * the top bar. reset also rebinds each world panel to its world, opens and unlocks only the
 * current one, stacks the panels downward, and scrolls to the current world. Drawing adds a render
 * pass for the "LevelsWindowComp" label group.
 */
package app.ui.menu.actions;

import app.core.GameApp;
import app.effects2.NamedGroup;
import app.game.ScreenScale;
import app.game.board.TutorialScreen;
import app.levels.ui.WorldHeader;
import app.levels.ui.LevelsScrollPane;
import app.levels.ui.WorldList;
import app.levels.ui.WorldLockIndicator;
import app.levels.ui.WorldPanel;
import app.spine.actor.GroupedLabel;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.BottomExpendingScrollPane;
import com.zentafen.three.game.gameplay.load.WorldInfo;

public class LevelsWindow extends LevelPage {

    public BottomExpendingScrollPane scrollPane;
    public WorldList levelsList;


    public LevelsWindow() {
        // With transform off, children draw in the parent's coordinates, without a matrix of their
        // own for this group.
        setTransform(false);

        NamedGroup topBar = TutorialScreen.instance.topBar;
        float upperOffset = HudLayout.upperOffset;
        float top = topBar.children.get("UPPER_PANEL").getY() + 5;
        float bottom = TutorialScreen.instance.topBar.children.get("BOTTOM_PANEL").getTop() - 5;

        levelsList = new WorldList();

        scrollPane = new BottomExpendingScrollPane(levelsList);
        // The pane is 480 plus twice the x scale wide and shifted left by that scale, so it
        // overhangs both sides equally. Its height runs from 5 inside the bottom panel to 5 inside
        // the upper panel.
        scrollPane.setSize(480 + ScreenScale.getScaleX() * 2, top - bottom);
        scrollPane.setPosition(-ScreenScale.getScaleX(), bottom);

        scrollPane.layout();
        front.addActor(scrollPane);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        GroupedLabel.renderGroups(batch, "LevelsWindowComp");
    }

    @Override
    public void activatePage() {
        // Every front child is made visible again before the pane is refit.
        for (Actor child : front.getChildren()) {
            child.setVisible(true);
        }

        NamedGroup topBar = TutorialScreen.instance.topBar;
        float upperOffset = HudLayout.upperOffset;
        float top = topBar.children.get("UPPER_PANEL").getY() + 5;
        // Here the bottom panel's edge comes from the top bar's bottomY plus the panel's height,
        // not from the panel's own top.
        float bottom = TutorialScreen.instance.topBar.bottomY + TutorialScreen.instance.topBar.bottomPanel.getHeight() - 5;
        scrollPane.setSize(480 + ScreenScale.getScaleX() * 2, top - bottom);
        scrollPane.setPosition(-ScreenScale.getScaleX(), bottom);
    }

    @Override
    public void reset() {
        NamedGroup topBar = TutorialScreen.instance.topBar;
        float upperOffset = HudLayout.upperOffset;
        float top = topBar.children.get("UPPER_PANEL").getY() + 5;
        float bottom = TutorialScreen.instance.topBar.bottomY + TutorialScreen.instance.topBar.bottomPanel.getHeight() - 5;
        scrollPane.setSize(480 + ScreenScale.getScaleX() * 2, top - bottom);
        scrollPane.setPosition(-ScreenScale.getScaleX(), bottom);

        // Lay the world panels out top-down and remember where the current world sits
        WorldInfo currentWorld = GameApp.getSettings().getCurrentWorld();
        // Layout runs downward in negative Y. bottomY starts one panel height and 5 below 0, and
        // drops by each panel's preferred height.
        levelsList.bottomY = -5 - levelsList.panelHeight;
        for (WorldPanel panel : levelsList.worldPanels) {
            WorldInfo world = panel.world;
            // Only the current world, matched by index, starts with its level list open and shows
            // as unlocked.
            boolean isCurrent = world.index == currentWorld.index;
            panel.world = world;
            LevelsScrollPane header = panel.scrollPane;
            header.levelList.setWorld(world);
            header.startOpen = isCurrent;
            WorldHeader levelsPanel = panel.worldHeader;
            levelsPanel.world = world;
            WorldLockIndicator lockIndicator = levelsPanel.progress;
            lockIndicator.world = world;
            lockIndicator.unlocked = isCurrent;
            // The panel is reset before its position and preferred height are read below.
            panel.reset();
            panel.setY(levelsList.bottomY - levelsList.panelHeight);
            if (panel.world == currentWorld) {
                // This records bottomY before the panel's height is subtracted.
                levelsList.currentWorldY = levelsList.bottomY;
                // currentLevelY minus 92, plus the header height and 5, gives how far into this
                // panel the current level lies.
                float headerOffset = panel.scrollPane.levelList.currentLevelY - 92;
                levelsList.currentWorldOffset = panel.worldHeader.getHeight() + headerOffset + 5;
            }
            levelsList.bottomY -= panel.getPrefHeight();
        }

        float scrollHeight = scrollPane.getScrollHeight() - 92;
        float worldOffset = levelsList.currentWorldOffset;
        // If that depth fits within the scroll height minus 92, no extra scroll is added;
        // otherwise the depth minus 276 is added.
        float scroll = (worldOffset < scrollHeight) ? 0 : worldOffset - 276;
        // E.g. with panelHeight 100 and the first world current, currentWorldY is -105, so scrollY
        // = 105 - 100 - 5 + scroll = scroll, which leaves that world's top at the top of the view.
        scrollPane.setScrollY(-levelsList.currentWorldY - levelsList.panelHeight - 5 + scroll);
        scrollPane.updateVisualScroll();
    }
}
