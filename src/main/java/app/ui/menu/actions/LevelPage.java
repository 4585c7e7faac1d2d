/*
 * A page with two 480x800 layers, back and front, centred in an area widened on each side by the
 * screen scale margins.
 */
package app.ui.menu.actions;

import app.game.ScreenScale;
import c.g.a.a.b1.widgets.ResetStub;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class LevelPage extends ResetStub {

    public Group back;
    public Group front;

    public LevelPage(){
        back = new Group();
        front = new Group();

        // Example: margins of 20 and 40 give a 520x880 page, with both layers centred in it.
        setSize(480 + ScreenScale.getScaleX() * 2, 800 + ScreenScale.getScaleY() * 2);
        resetClipArea();

        front.setSize( 480, 800);
        front.setPosition(getWidth()/2, getHeight()/2, Align.center);
        back.setSize( 480, 800);
        back.setPosition(getWidth()/2, getHeight()/2, Align.center);
        addActor(back);
        addActor(front);
    }

    public void activatePage(){
        // A plain page cannot be activated
        throw new NullPointerException();
    }

    public void hideChildren(){
        // Only the front layer's children are hidden; the back layer is left as it is.
        for (Actor child: front.getChildren()) {
            child.setVisible(false);
        }

    }
}
