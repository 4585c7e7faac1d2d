/*
 * Holds shared static game state, including texture regions, skeleton instances, layout metrics,
 * the attribution source, the shop package map and an executor, along with helpers that use it.
 * The attribution source, the scaler and the package map are created lazily on first access, so
 * callers should go through getAttribution, getScaler and getPackage rather than read the raw
 * fields. The other helpers build styled labels from FontManager fonts, decode raw bytes, sum step
 * costs from GameConstants, map booster ids to names, counts and layout offsets, and shrink labels
 * to fit a width.
 */
package app.skeleton;

import app.core.AnalyticsHub;
import app.core.GameApp;
import app.core.GameConstants;
import app.game.AttributionSource;
import app.game.EmptyAttribution;
import app.game.FontManager;
import app.game.LayoutMetrics;
import app.game.Localization;
import app.game.ScreenScale;
import support.Bundle2;
import support.Pair;
import app.spine.actor.GroupedLabel;
import c.g.a.a.shop.ShopItemInfo;
import app.ui.panel.MainPanelGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class GameRegistry {

    public static TextureRegion largeRegion;
    public static PyramidRingSkeleton pyramidSkeleton;
    public static TextureRegion smallRegion;
    public static LayoutMetrics scaler;
    public static AttributionSource attribution;
    public static RocketSkeleton rocketSkeleton;
    public static PlaneSkeleton planeSkeleton;
    public static MainPanelGroup inventory;

    /**
     * Stays null until initPackages runs. It is keyed by each package's title string, such as
     * package.rocket.
     */
    public static Map<String, ShopItemInfo> packages;
    public static ExecutorService executor;

    /**
     * Sends attribution only while the flag.user.attributed setting is false and the source
     * reports an attribution. It logs the values first as user properties and then as one named
     * event. Any exception is caught, logged as a message and recorded, and is never rethrown.
     */
    public static void sendInstallAttribution() {
        try {

            if (!GameApp.getSettings().getFlag("flag.user.attributed") && getAttribution().hasAttribution()) {

                // Each row pairs a user-property key with its value. The event built below also
                // carries tracker_name, which these properties leave out.
                String[][] values = {
                        {"network_attr", getAttribution().getNetwork()},
                        {"campaign_attr", getAttribution().getCampaign()},
                        {"tracker_token_attr", getAttribution().getTrackerToken()},
                        {"cost_amount_attr", getAttribution().getCostAmount()},
                        {"creative_attr", getAttribution().getCreative()},
                        {"adid_attr", getAttribution().getAdid()}
                };

                AnalyticsHub.tracker.logUserProperties(values);
                Bundle2 data = Bundle2.obtain();
                // The event is sent as install_attr with the same values, keyed without the _attr
                // suffix.
                data.name = "install_attr";
                data.put("network", getAttribution().getNetwork());
                data.put("campaign", getAttribution().getCampaign());
                data.put("tracker_token", getAttribution().getTrackerToken());
                data.put("tracker_name", getAttribution().getTrackerName());
                data.put("creative", getAttribution().getCreative());
                data.put("adid", getAttribution().getAdid());
                data.put("cost_amount", getAttribution().getCostAmount());

                AnalyticsHub.tracker.logNamedEvent(data);
                // The flag is set last, inside the try. If any earlier call throws, the flag stays
                // false and a later call sends the values again.
                GameApp.getSettings().setFlag("flag.user.attributed", true);
            }

        } catch (Exception e) {
            AnalyticsHub.tracker.logMessage("failed attributing: " + e.getMessage());
            AnalyticsHub.tracker.recordException(e);
        }

    }

    /**
     * Uses the font found by fontKey with the colour the caller supplies. The last argument goes
     * straight to GroupedLabel.
     */
    public static GroupedLabel createStyledText(CharSequence text, String fontKey, Color yellow, String btnList) {
        return new GroupedLabel(text, getTextStyle(fontKey), yellow, btnList);
    }

    public static GroupedLabel createStyledTextWithColor(CharSequence text, String fontKey, String btnList) {
        FontManager.FontHandle label = getTextStyle(fontKey);
        // Takes the colour from the font's own color string through Color.valueOf and falls back
        // to white when the font has none.
        return new GroupedLabel(text, label, label.color != null ? Color.valueOf(label.color) : Color.WHITE, btnList);
    }

    // big-endian
    public static final int readInt(byte[] bytes) {
        // The top byte is left unmasked because its sign bits are shifted out. The lower three
        // bytes are masked with 0xFF so that sign extension cannot set higher bits. Example:
        // {0x00, 0x00, 0x01, 0x02} gives 258. The array needs at least four bytes.
        return bytes[0] << 24 | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | bytes[3] & 0xFF;
    }

    // little-endian
    public static short readShort(byte[] data) {
        // data[0] is the masked low byte and data[1] the unmasked high byte, so the short keeps
        // its sign. Example: {0x02, 0x01} gives 256 + 2 = 258. Only the first two bytes are read.
        return (short) ((data[1] << 8) + (data[0] & 0xFF));
    }

    /**
     * Returns 0 unless source is below target. Otherwise it adds one GameConstants value per step
     * crossed: startLevel to reach 1, boosterCount to reach 2 and hintCount to go past 2. Example:
     * source 1 and target 3 give boosterCount + hintCount. A target above 3 still adds hintCount
     * only once.
     */
    public static int sumStepCount(int source, int target) {
        int cost = 0;
        if (source < target) {
            if (target != 1) {
                if (source == 1) {
                    if (target == 2) {
                        cost += GameConstants.boosterCount;
                    } else {
                        cost += GameConstants.boosterCount + GameConstants.hintCount;
                    }
                } else if (source == 2) {
                    cost += GameConstants.hintCount;
                } else {

                    // This branch covers every source below target other than 1 and 2, so all
                    // costs from startLevel upward are added.
                    if (target == 2) {
                        cost += GameConstants.startLevel;
                        cost += GameConstants.boosterCount;
                    } else {
                        cost += GameConstants.startLevel;
                        cost += GameConstants.boosterCount;
                        cost += GameConstants.hintCount;
                    }
                }
            } else {
                cost += GameConstants.startLevel;
            }
        }
        return cost;
    }

    public static FontManager.FontHandle getTextStyle(String key) {
        // Every label helper in this class resolves its font through this lookup in the
        // FontManager singleton.
        return FontManager.instance.getFont(key);
    }

    /**
     * Builds the map on the first call, then returns the entry for id. An unknown id gives null.
     */
    public static ShopItemInfo getPackage(String id) {
        initPackages();
        return packages.get(id);
    }

    public static float getScaledWidth() {
        // The layout spacing divided by the current screen scale.
        return getScaler().getSpacing() / ScreenScale.getScale();
    }

    public static float getBaseWidth() {
        return getScaler().getMargin();
    }

    public static float getAdjustedWidth() {
        // The margin plus the scaled spacing. The spacing is added only while adsFree is false.
        return getBaseWidth() + (!GameApp.getSettings().adsFree ? getScaledWidth() : 0f);
    }

    /**
     * Maps a booster reward id, as used in package rewards, to a short name. Unknown ids return
     * null. A null id throws NullPointerException, since a switch on a String does.
     */
    public static String idToName(String id) {
        switch (id) {
            case "HAMMER_ID":
                return "hammer";
            case "ARROW_ID":
                return "arrow";
            case "ROCKET_ID":
                return "rocket";
            case "MOVES_5_ID":
                return "5_moves";
            case "HYPER_ID":
                return "diamond";
            case "LIGHTENING_ID":
                return "lightening";
            case "SHUFFLE_ID":
                return "shuffle";
            case "DYNAMITE_ID":
                return "dynamite";
            default:
                return null;
        }
    }

    /**
     * Installs an EmptyAttribution when none has been assigned, so this never returns null.
     */
    public static AttributionSource getAttribution() {
        if (attribution == null) {
            attribution = new EmptyAttribution();
        }

        return attribution;
    }

    /**
     * On first use this creates an anonymous LayoutMetrics with no overrides, so its getters
     * return what LayoutMetrics itself defines.
     */
    public static LayoutMetrics getScaler() {
        if (scaler == null) {
            scaler = new LayoutMetrics() {
            };
        }

        return scaler;
    }

    public static float getBaseHeight() {
        return getScaler().getOffset();
    }

    /**
     * titleLabel is used twice: as the key into the localized text bundle for the text, and,
     * through getTextStyleById, as the key into the font bundle for the font.
     */
    public static GroupedLabel createStyledPackageText(String titleLabel, Color yellow, String silver) {
        return new GroupedLabel(
                Localization.instance.textBundle.get(titleLabel),
                getTextStyleById(titleLabel),
                yellow,
                silver
        );
    }

    public static FontManager.FontHandle getTextStyleById(String id) {
        // Two lookups: the font bundle maps id to a font key, then getTextStyle resolves that key
        // to a font.
        return getTextStyle(Localization.instance.fontBundle.get(id));
    }

    /**
     * Builds fourteen shop packages once. Later calls do nothing, since packages is no longer
     * null. Each package's count is read from the coins.package.prefs preferences under the same
     * key as its title, with the literal as the default, so a stored value overrides the built-in
     * count.
     */
    public static void initPackages() {
        if (packages == null) {
            packages = new HashMap<String, ShopItemInfo>();
            Preferences prefs = Gdx.app.getPreferences("coins.package.prefs");
            ShopItemInfo rocketPackage = new ShopItemInfo();
            rocketPackage.title = "package.rocket";
            rocketPackage.description = "wooden_popup_rocket_title";
            rocketPackage.iconName = "wooden_popup_rocket_desc";
            rocketPackage.count = prefs.getInteger("package.rocket", 400);
            rocketPackage.rewards = new LinkedList<>();
            rocketPackage.rewards.add(new Pair("ROCKET_ID", 3));
            ShopItemInfo arrowPackage = new ShopItemInfo();
            arrowPackage.title = "package.arrow";
            arrowPackage.description = "wooden_popup_arrow_title";
            arrowPackage.iconName = "wooden_popup_arrow_desc";
            arrowPackage.count = prefs.getInteger("package.arrow", 400);
            arrowPackage.rewards = new LinkedList<>();
            arrowPackage.rewards.add(new Pair("ARROW_ID", 3));
            ShopItemInfo hammerPackage = new ShopItemInfo();
            hammerPackage.title = "package.hammer";
            hammerPackage.description = "wooden_popup_hammer_title";
            hammerPackage.iconName = "wooden_popup_hammer_desc";
            hammerPackage.count = prefs.getInteger("package.hammer", 200);
            hammerPackage.rewards = new LinkedList<>();
            hammerPackage.rewards.add(new Pair("HAMMER_ID", 3));
            ShopItemInfo shufflePackage = new ShopItemInfo();
            shufflePackage.title = "package.shuffle";
            shufflePackage.description = "wooden_popup_shuffle_title";
            shufflePackage.iconName = "wooden_popup_shuffle_desc";
            shufflePackage.count = prefs.getInteger("package.shuffle", 100);
            shufflePackage.rewards = new LinkedList<>();
            shufflePackage.rewards.add(new Pair("SHUFFLE_ID", 3));
            ShopItemInfo dynamitePackage = new ShopItemInfo();
            dynamitePackage.title = "package.dynamite";
            dynamitePackage.description = "wooden_popup_dynamic_title";
            dynamitePackage.iconName = "wooden_popup_dynamic_desc";
            dynamitePackage.count = prefs.getInteger("package.dynamite", 100);
            dynamitePackage.rewards = new LinkedList<>();
            dynamitePackage.rewards.add(new Pair("DYNAMITE_ID", 3));
            ShopItemInfo lighteningPackage = new ShopItemInfo();
            lighteningPackage.title = "package.lightening";
            lighteningPackage.description = "wooden_popup_lightening_title";
            lighteningPackage.iconName = "wooden_popup_lightening_desc";
            lighteningPackage.count = prefs.getInteger("package.lightening", 100);
            lighteningPackage.rewards = new LinkedList<>();
            lighteningPackage.rewards.add(new Pair("LIGHTENING_ID", 3));
            ShopItemInfo hyperPackage = new ShopItemInfo();
            hyperPackage.title = "package.hyper";
            hyperPackage.description = "wooden_popup_super_jewel_title";
            hyperPackage.iconName = "wooden_popup_super_jewel_desc";
            hyperPackage.count = prefs.getInteger("package.hyper", 150);
            hyperPackage.rewards = new LinkedList<>();
            hyperPackage.rewards.add(new Pair("HYPER_ID", 3));
            // The out-of-moves and exit packages have an empty iconName and list several rewards,
            // each with quantity 1.
            ShopItemInfo movesPackage1 = new ShopItemInfo();
            movesPackage1.title = "package.moves.1";
            movesPackage1.description = "wooden_popup_out_of_moves_1";
            movesPackage1.iconName = "";
            movesPackage1.count = prefs.getInteger("package.moves.1", 50);
            movesPackage1.rewards = new LinkedList<>();
            movesPackage1.rewards.add(new Pair("MOVES_5_ID", 1));
            ShopItemInfo movesPackage2 = new ShopItemInfo();
            movesPackage2.title = "package.moves.2";
            movesPackage2.description = "wooden_popup_out_of_moves_2";
            movesPackage2.iconName = "";
            movesPackage2.count = prefs.getInteger("package.moves.2", 100);
            movesPackage2.rewards = new LinkedList<>();
            movesPackage2.rewards.add(new Pair("MOVES_5_ID", 1));
            movesPackage2.rewards.add(new Pair("DYNAMITE_ID", 1));
            ShopItemInfo movesPackage3 = new ShopItemInfo();
            movesPackage3.title = "package.moves.3";
            movesPackage3.description = "wooden_popup_out_of_moves_3";
            movesPackage3.iconName = "";
            movesPackage3.count = prefs.getInteger("package.moves.3", 150);
            movesPackage3.rewards = new LinkedList<>();
            movesPackage3.rewards.add(new Pair("MOVES_5_ID", 1));
            movesPackage3.rewards.add(new Pair("DYNAMITE_ID", 1));
            movesPackage3.rewards.add(new Pair("LIGHTENING_ID", 1));
            ShopItemInfo movesPackage4 = new ShopItemInfo();
            movesPackage4.title = "package.moves.4";
            movesPackage4.description = "wooden_popup_out_of_moves_4";
            movesPackage4.iconName = "";
            movesPackage4.count = prefs.getInteger("package.moves.4", 350);
            movesPackage4.rewards = new LinkedList<>();
            movesPackage4.rewards.add(new Pair("MOVES_5_ID", 1));
            movesPackage4.rewards.add(new Pair("DYNAMITE_ID", 1));
            movesPackage4.rewards.add(new Pair("LIGHTENING_ID", 1));
            ShopItemInfo exitPackage1 = new ShopItemInfo();
            exitPackage1.title = "package.exit.1";
            exitPackage1.description = "wooden_popup_exit_1";
            exitPackage1.iconName = "";
            exitPackage1.count = prefs.getInteger("package.exit.1", 100);
            exitPackage1.rewards = new LinkedList<>();
            exitPackage1.rewards.add(new Pair("HYPER_ID", 1));
            exitPackage1.rewards.add(new Pair("LIGHTENING_ID", 1));
            ShopItemInfo exitPackage2 = new ShopItemInfo();
            exitPackage2.title = "package.exit.2";
            exitPackage2.description = "wooden_popup_exit_2";
            exitPackage2.iconName = "";
            exitPackage2.count = prefs.getInteger("package.exit.2", 150);
            exitPackage2.rewards = new LinkedList<>();
            exitPackage2.rewards.add(new Pair("HYPER_ID", 1));
            exitPackage2.rewards.add(new Pair("DYNAMITE_ID", 1));
            exitPackage2.rewards.add(new Pair("LIGHTENING_ID", 1));
            ShopItemInfo exitPackage3 = new ShopItemInfo();
            exitPackage3.title = "package.exit.3";
            exitPackage3.description = "wooden_popup_exit_3";
            exitPackage3.iconName = "";
            exitPackage3.count = prefs.getInteger("package.exit.3", 200);
            exitPackage3.rewards = new LinkedList<>();
            exitPackage3.rewards.add(new Pair("HYPER_ID", 1));
            exitPackage3.rewards.add(new Pair("DYNAMITE_ID", 1));
            exitPackage3.rewards.add(new Pair("LIGHTENING_ID", 1));
            // Each map key repeats the package's title, which is the id getPackage expects.
            packages.put("package.rocket", rocketPackage);
            packages.put("package.arrow", arrowPackage);
            packages.put("package.hammer", hammerPackage);
            packages.put("package.shuffle", shufflePackage);
            packages.put("package.dynamite", dynamitePackage);
            packages.put("package.lightening", lighteningPackage);
            packages.put("package.hyper", hyperPackage);
            packages.put("package.moves.1", movesPackage1);
            packages.put("package.moves.2", movesPackage2);
            packages.put("package.moves.3", movesPackage3);
            packages.put("package.moves.4", movesPackage4);
            packages.put("package.exit.1", exitPackage1);
            packages.put("package.exit.2", exitPackage2);
            packages.put("package.exit.3", exitPackage3);
        }

    }

    /**
     * Only ever shrinks. When the label is wider than fitWidth, it is scaled uniformly about its
     * centre by fitWidth / width, so a width of 200 fitted into 150 gives a scale of 0.75. A label
     * that already fits keeps its current scale.
     */
    public static void fitLabelWidth(Label label, float fitWidth) {
        if (fitWidth < label.getWidth()) {
            float r = fitWidth / label.getWidth();
            label.setOrigin(label.getWidth() / 2.0F, label.getHeight() / 2.0F);
            label.setScale(r);
        }
    }

    /**
     * HYPER_ID gives 4 and DYNAMITE_ID gives 9. LIGHTENING_ID is picked at random on each call,
     * and every other id gives 0.
     */
    public static int getBoosterCount(String id) {
        switch (id) {
            case "HYPER_ID":
                return 4;
            case "LIGHTENING_ID":
                // MathUtils.random(1) returns 0 or 1, so the result is 2 or 3 and can differ
                // between calls.
                return MathUtils.random(1) == 1 ? 2 : 3;
            case "DYNAMITE_ID":
                return 9;
            default:
                return 0;
        }
    }

    /**
     * Ids not listed, such as ARROW_ID and HYPER_ID, get an offset of 0.
     */
    public static float getBoosterOffsetY(String id) {
        switch (id) {
            case "HAMMER_ID":
                return 25.0F;
            case "ROCKET_ID":
                return -15.0F;
            case "LIGHTENING_ID":
                return -10.0F;
            case "SHUFFLE_ID":
                return 30.0F;
            case "DYNAMITE_ID":
                return -10.0F;
            default:
                return 0.0F;
        }
    }

    public static float getBoosterPadding(String id) {
        // Four ids share the same -15 padding, and all other ids get 0.
        switch (id) {
            case "HAMMER_ID":
            case "LIGHTENING_ID":
            case "SHUFFLE_ID":
            case "DYNAMITE_ID":
                return -15.0F;
            default:
                return 0.0F;
        }
    }
}
