/*
 * Shows a reward popup made of a booster bar and a bag skeleton view, built into the content
 * group, with the reward amounts held by item id in coinCounts and coins stored under the key
 * "COINS_ID". When it opens, onOpenStart deals any non-coin items into numbered bag slots, filling
 * coinIdToItem and coinIdToAmount. It also plays the coin-only bag animations or starts a coin
 * flight from the bag's coin slot toward a local money counter placed over the upper-panel
 * counter. The CoinParticles burst is advanced from act each frame, and a click anywhere dismisses
 * the popup through the shared PopupManager.
 */
package app.ui.popup;

import app.assets.Assets;

import app.core.GameApp;
import app.effects2.CoinBurst;
import app.effects2.NamedGroup;
import app.selrolia.Reward;
import app.game.TimerQueue;
import app.game.board.BoardScreen;
import app.game.board.TutorialScreen;
import game.board.hud.AtlasImageActor;
import app.skeleton.GameRegistry;
import app.spine.actor.ClickCallbackListener;
import app.ui.menu.actions.BagWindow;
import app.ui.menu.actions.BoosterBar;
import app.ui.menu.actions.MoneyCounter;
import app.ui.menu.actions.UpperPanel;
import app.ui.popup.bag.BagReceiveItemPopup;
import c.g.a.a.b1.victory.VictoryScreen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.VertexAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The PopupBase constructor calls build before this class's field initializers and constructor
 * body run, so build sees coinCounts still null.
 */
public class CoinsPopup extends PopupBase implements BagWindow.BagListener {
    /**
     * Bag slot number, counted from 1, to the item id drawn in that slot; rebuilt on each
     * onOpenStart.
     */
    public HashMap<Integer, String> coinIdToItem;
    /**
     * Reward amount per item id; the constructor puts a single entry. This initializer runs after
     * build, while the fields below have no initializer and keep what build assigned.
     */
    public Map<String, Integer> coinCounts = new HashMap<>();
    /**
     * Bag view whose header and bagSlot skeletons play the claim animations and whose itemGroup
     * holds the coin actors.
     */
    public BagWindow coinsView;
    /**
     * Booster bar whose per-item count labels are lowered by the reward amounts on open.
     */
    public BoosterBar moneyPanel;
    /**
     * Local counter inside content, created only when the screen has an upper-panel counter; it
     * becomes the coin burst's listener.
     */
    public MoneyCounter moneyItem;
    /**
     * Upper-panel counter found during build; whether it is null decides if moneyItem is created.
     */
    public MoneyCounter moneyItemRef;
    public CoinParticles particles;
    /**
     * Bag slot number to how many units of its item that slot stands for; the slots of one item
     * add up to its reward amount.
     */
    public HashMap<Integer, Integer> coinIdToAmount;

    /**
     * Coin burst that lays coins over a rectangle, pops each one in by scale, and splits
     * totalCount across the coins.
     */
    public class CoinParticles extends CoinBurst {
        /**
         * Area the coins are laid in; animateCoinsFly sets it before calling spawn, which reads
         * it.
         */
        public Rectangle bounds;
        /**
         * Coin amount shared out over the spawned coins by getLevel.
         */
        public int totalCount;

        @Override
        public int getLevel(int i) {
            // Each coin is worth totalCount / coinCount, and the first totalCount % coinCount
            // coins get one more. Example: 1234 over 60 coins gives 20 with remainder 34, so coins
            // 0 to 33 are worth 21 and coins 34 to 59 are worth 20, totalling 1234.
            int i2 = this.totalCount / this.coinCount;
            int i3 = this.totalCount % this.coinCount;
            return (i3 <= 0 || i >= i3) ? i2 : i2 + 1;
        }

        @Override
        public void initCoins() {
            // Tuning used by this popup: 0.7 coin scale, no start delay, 0.02 s between coins, 0.6
            // s flight, and particles and extra effects turned off.
            this.coinScale = 0.7f;
            this.delay = 0.0f;
            this.stagger = 0.02f;
            this.moveDuration = 0.6f;
            this.reachRadius = 1.8f;
            this.particlesEnabled = false;
            this.effectsEnabled = false;
        }

        @Override
        public void spawn(int i) {
            // coinCount grows by the batch size and is clamped to 0..100; getLevel divides by this
            // count.
            this.coinCount = MathUtils.clamp(this.coinCount + i, 0, 100);
            // The cell size is the width of the first animation frame, and rows and columns count
            // how many cells fit in the bounds. Example: bounds 200 wide and 100 high with 40-wide
            // frames give 5 columns and 2 rows.
            float keyWidth = this.animation.getKeyFrame(0.0f).getMinWidth();
            int fillRows = (int) (this.bounds.height / keyWidth);
            int fillColOfRow = (int) (this.bounds.width / keyWidth);
            int offset = 0;
            // Rows of coins laid over the bounds
            for (int i2 = 0; i2 < fillRows; i2++) {
                // Each row takes a random number of coins between half and all of its columns, so
                // the rows come out ragged.
                int random = MathUtils.random(fillColOfRow / 2, fillColOfRow);
                for (int i3 = 0; i3 < random; i3++) {
                    // Coin actors are created once per index and reused on later spawns, each with
                    // a random animation time so their frames differ.
                    if (this.coins[offset] == null) {
                        this.coinTimes[offset] = MathUtils.random();
                        this.coins[offset] = new AtlasImageActor(Assets.atlas, this.animation.getKeyFrame(this.coinTimes[offset]));
                    }
                    // Origin 1 is center alignment, so the pop-in scales around each coin's
                    // middle.
                    this.coins[offset].setOrigin(1);
                    this.coins[offset].setScale(0.0f);
                    // Grid cell position plus up to 20 units of random offset on each axis.
                    this.coins[offset].setX((i3 * keyWidth) + this.bounds.x + MathUtils.random(-20, 20));
                    this.coins[offset].setY((i2 * keyWidth) + this.bounds.y + MathUtils.random(-20, 20));
                    // Scales from 0 to coinScale over the burst's duration with a strong swing-out
                    // overshoot.
                    this.coins[offset].addAction(Actions.scaleTo(this.coinScale, this.coinScale, this.duration, new Interpolation.SwingOut(7.0f)));
                    this.coinGroup.addActor(this.coins[offset]);
                    offset++;
                }
            }
            // Remaining coins at random places inside the bounds
            while (offset < i) {
                if (this.coins[offset] == null) {
                    this.coinTimes[offset] = MathUtils.random();
                    this.coins[offset] = new AtlasImageActor(Assets.atlas, this.animation.getKeyFrame(this.coinTimes[offset]));
                }
                this.coins[offset].setOrigin(1);
                this.coins[offset].setScale(0.0f);
                // The random range stops one frame width short of the right and top edges, so each
                // coin starts inside the bounds.
                this.coins[offset].setX(this.bounds.x + MathUtils.random(0.0f, this.bounds.getWidth() - keyWidth));
                this.coins[offset].setY(this.bounds.y + MathUtils.random(0.0f, this.bounds.getHeight() - keyWidth));
                this.coins[offset].addAction(Actions.scaleTo(this.coinScale, this.coinScale, this.duration, new Interpolation.SwingOut(7.0f)));
                this.coinGroup.addActor(this.coins[offset]);
                offset++;
            }
        }

        @Override
        public Action buildCollectAction(Actor coin, int i) {
            // The base collect motion runs together with a shrink to 0.4 scale over the same
            // moveDuration, slow at first and fast at the end.
            return Actions.parallel(super.buildCollectAction(coin, i), Actions.scaleTo(0.4f, 0.4f, this.moveDuration, Interpolation.slowFast));
        }
    }

    /**
     * Holds one reward id and its amount; build has already run by this point.
     */
    public CoinsPopup(Reward reward) {
        this.coinCounts.put(reward.id, reward.amount);
    }

    /**
     * Advances the coin burst by the frame delta after the popup's own children have acted.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        CoinBurst particles = this.particles;
        if (particles != null) {
            particles.advance(delta);
        }
    }

    /**
     * Calls reset on the upper-panel counter if the current screen has one, and detaches the local
     * counter from content if it is still attached.
     */
    @Override
    public void onHideStart() {
        MoneyCounter target = this.getMoneyItem();
        if (target != null) {
            target.reset();
        }
        if (this.moneyItem != null && this.moneyItem.getParent() != null) {
            this.moneyItem.remove();
        }
    }

    @Override
    public void onOpenStart() {
        // With one reward entry exactly one of showItems and isCoinPresent holds; with several
        // entries that include coins, both do.
        boolean isCoinPresent = this.coinCounts.keySet().contains("COINS_ID");
        // Items are listed unless the reward holds coins only
        boolean showItems = this.coinCounts.keySet().size() > 1 || (this.coinCounts.keySet().size() == 1 && !isCoinPresent);
        // Both slot maps are rebuilt from scratch on every open.
        this.coinIdToItem = new HashMap<>();
        this.coinIdToAmount = new HashMap<>();
        Actor coinTarget = this.getMoneyItem();
        if (coinTarget != null) {
            // Adds up x and y along the parent chains of content and of the upper-panel counter,
            // then places moneyItem at the difference so it sits over that counter in content's
            // coordinates. Example: content at (10, 20) inside a parent at (5, 5) sums to (15,
            // 25).
            float contentX = 0.0f;
            float contentY = 0.0f;
            for (Actor item = this.content; item != null; item = item.getParent()) {
                contentY += item.getY();
                contentX += item.getX();
            }
            float targetX = 0.0f;
            float targetY = 0.0f;
            for (Actor item2 = coinTarget; item2 != null; item2 = item2.getParent()) {
                targetY += item2.getY();
                targetX += item2.getX();
            }
            this.moneyItem.setPosition((-contentX) + targetX, (-contentY) + targetY);
        }
        if (showItems) {
            // Booster counts are shown without the reward before it flies in
            BoosterBar boosterBar = this.moneyPanel;
            Map<String, Integer> rewards = this.coinCounts;
            for (String itemId : rewards.keySet()) {
                if (boosterBar.slots.containsKey(itemId)) {
                    BoosterBar.BoosterSlot cell = boosterBar.slots.get(itemId);
                    // Subtracts each reward amount from the number shown in the label, so a label
                    // reading 5 with a reward of 3 shows 2. The label text must parse as an
                    // integer.
                    int delta = -rewards.get(itemId).intValue();
                    Label countLabel = cell.countLabel;
                    countLabel.setText(String.valueOf(Integer.valueOf(countLabel.getText().toString()).intValue() + delta));
                }
            }
            Map<String, Integer> coinSource = this.coinCounts;
            // Total of all non-coin amounts; it picks between one slot per unit and the 10-slot
            // spread below.
            int totalItems = 0;
            Set<String> keys = coinSource.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String coinItem = iterator.next();
                if (!coinItem.equals("COINS_ID")) {
                    int itemTrack = coinSource.get(coinItem).intValue();
                    totalItems += itemTrack;
                }
            }
            // Up to 10 units: one slot per unit, numbered from 1 in the map's iteration order,
            // each worth 1. Example: rewards A=2 and B=3 fill slots 1 to 5.
            if (totalItems <= 10) {
                int track = 1;
                for (String itemType : this.coinCounts.keySet()) {
                    if (!itemType.equals("COINS_ID")) {
                        for (int i = 0; i < this.coinCounts.get(itemType).intValue(); i++) {
                            this.coinIdToItem.put(Integer.valueOf(track), itemType);
                            this.coinIdToAmount.put(Integer.valueOf(track), 1);
                            this.coinsView.setAttachment(track, itemType);
                            track++;
                        }
                    }
                }
                // The claim animation is played for as many slots as were filled.
                this.coinsView.playClaimAnimation(totalItems);
            } else {
                // Spread the 10 visible slots over the items, largest amounts first
                List<String> keyGroup = new ArrayList<>();
                for (String s : this.coinCounts.keySet()) {
                    if (!s.equals("COINS_ID")) {
                        keyGroup.add(s);
                    }
                }
                // Sorted largest amount first, so round-robin dealing starts with the biggest
                // items.
                Collections.sort(keyGroup, new ItemCountComparator(this));
                Map<String, Integer> droppedGroup = new HashMap<>();
                String currKey = null;
                int idx = 0;
                int track2 = 0;
                // Deals 10 slots round-robin over the sorted items and skips items that already
                // have as many slots as units. It always ends because the total is above 10.
                // Example: A=15 and B=3 end with A taking 7 slots and B taking 3.
                while (track2 < 10) {
                    currKey = keyGroup.get(idx % keyGroup.size());
                    if (!droppedGroup.containsKey(currKey)) {
                        droppedGroup.put(currKey, 0);
                    }
                    if (droppedGroup.get(currKey).intValue() < this.coinCounts.get(currKey).intValue()) {
                        droppedGroup.put(currKey, Integer.valueOf(droppedGroup.get(currKey).intValue() + 1));
                        track2++;
                    }
                    idx++;
                }
                int idIncrement = 1;
                for (String coinKey : droppedGroup.keySet()) {
                    // Each slot of an item is worth amount / slots, and that item's last slot also
                    // takes the remainder. Example: A=15 over 7 slots gives six slots of 2 and a
                    // last slot of 2 + 1 = 3, totalling 15.
                    int baseAmount = this.coinCounts.get(coinKey).intValue() / droppedGroup.get(coinKey).intValue();
                    for (int i2 = 1; i2 <= droppedGroup.get(coinKey).intValue(); i2++) {
                        this.coinIdToItem.put(Integer.valueOf(idIncrement), coinKey);
                        if (i2 == droppedGroup.get(coinKey).intValue()) {
                            this.coinIdToAmount.put(Integer.valueOf(idIncrement), Integer.valueOf(baseAmount + (this.coinCounts.get(coinKey).intValue() % droppedGroup.get(coinKey).intValue())));
                        } else {
                            this.coinIdToAmount.put(Integer.valueOf(idIncrement), Integer.valueOf(baseAmount));
                        }
                        this.coinsView.setAttachment(idIncrement, coinKey);
                        idIncrement++;
                    }
                }
                this.coinsView.playClaimAnimation(10);
            }
        } else if (isCoinPresent) {
            // Coin-only reward: the bag plays a front and back animation pair chosen by amount,
            // with 1000 or more counting as big.
            if (isBigCoinAmount()) {
                BagWindow bag = this.coinsView;
                bag.header.state.setAnimation(0, "coins_big_amount_front", false);
                bag.bagSlot.state.setAnimation(0, "coins_big_amount_back", false);
            } else {
                BagWindow bag = this.coinsView;
                bag.header.state.setAnimation(0, "coins_small_amount_front", false);
                bag.bagSlot.state.setAnimation(0, "coins_small_amount_back", false);
            }
        }
        // Coins fly whenever the reward holds coins, even alongside items: 60 coins for big
        // amounts and 20 for small ones.
        if (isCoinPresent) {
            if (isBigCoinAmount()) {
                this.animateCoinsFly(this.coinCounts.get("COINS_ID").intValue(), 60);
            } else {
                this.animateCoinsFly(this.coinCounts.get("COINS_ID").intValue(), 20);
            }
        }
        // The bag gets this popup as its listener only after both slot maps have been filled.
        this.coinsView.listener = this;
        // The bag skeletons are built frozen (time scale 0); they play from here on.
        this.coinsView.header.state.setTimeScale(1.0f);
        this.coinsView.bagSlot.state.setTimeScale(1.0f);
    }

    /**
     * Runs from the PopupBase constructor. It creates the bag, booster bar and coin burst and puts
     * the burst's coin group inside the bag's item group.
     */
    @Override
    public void build(Group container) {
        // The local counter exists only if the current screen has an upper-panel counter;
        // onOpenStart and animateCoinsFly position and update moneyItem.
        this.moneyItemRef = getMoneyItem();
        if (this.moneyItemRef != null) {
            this.moneyItem = new MoneyCounter();
            this.content.addActor(this.moneyItem);
        }
        this.moneyPanel = new BoosterBar();
        this.coinsView = new BagWindow(new BagReceiveItemPopup());
        this.particles = new CoinParticles();
        // The burst is reset right after it is created and again before each flight.
        this.particles.reset();
        // getX(1) is the bar's horizontal center, so the bag is centered on the bar 20 units above
        // its top.
        this.coinsView.setX(this.moneyPanel.getX(1));
        this.coinsView.setY(this.moneyPanel.getTop() + 20.0f);
        container.addActor(this.moneyPanel);
        this.coinsView.itemGroup.addActor(this.particles.coinGroup);
        container.addActor(this.coinsView);
        // The container is as wide as the bar and reaches 400 units above the bag's top, then is
        // centered so its middle lands at (240, 400).
        container.setSize(this.moneyPanel.getWidth(), this.coinsView.getTop() + 400.0f);
        container.setX(480 / 2.0f, 1);
        container.setY(800 / 2.0f, 1);
        container.setOrigin(1);
        // A click anywhere on the popup dismisses it through the manager.
        Runnable task = new DismissCoinsPopupTask(this);
        this.setOrigin(1);
        this.addListener(new ClickCallbackListener(task));
    }

    /**
     * Returns true just as the base does, so PopupManager.dismiss goes on to take the popup off
     * the stack.
     */
    @Override
    public boolean hide() {
        super.hide();
        return true;
    }

    /**
     * Repeats PopupBase.open without the content scale-in, calls onOpenStart directly instead of
     * from an action, and fades the backdrop over a fixed 0.3 s without the game speed factor.
     */
    @Override
    public void open() {
        this.setTouchable(Touchable.enabled);
        this.shown = true;
        // hide cancels this id when it is non-zero.
        this.soundId = TimerQueue.poll();
        this.backdrop.getColor().a = 0.0f;
        this.setVisible(true);
        if (BoardScreen.current != null) {
            // The returned lock value is passed back to the board screen's unlockInput after the
            // hide delay.
            this.rewardTarget = BoardScreen.current.lockInput();
        }
        // As the only popup its own backdrop fades in; otherwise the fade goes to the popup at the
        // end of the manager's list, which push fills from the front, so the oldest one.
        if (PopupManager.getInstance().size() == 1) {
            this.backdrop.addAction(Actions.alpha(this.baseScale, 0.3f));
        } else {
            PopupManager.getInstance().peek().backdrop.addAction(Actions.alpha(this.baseScale, 0.3f));
        }
        this.onOpenStart();
    }

    /**
     * Money counter of the upper panel on the tutorial or board screen, or null on any other screen.
     */
    public MoneyCounter getMoneyItem() {
        NamedGroup upperPanelRef;
        if (GameApp.instance.getScreen() == TutorialScreen.instance) {
            upperPanelRef = TutorialScreen.instance.topBar;
        } else if (GameApp.instance.getScreen() == BoardScreen.current) {
            // On the board screen the counter is reached through the registry's victory panel and
            // its upper panel.
            VictoryScreen victoryPanel = (VictoryScreen) GameRegistry.inventory.children.get("VICTORY_PANEL");
            upperPanelRef = (c.g.a.a.b1.victory.UpperPanel) victoryPanel.children.get("UPPER_PANEL");
        } else {
            return null;
        }
        // On both screens the panel found holds an "UPPER_PANEL" child whose "money_item" child is
        // the counter.
        return (MoneyCounter) ((UpperPanel) upperPanelRef.children.get("UPPER_PANEL")).children.get("money_item");
    }

    /**
     * Spawns batchCount coins over the bag's coin slot, worth coinsCount in total. It sets the
     * local counter to the player's coins minus coinsCount, makes that counter the burst's
     * listener and starts collection 0.76 s later.
     */
    public void animateCoinsFly(int coinsCount, int batchCount) {
        this.particles.reset();
        // Bounds of the coin slot mesh in the bag skeleton
        Rectangle sourceRect = new Rectangle();
        Slot coinSlot = this.coinsView.header.skeleton.findSlot("box_coins_position");
        Bone slotBone = coinSlot.getBone();
        float[] vertices = ((VertexAttachment) coinSlot.getAttachment()).getVertices();
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        // Vertices are interleaved x, y pairs, so odd indices hold y and even indices hold x.
        for (int idx = 1; idx < vertices.length; idx += 2) {
            minY = Math.min(vertices[idx], minY);
            maxY = Math.max(vertices[idx], maxY);
        }
        for (int idx = 0; idx < vertices.length; idx += 2) {
            minX = Math.min(vertices[idx], minX);
            maxX = Math.max(vertices[idx], maxX);
        }
        // Bounds are shifted by the slot bone's position. The corner is then scaled by 0.8, the
        // factor the bag skeleton is loaded at, while width and height keep their unscaled size.
        float slotX = sourceRect.x = slotBone.getX() + minX;
        float slotY = sourceRect.y = slotBone.getY() + minY;
        sourceRect.width = maxX - minX;
        sourceRect.height = maxY - minY;
        sourceRect.x = slotX * 0.8f;
        sourceRect.y = slotY * 0.8f;
        if (!isBigCoinAmount()) {
            // Small amounts use the middle two thirds of the slot
            float x = sourceRect.x;
            float width = sourceRect.width;
            // Example: a slot 90 wide at x 0 becomes x 15 with width 60, and the same is done
            // vertically.
            sourceRect.x = width / 6.0f + x;
            float y = sourceRect.y;
            float height = sourceRect.height;
            sourceRect.y = height / 6.0f + y;
            sourceRect.height = height * 0.6666667f;
            sourceRect.width = width * 0.6666667f;
        }
        Vector2 sourceCenter = new Vector2();
        Bone scaleDownBone = this.coinsView.header.skeleton.findSlot("box_coins_scale_down").getBone();
        // The flight target is the scale-down bone's position scaled by 0.8, moved 55 units down.
        float targetX = sourceCenter.x = scaleDownBone.getX() * 0.8f;
        float targetY = (sourceCenter.y = scaleDownBone.getY() * 0.8f) - 55.0f;
        this.particles.initCoins();
        this.particles.totalCount = coinsCount;
        // The burst origin is the bag's position plus the rectangle's corner.
        this.particles.originX = this.coinsView.getX() + sourceRect.x;
        this.particles.originY = this.coinsView.getY() + sourceRect.y;
        this.particles.bounds = sourceRect;
        this.particles.targetX = targetX;
        this.particles.targetY = targetY;
        this.particles.spawn(batchCount);
        this.particles.listener = this.moneyItem;
        this.moneyItem.setCoins(Assets.getCoins() - coinsCount);
        this.addAction(Actions.delay(0.76f, Actions.run(this.particles::startCollect)));
    }

    public final boolean isBigCoinAmount() {
        // Requires a "COINS_ID" entry; 1000 coins or more count as big.
        return this.coinCounts.get("COINS_ID").intValue() >= 1000;
    }
}
