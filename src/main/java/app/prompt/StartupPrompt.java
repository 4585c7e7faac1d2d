package app.prompt;

import app.ui.popup.PopupBase;
import app.ui.popup.PopupManager;

/**
 * A popup held back until the level's result panel is up; PanelStartupTask shows it then, unless
 * it is already on screen.
 */
public class StartupPrompt {
    public static StartupPrompt instance;

    /**
     * The popup waiting to be shown, or null when nothing is pending.
     */
    public PopupBase popup;

    public static StartupPrompt getInstance() {
        if (instance == null) {
            instance = new StartupPrompt();
        }
        return instance;
    }

    public static boolean isPending() {
        return getInstance().popup != null;
    }

    public boolean isShowing() {
        return popup != null && popup.hasParent();
    }

    /**
     * Pushes the pending popup and clears it, so it is shown once.
     */
    public static void show() {
        PopupBase pending = getInstance().popup;
        getInstance().popup = null;
        PopupManager.getInstance().push(pending);
    }
}
