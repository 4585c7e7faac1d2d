/*
 * Poolable scene2d group for one card slot of the daily-bonus dialog, holding its card, icon actor
 * and Spine parts; reset readies it for reuse.
 */
package app.dailybonus;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.utils.SkeletonActor;

import game.board.hud.TextureRegionActor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

public class BonusSlot extends Group implements Pool.Poolable {
    public CardView item;
    public TextureRegionActor icon;
    public Skeleton badge;
    public AnimationState burst;
    public boolean claimed;
    public SkeletonActor timer = new SkeletonActor();

    @Override
    public void reset() {
        // Needs icon to be set. Group.clear drops children, actions and listeners, then the icon's
        // actions and tint are reset and the slot is detached from its parent.
        clear();
        this.icon.clearActions();
        this.icon.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        setScale(1.0f);
        remove();
    }
}
