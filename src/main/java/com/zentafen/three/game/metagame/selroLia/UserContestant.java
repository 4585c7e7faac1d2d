package com.zentafen.three.game.metagame.selroLia;

import app.core.GameApp;
import app.game.runnables.AppUtils;
import app.selrolia.Contestant;
import support.JsonBuilder;

/**
 * The player's own leaderboard entry: the stored user name and the chosen avatar region.
 */
public class UserContestant implements Contestant {
    private static final String AVATAR_PREF_KEY = "USER_AVATAR_PREF_KEY";

    public static String getUserAvatarPicRegion() {
        return GameApp.getPreferences().getString(AVATAR_PREF_KEY, FakeContestant.REGIONS[0]);
    }

    public static void setUserAvatarPicRegion(String region) {
        GameApp.getPreferences().putString(AVATAR_PREF_KEY, region).flush();
    }

    public static boolean isUserHasProfilePic() {
        return GameApp.getPreferences().contains(AVATAR_PREF_KEY);
    }

    @Override
    public String getName() {
        return AppUtils.getOrCreateUserName();
    }

    @Override
    public String getRegion() {
        return getUserAvatarPicRegion();
    }

    /** Any "c" tag other than the fake types is read back as the user. */
    @Override
    public void fillFields(JsonBuilder jb) {
        jb.writeValue("c", UserContestant.class.getSimpleName());
    }
}
