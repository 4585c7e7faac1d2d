/*
 * A scene2d Group subtype that adds no members of its own.
 */
package tutorial.ui.goal;

import com.badlogic.gdx.scenes.scene2d.Group;

public class TutorialGroup extends Group {
}
