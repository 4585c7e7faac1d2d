/*
 * Unloads meta assets and loads in-game ones, calls AudioManager.runAsync, and builds a MapScreen
 * with setupBoard2. It then requests GC, makes that screen current and activates the BoostPopup.
 * StartLevelAction passes it to the loading screen.
 */
package app.popup.actions;

import app.core.GameApp;
import app.audio.AudioManager;
import app.audio.GameAssets;
import app.game.board.MapScreen;

// ---- Target: BoostPopup ----
public final class OpenShopAction implements Runnable {
    public final BoostPopup popup;

    public OpenShopAction(BoostPopup popup) {
        this.popup = popup;
    }

    @Override public void run() {
        GameAssets.unloadMeta();
        GameAssets.loadInGame();
        AudioManager.runAsync();
        MapScreen mapScreen = new MapScreen();
        mapScreen.setupBoard2();
        GameApp.requestGc();
        GameApp.instance.replaceScreen(mapScreen);
        popup.activate();
    }
}
