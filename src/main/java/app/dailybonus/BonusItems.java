/*
 * Builds the shared catalog of daily-bonus reward cards in the static items array, once. Seven
 * cards take an atlas icon sized by the matching slotBounds entry. Two cards use textures rendered
 * by CardTextureRenderer with coin amounts. Each card gets a reward listener singleton. Both
 * sizing helpers multiply atlas-space values by the same fixed factor and then refresh the Spine
 * attachment's offsets.
 */
package app.dailybonus;

import com.esotericsoftware.spine.attachments.RegionAttachment;

import app.assets.Assets;
import app.skeleton.GameRegistry;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class BonusItems {
    public static Array<CardView> adItems = new Array<>();
    public static Array<CardView> items = new Array<>();
    /**
     * Set at the start of loadItems, so later calls return without adding duplicate cards to
     * items.
     */
    public static boolean initialized;
    /**
     * Layout rectangles read in order by loadItems, where entry k sizes the (k+1)th card. Most
     * share the same negative y offset; entry 4 starts at the origin.
     */
    public static Rectangle[] slotBounds;

    static {
        GameRegistry.idToName("LIGHTENING_ID");
        GameRegistry.idToName("HYPER_ID");
        GameRegistry.idToName("ROCKET_ID");
        GameRegistry.idToName("ARROW_ID");
        GameRegistry.idToName("HAMMER_ID");
        GameRegistry.idToName("SHUFFLE_ID");
        slotBounds = new Rectangle[]{new Rectangle(0.0f, -9.1f, 330.0f, 354.0f), new Rectangle(30.0f, -9.1f, 262.0f, 330.0f), new Rectangle(15.0f, -9.1f, 300.0f, 264.0f), new Rectangle(0.0f, -9.1f, 312.0f, 306.0f), new Rectangle(0.0f, 0.0f, 312.0f, 308.0f), new Rectangle(0.0f, -9.1f, 284.0f, 330.0f), new Rectangle(0.0f, -9.1f, 314.0f, 326.0f)};
    }

    /**
     * Must run after Assets.atlas is loaded, because each of the first seven cards looks up its
     * region there. The order of the add calls fixes each card's index: 0 icon, 1 lightening, 2
     * diamond, 3 rocket, 4 arrow, 5 hammer, 6 shuffle, 7 the +20 coin card, 8 the +35 coin card.
     */
    public static void loadItems() {
        if (!initialized) {
            initialized = true;
            CardView cardView = new CardView();
            RegionAttachment scaledIcon = new RegionAttachment("icon");
            scaledIcon.setRegion(Assets.atlas.findRegion("icon"));
            Rectangle rectangle = slotBounds[0];
            setIconRect(scaledIcon, rectangle);
            // The attachment and the listener are both assigned before applyIcon is called.
            cardView.atlasData = scaledIcon;
            cardView.iconListener = DynamiteRewardCallback.INSTANCE;
            cardView.applyIcon();
            items.add(cardView);
            CardView cardView2 = new CardView();
            RegionAttachment scaledIcon2 = new RegionAttachment("icon");
            scaledIcon2.setRegion(Assets.atlas.findRegion("lightening"));
            Rectangle rectangle2 = slotBounds[1];
            setIconRect(scaledIcon2, rectangle2);
            cardView2.atlasData = scaledIcon2;
            cardView2.iconListener = LightningRewardCallback.INSTANCE;
            cardView2.applyIcon();
            items.add(cardView2);
            CardView cardView3 = new CardView();
            RegionAttachment scaledIcon3 = new RegionAttachment("icon");
            scaledIcon3.setRegion(Assets.atlas.findRegion("diamond"));
            Rectangle rectangle3 = slotBounds[2];
            setIconRect(scaledIcon3, rectangle3);
            cardView3.atlasData = scaledIcon3;
            cardView3.iconListener = HyperRewardCallback.INSTANCE;
            cardView3.applyIcon();
            items.add(cardView3);
            CardView cardView4 = new CardView();
            RegionAttachment scaledIcon4 = new RegionAttachment("icon");
            scaledIcon4.setRegion(Assets.atlas.findRegion("rocket"));
            Rectangle rectangle4 = slotBounds[3];
            setIconRect(scaledIcon4, rectangle4);
            cardView4.atlasData = scaledIcon4;
            cardView4.iconListener = RocketRewardCallback.INSTANCE;
            cardView4.applyIcon();
            items.add(cardView4);
            CardView cardView5 = new CardView();
            RegionAttachment scaledIcon5 = new RegionAttachment("icon");
            scaledIcon5.setRegion(Assets.atlas.findRegion("arrow"));
            Rectangle rectangle5 = slotBounds[4];
            setIconRect(scaledIcon5, rectangle5);
            cardView5.atlasData = scaledIcon5;
            cardView5.iconListener = ArrowRewardCallback.INSTANCE;
            cardView5.applyIcon();
            items.add(cardView5);
            CardView cardView6 = new CardView();
            RegionAttachment scaledIcon6 = new RegionAttachment("icon");
            scaledIcon6.setRegion(Assets.atlas.findRegion("hammer"));
            Rectangle rectangle6 = slotBounds[5];
            setIconRect(scaledIcon6, rectangle6);
            cardView6.atlasData = scaledIcon6;
            cardView6.iconListener = HammerRewardCallback.INSTANCE;
            cardView6.applyIcon();
            items.add(cardView6);
            CardView cardView7 = new CardView();
            RegionAttachment scaledIcon7 = new RegionAttachment("icon");
            scaledIcon7.setRegion(Assets.atlas.findRegion("shuffle"));
            Rectangle rectangle7 = slotBounds[6];
            setIconRect(scaledIcon7, rectangle7);
            cardView7.atlasData = scaledIcon7;
            cardView7.iconListener = ShuffleRewardCallback.INSTANCE;
            cardView7.applyIcon();
            items.add(cardView7);
            CardView cardView8 = new CardView();
            RegionAttachment scaledIcon8 = new RegionAttachment("icon");
            // The two coin cards skip slotBounds and use a rendered texture in a fixed 342 by 501
            // box, which the factor maps to about 86.0 by 125.98.
            scaledIcon8.setRegion(CardTextureRenderer.renderBonusCard("coins", "+20"));
            setIconBounds(scaledIcon8, 0.0f, 0.0f, 342.0f, 501.0f);
            cardView8.atlasData = scaledIcon8;
            cardView8.iconListener = GoldRewardCallback.INSTANCE;
            cardView8.applyIcon();
            items.add(cardView8);
            CardView cardView9 = new CardView();
            RegionAttachment scaledIcon9 = new RegionAttachment("icon");
            scaledIcon9.setRegion(CardTextureRenderer.renderBonusCard("coins", "+35"));
            setIconBounds(scaledIcon9, 0.0f, 0.0f, 342.0f, 501.0f);
            cardView9.atlasData = scaledIcon9;
            cardView9.iconListener = CoinRewardCallback.INSTANCE;
            cardView9.applyIcon();
            items.add(cardView9);
        }
    }

    /**
     * Same scaling as setIconRect, but from loose x, y, width and height values. updateOffset must
     * come last, because Spine rebuilds the attachment's vertex offsets from the position and size
     * already set. Called earlier, it would leave the old geometry.
     */
    public static void setIconBounds(RegionAttachment scaledIcon, float f, float f2, float f3, float f4) {
        scaledIcon.setWidth(f3 * 0.25146198f);
        scaledIcon.setHeight(f4 * 0.25146198f);
        scaledIcon.setY(f2 * 0.25146198f);
        scaledIcon.setX(f * 0.25146198f);
        scaledIcon.updateOffset();
    }

    /**
     * Scales a slotBounds rectangle into the attachment and leaves the rectangle unchanged. With
     * slotBounds[0], width 330 becomes about 82.98, height 354 about 89.02 and y -9.1 about -2.29.
     */
    public static void setIconRect(RegionAttachment scaledIcon, Rectangle rectangle) {
        scaledIcon.setWidth(rectangle.width * 0.25146198f);
        scaledIcon.setHeight(rectangle.height * 0.25146198f);
        scaledIcon.setY(rectangle.y * 0.25146198f);
        scaledIcon.setX(rectangle.x * 0.25146198f);
        scaledIcon.updateOffset();
    }
}
