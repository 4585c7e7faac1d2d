package com.zentafen.three.game.tutorial;

import java.util.HashMap;

/**
 * One tutorial banner, read from a level's .tutorial file or built in code. text maps a locale to
 * the banner text; position is the banner centre in layer coordinates.
 */
public class TutorialBannerDef {
    public boolean isContinue;
    public float scale = 1f;
    public String upperRegion;
    public HashMap<String, String> text;
    public float textTopOff;
    public int[] position;
}
