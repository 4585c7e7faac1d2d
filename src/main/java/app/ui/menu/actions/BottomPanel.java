package app.ui.menu.actions;

import app.assets.Assets;
import app.effects2.NamedGroup;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Map;

public class BottomPanel extends NamedGroup
{
  public SettingsButton sideButton;
  public HomeButton homeButton;

  public BottomPanel()
  {
    setTransform(false);
    Actor bg = new AtlasImageActor(Assets.atlas, "bottom_panel");
    sideButton = new SettingsButton();
    homeButton = new HomeButton();
    setSize(bg.getWidth(), bg.getHeight());

    ((Map) children).put("bottom_panel", bg);
    children.put("home", homeButton);
    float y = this.getHeight() - 47.5f;

    addActor(bg);
    // The alignment argument 1 is libGDX's Align.center, so x and y give each button's centre, not
    // its corner.
    homeButton.setPosition(this.getWidth() - homeButton.getWidth() - 15, y, 1);
    addActor(homeButton);
    sideButton.setPosition(105, y, 1);
    addActor(sideButton);
  }

  @Override
  public void reset() {
    float y = this.getHeight() - 47.5f;
    homeButton.setPosition(this.getWidth() - homeButton.getWidth() - 15, y, 1);
    sideButton.setPosition(105, y, 1);
  }
}
