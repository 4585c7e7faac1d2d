/*
 * Builds the in-game pause popup. It has one row of four toggle icons (sound, music, hints,
 * haptics), each with a grey caption, and below them three wide buttons: restart, resume and main
 * menu. Each toggle's image and click tag are chosen from the settings at build time, and each
 * toggle gets its own task that holds its icon. createMenuButton makes each wide button and tags
 * its click with the button text and the popup title. prepareRestart chooses between showing an
 * interstitial directly and handing over to InterstitialPolicy.
 */
package app.popup.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.core.InterstitialPolicy;
import app.game.runnables.AppUtils;
import app.skeleton.GameRegistry;
import app.util.TextUtils2;
import game.board.hud.AtlasImageActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class PausePopup extends ActionPopup {
  @Override
  public void buildContent(Group group) {
    layoutFrame();
    addHeaderBar(0);

    addBarAt(35, 245);

    // The menu buttons are created before any positions are set, because their final Y values
    // depend on the toggle row's Y, which is set below.
    final Group resumeBtn = createMenuButton(GameApp.getText("wooden_popup_pause_resume"), new CloseScreenAction(this));
    final Group restartBtn = createMenuButton(GameApp.getText("wooden_popup_pause_restart"), new RestartLevelAction(this));
    final Group mainMenuBtn = createMenuButton(GameApp.getText("wooden_popup_pause_menu"), InterstitialAction.INSTANCE);

    // Each icon starts on the image that matches the current setting, so the popup opens showing
    // the present on or off state.
    final AtlasImageActor soundBtn = new AtlasImageActor(Assets.game, GameApp.getSettings().isSoundEnabled() ? "sound_on_btn" : "sound_off_btn");
    final AtlasImageActor musicBtn = new AtlasImageActor(Assets.game, GameApp.getSettings().isMusicEnabled() ? "music_on_btn" : "music_off_btn");
    final AtlasImageActor hintsBtn = new AtlasImageActor(Assets.game, GameApp.getSettings().hintsEnabled ? "hints_on_btn" : "hints_off_btn");
    final AtlasImageActor hapticsBtn = new AtlasImageActor(Assets.game, GameApp.getSettings().hapticsEnabled ? "haptics_on_btn" : "haptics_off_btn");

    // The click tag is fixed when the popup is built, for example "sound_btn_on" while sound is
    // enabled.
    AppUtils.addClickListenerWithLabel(soundBtn, TextUtils2.newBuilder("sound_btn_").append(GameApp.getSettings().isSoundEnabled() ? "on" : "off").toString(), new SoundToggleTask(soundBtn));
    final Actor soundBtnLabel = GameRegistry.createStyledPackageText("sound_btn", Color.GRAY, "POPUP_DRAW");
    AppUtils.addClickListenerWithLabel(musicBtn, TextUtils2.newBuilder("music_btn_").append(GameApp.getSettings().isMusicEnabled() ? "on" : "off").toString(), new MusicToggleTask(musicBtn));
    final Actor musicBtnLabel = GameRegistry.createStyledPackageText("music_btn", Color.GRAY, "POPUP_DRAW");
    AppUtils.addClickListenerWithLabel(hintsBtn, TextUtils2.newBuilder("hints_btn_").append(GameApp.getSettings().hintsEnabled ? "on" : "off").toString(), new ToggleHintsAction(hintsBtn));
    final Actor hintsBtnLabel = GameRegistry.createStyledPackageText("hints_btn", Color.GRAY, "POPUP_DRAW");
    AppUtils.addClickListenerWithLabel(hapticsBtn, TextUtils2.newBuilder("haptics_btn_").append(GameApp.getSettings().hapticsEnabled ? "on" : "off").toString(), new HapticsToggleTask(hapticsBtn));
    final Actor hapticsBtnLabel = GameRegistry.createStyledPackageText("haptics_btn", Color.GRAY, "POPUP_DRAW");

    // All four icons share one bottom edge, 190 units below the group's top. Their captions sit at
    // 209, which is 19 units lower.
    soundBtn.setY(group.getHeight() - AppUtils.multiplyByOne(190));
    musicBtn.setY(group.getHeight() - AppUtils.multiplyByOne(190));
    hintsBtn.setY(group.getHeight() - AppUtils.multiplyByOne(190));
    hapticsBtn.setY(group.getHeight() - AppUtils.multiplyByOne(190));
    soundBtnLabel.setY(group.getHeight() - AppUtils.multiplyByOne(209));
    musicBtnLabel.setY(group.getHeight() - AppUtils.multiplyByOne(209));
    hintsBtnLabel.setY(group.getHeight() - AppUtils.multiplyByOne(209));
    hapticsBtnLabel.setY(group.getHeight() - AppUtils.multiplyByOne(209));
    // Each icon is first centred on the group, then moved 150 to the left, then moved right by 0,
    // 100, 200 or 300. If multiplyByOne returns its argument and the group is 500 wide, the icon
    // centres land at 100, 200, 300 and 400.
    soundBtn.setX(group.getWidth() / 2 - soundBtn.getWidth() / 2 - AppUtils.multiplyByOne(150));
    musicBtn.setX(group.getWidth() / 2 - musicBtn.getWidth() / 2 - AppUtils.multiplyByOne(150) + 100);
    hintsBtn.setX(group.getWidth() / 2 - hintsBtn.getWidth() / 2 - AppUtils.multiplyByOne(150) + 200);
    hapticsBtn.setX(group.getWidth() / 2 - hapticsBtn.getWidth() / 2 - AppUtils.multiplyByOne(150) + 300);
    // Each caption is centred on its own icon's centre X, so captions follow the icons if the
    // spacing changes.
    soundBtnLabel.setX(soundBtn.getX(Align.center), Align.center);
    musicBtnLabel.setX(musicBtn.getX(Align.center), Align.center);
    hintsBtnLabel.setX(hintsBtn.getX(Align.center), Align.center);
    hapticsBtnLabel.setX(hapticsBtn.getX(Align.center), Align.center);

    // The three wide buttons are each centred horizontally on the group.
    restartBtn.setX(group.getWidth() / 2 - restartBtn.getWidth() / 2);
    resumeBtn.setX(group.getWidth() / 2 - resumeBtn.getWidth() / 2);
    mainMenuBtn.setX(group.getWidth() / 2 - mainMenuBtn.getWidth() / 2);
    // Stack the menu buttons downwards below the toggle row
    restartBtn.setY(soundBtn.getY() - AppUtils.multiplyByOne(35) - (restartBtn.getHeight() + AppUtils.multiplyByOne(10)));
    // The buttons run downward from restart to resume to main menu. Each one's bottom sits its own
    // height plus 10 below the bottom of the button above, and restart sits 35 plus its height
    // plus 10 below the icons' bottom.
    resumeBtn.setY(restartBtn.getY() - (resumeBtn.getHeight() + AppUtils.multiplyByOne(10)));
    mainMenuBtn.setY(resumeBtn.getY() - (mainMenuBtn.getHeight() + AppUtils.multiplyByOne(10)));

    group.addActor(restartBtn);
    group.addActor(resumeBtn);
    group.addActor(hintsBtn);
    group.addActor(mainMenuBtn);
    group.addActor(soundBtn);
    group.addActor(musicBtn);
    group.addActor(hapticsBtn);
    group.addActor(soundBtnLabel);
    group.addActor(musicBtnLabel);
    group.addActor(hintsBtnLabel);
    group.addActor(hapticsBtnLabel);
  }


  public final void prepareRestart() {
    // When the stored flag is set, an interstitial is requested on every call. Otherwise the
    // decision goes to InterstitialPolicy.onLevelEnd.
    if (GameApp.getSettings().getFlag("flag.ad.on.every.restart")) {
      GameApp.showInterstitial("show.interstitial");
    } else {
      InterstitialPolicy.onLevelEnd();
    }
  }

  public PausePopup() {
    // Passes the localized title and 500 to ActionPopup. buildContent must run after this call,
    // because it reads title and content.
    super(GameApp.getText("wooden_popup_pause_title"), 500);
    buildContent(content);
  }

  /**
   * Puts a centred white bitmap_29 label on a pause_btn image, and sizes the group to the image so
   * the whole image takes clicks. The click carries two tags: the button text and
   * "popup(<title>)". The Y of -5 is only a starting value, and buildContent replaces it for all
   * three buttons.
   */
  public Group createMenuButton(String text, Runnable action) {
    final Group btn = new Group();
    final AtlasImageActor bg = new AtlasImageActor(Assets.game, "pause_btn");
    final Actor label = GameRegistry.createStyledText(text, "bitmap_29", Color.WHITE, "POPUP_DRAW");
    label.setX((bg.getWidth() - label.getWidth()) / 2f);
    label.setY(bg.getHeight() / 2, Align.center);
    btn.addActor(bg);
    btn.addActor(label);
    btn.setSize(bg.getWidth(), bg.getHeight());
    AppUtils.addClickListenerWithLabels(btn, text, TextUtils2.concat(new StringBuilder().append("popup("), title, ")"), action);
    btn.setY(-5);
    return btn;
  }

  public static final int popupId = 0;
}
