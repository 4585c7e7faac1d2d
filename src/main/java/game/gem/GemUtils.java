/*
 * Static helpers for gems: shared atlas regions and animations, type predicates that answer fixed
 * types by switch and hand the rest to one of three lazily built filters picked by type,
 * star-level scoring, and a packed int word with read and write helpers. The predicates read
 * Gem.type and, for canDrop on type 20, the PulseComponent that setType attaches.
 */
package game.gem;

import app.audio.GameAssets;
import app.core.AssetLoader;
import app.effects.component.PulseComponent;
import app.input.filter.AcceptFilter;
import app.input.filter.ActorFilter;
import app.input.filter.NoOpFilter;
import app.input.filter.TileFilter;
import app.level.LevelManager;
import app.skeleton.GameRegistry;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GemUtils {
    public static boolean regionsLoaded;
    public static boolean handlersReady;
    public static TextureRegion emptyRegion;
    public static TextureRegion spareRegion;
    public static TextureRegion blankRegion;
    public static Animation rawAnimation;
    public static Animation<? extends TextureRegion> animation;
    public static TextureRegion bubbleExplodeRegion;
    public static TextureRegion coralRegion0;
    public static TextureRegion coralRegion1;
    public static TextureRegion coralRegion2;
    public static TextureRegion coralRegion3;
    public static TextureRegion coralRegion4;
    public static TextureRegion coralRegion5;
    public static TextureRegion coralRegion6;
    public static TextureRegion gemRegion0;
    public static TextureRegion gemRegion1;
    public static TextureRegion gemRegion2;
    public static TextureRegion gemRegion3;
    public static TextureRegion gemRegion4;
    public static TextureRegion gemRegion5;
    public static TextureRegion gemRegion6;
    public static TextureRegion gemRegion7;
    public static TextureRegion coralV1Region;
    public static ActorFilter actorFilter;
    public static TileFilter tileFilter;
    public static AcceptFilter acceptFilter;
    // Board markers set by GameAssets.loadInGame: the collect-goal column hint, the cursor and the hint marker.
    public static TextureRegion fallPosition;
    public static TextureRegion selector;
    public static TextureRegion hinter;
    public static TextureRegion hyperRegion;
    public static Animation burstAnimation;

    public static boolean isLinked(Gem a, Gem b) {
        // True when both gems are types 1-3, both are type 4, or one is type 4 and the other is a
        // normal gem; e.g. types 4 and 0 link, types 0 and 0 do not.
        boolean first = isBasicType(a) && isBasicType(b) || a.type == 4 && b.type == 4;
        boolean second = a.type == 4 && GemUtils.isNormalGem(b);
        boolean third = b.type == 4 && GemUtils.isNormalGem(a);
        return first || second || third;
    }

    public static float getAnimationDuration() {
        // Total length of one cycle, e.g. 12 frames at 0.05 seconds give 0.6 seconds.
        return animation.getFrameDuration() * animation.getKeyFrames().length;
    }

    public static TextureRegion getGemRegion(int index) {
        switch (index) {
            case 0:
                return gemRegion0;
            case 1:
                return gemRegion1;
            case 2:
                return gemRegion2;
            case 3:
                return gemRegion3;
            case 4:
                return gemRegion4;
            case 5:
                return gemRegion5;
            case 6:
                return gemRegion6;
        }
        // Any index outside 0-6, including negatives, falls back to gemRegion7.
        return gemRegion7;
    }

    public static int getScoreLevel(int score) {
        LevelManager session = LevelManager.instance;
        final int condition = session.thirdStarScore;
        // For example, with thirdStarScore 20 and secondStarScore 10: a score of 25 gives 3, 12
        // gives 2 and 5 gives 1.
        if (score >= condition) return 3;
        return score >= session.secondStarScore ? 2 : 1;
    }

    public static ActorFilter getHandler(Gem piece) {
        int type = piece.type;
        // The three filters are created on the first call and reused; types 21 and 22 get their
        // own filter, every other type the NoOpFilter.
        if (!handlersReady) {
            tileFilter = new TileFilter();
            actorFilter = new NoOpFilter();
            acceptFilter = new AcceptFilter();
            handlersReady = true;
        }
        switch (type) {
            case 21:
                return tileFilter;
            case 22:
                return acceptFilter;
        }
        return actorFilter;
    }

    public static boolean canActivate(Gem piece) {
        int type = piece.type;
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 8:
            case 9:
            case 17:
                return true;
        }
        return GemUtils.getHandler(piece).canSelect(piece);
    }

    public static boolean canDrop(Gem piece) {
        int type = piece.type;
        switch (type) {
            case 18:
                return true;
            case 20:
                // The cast holds for a gem whose type was set through setType, which attaches a
                // PulseComponent for type 20.
                PulseComponent component = (PulseComponent) piece.listener;
                return !component.pulsing;
        }
        return GemUtils.getHandler(piece).canPickUp(piece);
    }

    public static boolean canMatch(Gem piece) {
        switch (piece.type) {
            case 10:
            case 17:
            case 18:
            case 19:
            case 20:
                return true;
        }
        // Types outside the list defer to their filter, asked with the value 7.
        return GemUtils.getHandler(piece).accepts(piece, 7);
    }

    public static boolean isNotSpecial(Gem piece) {
        int type = piece.type;
        switch (type) {
            case 14:
            case 15:
                return false;
        }
        return true;
    }

    public static boolean isBasicType(Gem piece) {
        int type = piece.type;
        switch (type) {
            case 1:
            case 2:
            case 3:
                return true;
        }
        return false;
    }

    public static boolean isNormalGem(Gem piece) {
        // The only predicate here that checks for null; the others dereference piece directly.
        if (piece == null) return false;
        int type = piece.type;
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 8:
            case 9:
                return true;
        }
        return false;
    }

    public static boolean isSpecialGem(Gem piece) {
        int type = piece.type;
        switch (type) {
            case 14:
            case 15:
                return true;
        }
        return false;
    }

    public static boolean isNotNormal(Gem piece) {
        return !GemUtils.isNormalGem(piece);
    }

    public static boolean isBasicColor(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
                return true;
        }
        return false;
    }

    public static boolean canSwap(Gem piece) {
        int type = piece.type;
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
            case 9:
            case 18:
            case 19:
            case 20:
                return true;
        }
        // Types outside the list fall back to the filter's canDrop answer.
        return GemUtils.getHandler(piece).canDrop(piece);
    }

    public static boolean isActive(Gem piece) {
        // True for a present, normal-typed gem with none of bits 1, 4, 8 or 128 set.
        return piece != null && !piece.hasAnyFlag(141) && GemUtils.isNormalGem(piece);
    }

    public static int readInt(byte[] data, int offset) {
        // Copies four bytes starting at offset, so offset+3 must lie inside data or the copy
        // throws.
        return GameRegistry.readInt(new byte[]{data[offset], data[offset + 1], data[offset + 2], data[offset + 3]});
    }

    public static void loadRegions() {
        // The coral_v2 frames 0-6 and coral_v1 are looked up with a resolution suffix,
        // bubble_explode without one; TextureAtlas.findRegion returns null for a missing name.
        regionsLoaded = true;
        bubbleExplodeRegion = GameAssets.inGameAtlas.findRegion("bubble_explode", 0);
        coralRegion0 = GameAssets.inGameAtlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 0);
        coralRegion1 = GameAssets.inGameAtlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 1);
        coralRegion2 = GameAssets.inGameAtlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 2);
        coralRegion3 = GameAssets.inGameAtlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 3);
        coralRegion4 = GameAssets.inGameAtlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 4);
        coralRegion5 = GameAssets.inGameAtlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 5);
        coralRegion6 = GameAssets.inGameAtlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 6);
        coralV1Region = GameAssets.inGameAtlas.findRegion(AssetLoader.withResolutionSuffix("coral_v1"));
    }

    public static int packSlotAndPhase(int slotIndex, int phase, int flag) {
        // phase lands in bits 21-25 through withSlotIndex and flag in bits 18-20; flag is not
        // masked, so only 0-7 stay in its field. Example: packSlotAndPhase(0, 30, 7) gives
        // 0x3DC0000.
        return withSlotIndex(slotIndex, phase) & ~0x1c0000 | flag << 18;
    }

    // Packed layout: bits 8-15 level, bits 18-20 phase, bits 21-25 slot index.
    public static int getPhase(int slotIndex) {
        return (slotIndex & 0x1c0000) >> 18;
    }

    public static int getSlotIndex(int slotIndex) {
        // 65011712 is 0x3E00000, bits 21-25; e.g. 0x3DC0000 gives 30.
        return (slotIndex & 65011712) >> 21;
    }

    public static int getLevel(int slotIndex) {
        return (slotIndex & 65280) >> 8;
    }

    public static int withSlotIndex(int slotIndex, int newSlotIndex) {
        // -65011713 clears bits 21-25; newSlotIndex is not masked, so values above 31 spill past
        // bit 25.
        return (slotIndex & -65011713) | (newSlotIndex << 21);
    }

    public static int applyLevel(int slotIndex, int level) {
        // The level is written to bits 8-15; the listed levels also get slot field 30 and phase 7,
        // e.g. applyLevel(0, 5) gives 0x3DC0500 while applyLevel(0, 7) gives 0x700.
        int result = (slotIndex & -65281) | (level << 8);
        boolean valid;
        switch (level) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
            case 19:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                valid = false;
                break;
            default:
                valid = true;
        }
        return !valid ? GemUtils.packSlotAndPhase(result, 30, 7) : result;
    }

    // Replaces the low two bits and bits 2-6 of the low byte when the incoming value sets them.
    public static int mergeFlags(int current, int incoming) {
        // Bit 7 of the low byte and all higher bits always come from current. Example: current
        // 0x1F5 with incoming 0x02 gives 0x1F6.
        int sel = current & 0xFF;
        int provided = incoming & 0x3;
        if (provided != 0) sel = (sel & ~0x3) | provided;
        provided = incoming & 0x7C;
        if (provided != 0) sel = (sel & ~0x7C) | provided;
        return (current & ~0xFF) | sel;
    }

    // The level loader's names for the packed-word setters above.
    public static int setField(int value, int type, int color) {
        return packSlotAndPhase(value, type, color);
    }

    public static int setBit(int value, int overlay) {
        // Delegates to applyLevel, so some overlay values also rewrite the slot and phase fields.
        return applyLevel(value, overlay);
    }

    public static int clearBit(int value, int type) {
        return withSlotIndex(value, type);
    }

    public static int toggleBit(int value, int structure) {
        return mergeFlags(value, structure);
    }

    public static int getTileType(int value) {
        // Reads bits 8-15, the field setBit writes.
        return getLevel(value);
    }
}
