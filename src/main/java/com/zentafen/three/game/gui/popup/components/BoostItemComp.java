/*
 * Draws one booster slot in a popup and handles selecting it, buying it and consuming it. A locked
 * booster shows only a closed container with a vibrating click listener. An unlocked one shows its
 * icon plus a currCount group that holds either the stock label or a check mark. Clicking toggles
 * the check when stock is positive, or opens a price popup whose confirm callback, onBoostUsed,
 * pays, grants the rewards and leaves the slot checked. activate() later queues and consumes the
 * booster only if the slot is checked.
 */
package com.zentafen.three.game.gui.popup.components;

import app.util.TextUtils2;
import app.assets.Assets;
import app.skeleton.GameRegistry;
import app.effects2.DisposableGroup;
import game.board.hud.AtlasImageActor;
import app.ui.popup.PopupManager;
import app.game.board.BoardScreen;
import app.game.board.TutorialScreen;
import app.core.GameApp;
import app.spine.actor.GroupedLabel;
import app.game.FontManager;
import c.g.a.a.shop.ShopItemInfo;
import c.g.a.a.b1.o.shop.ItemPricePopup;
import c.g.a.a.b1.o.shop.PendingAction;
import app.levels.LevelState;
import support.Pair;
import listeners.VibrateClickListener;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class BoostItemComp extends DisposableGroup {
	public String mItemId;
	public int mBoostCount;
	public Group currCount;
	public GroupedLabel mBoostLbl;
	private boolean mIsChecked;

	public static float BOOST_COUNT_CENTER_X = 91;
	public static float BOOST_COUNT_CENTER_Y = 18;
	public static int BOOST_CENTER_X = 57;
	public static int BOOST_CENTER_Y = 52;
	public static String BOOST_ADD_COLOR = "5c8b00";
	public static String BOOST_COUNT_COLOR = "632600";

	public static float CHECK_X_OFF = 0f;
	public static float CHECK_Y_OFF = 0f;

	public BoostItemComp(String boostId) {
		super();
		setTransform (false);
		mItemId = boostId;
		if (!Assets.isUnlocked(boostId)) {
			Actor back = new AtlasImageActor(Assets.game, "popup_boost_closed_container");
			back.setPosition(5, 2);
			addActor(back);
			setSize(back.getWidth(), back.getHeight());
			clearListeners();
			addListener(new VibrateClickListener(18));
		} else {
			Actor back = new AtlasImageActor(Assets.game, "popup_boost_container");
			addActor(back);
			setSize(back.getWidth(), back.getHeight());

			Actor boostIcon = new AtlasImageActor(Assets.game, GameRegistry.idToName(boostId));
			// Centres the icon on BOOST_CENTER_X/Y by subtracting half its size, then adds a
			// per-booster nudge from boostFixX/boostFixY.
			boostIcon.setX(AppUtils.multiplyByOne(BOOST_CENTER_X - AppUtils.divideByOne(boostIcon.getWidth() / 2f) + boostFixX()));
			boostIcon.setY(AppUtils.multiplyByOne(BOOST_CENTER_Y - AppUtils.divideByOne(boostIcon.getHeight() / 2f) + boostFixY()));
			addActor(boostIcon);

			currCount = new Group();
			currCount.setTransform(false);
			currCount.setPosition(AppUtils.multiplyByOne(BOOST_COUNT_CENTER_X), AppUtils.multiplyByOne(BOOST_COUNT_CENTER_Y));
			addActor(currCount);

			setCount(Assets.getBoostCount(mItemId));
			AppUtils.addClickListener(this, this::onItemClicked);
		}
	}

	private float boostFixX() {
		// LIGHTENING_ID and DYNAMITE_ID shift right by 5, HYPER_ID by 1, and every other id not at
		// all.
		switch (mItemId) {
			case "LIGHTENING_ID":
			case "DYNAMITE_ID":
				return AppUtils.multiplyByOne(5f);
			case "HYPER_ID":
				return AppUtils.multiplyByOne(1f);
			default:
				return 0f;
		}
	}

	private float boostFixY() {
		switch (mItemId) {
			case "DYNAMITE_ID":
				return AppUtils.multiplyByOne(-5f);
			default:
				return 0f;
		}
	}

	private void setCheck() {
		// Replaces the label with a check image centred on the group origin, offset by
		// CHECK_X_OFF/CHECK_Y_OFF.
		currCount.clear();
		Actor check = new AtlasImageActor(Assets.game, "boost_check");
		check.setX(-check.getWidth()/2f + CHECK_X_OFF);
		check.setY(-check.getHeight()/2f + CHECK_Y_OFF);
		currCount.addActor(check);
		mIsChecked = true;
	}

	private void setCount(int count) {
		// Locked slots never create currCount, so this guard keeps the rest of the method from
		// reaching a null group.
		if (!Assets.isUnlocked(mItemId)) return;
		boolean rebuilt = false;
		// The label is built lazily on the first call. rebuilt forces styling even when count
		// equals the default mBoostCount of 0.
		if (mBoostLbl == null) {
			mBoostLbl = GameRegistry.createStyledText("+", GameApp.getDescription("boost_popup_plus"), Color.WHITE, "PopupAbs");
			rebuilt = true;
		}
		if (count != mBoostCount || rebuilt) {
			mBoostCount = count;
			// Zero stock shows a "+" in green darkened to half brightness (RGB times 0.5, alpha
			// 1). Positive stock shows the number in dark gray, each case with its own font style
			// and offset.
			if (count == 0) {
				mBoostLbl.setText("+");

				mBoostLbl.getStyle().fontColor = new Color(Color.GREEN).mul(0.5f,0.5f,0.5f,1);

				FontManager.FontHandle fh = GameRegistry.getTextStyleById("boost_popup_plus");
				mBoostLbl.getStyle().font = fh.font;
				mBoostLbl.setStyle(mBoostLbl.getStyle());
				mBoostLbl.setFontScale(mBoostLbl.getFontScaleX() + fh.size, mBoostLbl.getFontScaleY() + fh.size);
				mBoostLbl.pack();
				mBoostLbl.setAlignment(Align.center);
				mBoostLbl.setPosition(1.5f, 2.5f, Align.center);
			} else {
				mBoostLbl.setText(TextUtils2.newBuilder("").append(mBoostCount).toString());

				mBoostLbl.getStyle().fontColor = Color.DARK_GRAY;

				FontManager.FontHandle fh = GameRegistry.getTextStyleById("boost_popup_count");
				mBoostLbl.getStyle().font = fh.font;
				mBoostLbl.setStyle(mBoostLbl.getStyle());
				mBoostLbl.setFontScale(mBoostLbl.getFontScaleX() + fh.size, mBoostLbl.getFontScaleY() + fh.size);
				mBoostLbl.pack();
				mBoostLbl.setAlignment(Align.center);
				mBoostLbl.setPosition(1.0f, 1.0f, Align.center);
			}
			mBoostLbl.setScale(1f);
			// Limits the label to a width of 24 after the scale is reset to 1.
			GameRegistry.fitLabelWidth(mBoostLbl, 24f);
		}
		// Runs even when the count is unchanged, so a checked slot always shows the check and an
		// unchecked one always shows the label.
		currCount.clear();
		if (!isChecked()) {
			currCount.addActor(mBoostLbl);
		} else {
			setCheck();
		}
	}
	
	@Override
	public void act (float delta) {
		// Transform is enabled only while the group is scaled horizontally and is off at scale 1.
		if (getScaleX() != 1.0f) setTransform(true);
		else setTransform(false);
		super.act(delta);
	}

	public void activate() {
		if (isChecked()) {
			// Only a checked slot queues its booster for the level and writes -1 under its id.
			LevelState.pendingQueue.add(GameRegistry.getBoosterCount(mItemId));
			Assets.putInt(mItemId, -1);
		}
	}

	public void onBoostUsed(ItemPricePopup popup, ShopItemInfo item) {
		PopupManager.getInstance().dismiss(popup);
		// The package price is deducted from coins and any open tutorial screen refreshes its
		// money display.
		Assets.addCoins(-item.count);
		TutorialScreen screen = TutorialScreen.instance;
		if (screen != null) {
			screen.refreshMoneyDisplay();
		}
		for (Pair<String, Integer> reward : item.rewards) {
			// MOVES_5_ID adds 5 moves to the current board and 5 to bonusTotal instead of being
			// stored. Every other reward is stored under its own id.
			if (!reward.first.equals("MOVES_5_ID")) {
				Assets.putInt(reward.first, reward.second);
			} else {
				BoardScreen.current.commitMove(5);
				LevelState.bonusTotal += 5;
			}
		}
		// Marking the slot checked before reset() makes setCount show the check rather than the
		// new count.
		mIsChecked = true;
		reset();
	}

	public void onItemClicked() {
		final int count = Assets.getBoostCount(mItemId);
		if (!mIsChecked) {
			// With no stock, the booster id is mapped to its shop package and the purchase popup
			// is shown. PendingAction then holds a callback to onBoostUsed with this popup and
			// item.
			if (count <= 0) {
			    String pkgItemId = null;
                switch (mItemId) {
                    case "HAMMER_ID":
                        pkgItemId = "package.hammer";
                        break;
                    case "ARROW_ID":
                        pkgItemId = "package.arrow";
                        break;
                    case "ROCKET_ID":
                        pkgItemId = "package.rocket";
                        break;
                    case "LIGHTENING_ID":
                        pkgItemId = "package.lightening";
                        break;
                    case "DYNAMITE_ID":
                        pkgItemId = "package.dynamite";
                        break;
                    case "SHUFFLE_ID":
                        pkgItemId = "package.shuffle";
                        break;
                    case "HYPER_ID":
                        pkgItemId = "package.hyper";
                        break;
                }
                final ShopItemInfo item = GameRegistry.getPackage(pkgItemId);
				final ItemPricePopup popup = new ItemPricePopup(item);
				PopupManager.getInstance().push(popup);
				PendingAction.setCallback(() -> onBoostUsed(popup, item));
			} else {
				setCheck();
			}
		} else {
			// Clicking a checked slot unchecks it and redraws the current stock.
			mIsChecked = false;
			setCount(Assets.getBoostCount(mItemId));
		}
	}

	public boolean isChecked() {
		return mIsChecked;
	}

	@Override
	public void reset() {
		// Re-reads the stored count so the display follows changes made elsewhere.
		setCount(Assets.getBoostCount(mItemId));
	}
}
