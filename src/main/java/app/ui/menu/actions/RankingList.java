/*
 * Builds a non-interactive contest leaderboard from a ContestManager's contestants. It sorts the
 * entries and then builds one row per entry, stacked upward every 75 units from y 35. Each row has
 * an avatar, a bar that is highlighted for the user, a place number or medal, a crown, a prize
 * icon where the place has a coin or hammer reward, and the name and score. Actors are collected
 * in three lists and added in a fixed order so the text lands on top, and draw then renders the
 * "friends_fonts" label group.
 */
package app.ui.menu.actions;

import app.core.GameApp;
import app.core.GameConstants;
import app.effects2.DisposableGroup;
import app.selrolia.ContestEntry;
import app.selrolia.ContestManager;
import app.selrolia.Contestant;
import app.selrolia.Reward;
import app.spine.actor.GroupedLabel;
import app.skeleton.GameRegistry;
import c.g.a.a.b1.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.metagame.selroLia.UserContestant;
import game.board.hud.AtlasImageActor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RankingList extends DisposableGroup {
    public ContestManager rankData;
    public ArrayList<ContestEntry> entries;
    public float barWidth;
    public List<Actor> avatarActors;
    public List<Actor> scoreActors;
    public List<Actor> rowActors;
    public NinePatch normalPatch;
    public NinePatch activePatch;


    public RankingList(ContestManager contestManager, float width) {
        this.rankData = contestManager;
        this.barWidth = width;

        entries = rankData.contestants;

        setTouchable(Touchable.disabled);
        setTransform(false);

        avatarActors = new LinkedList<>();
        scoreActors = new LinkedList<>();
        rowActors = new LinkedList<>();

        normalPatch = GameApp.getAtlasByName("champions_league_atlas").createPatch("slider_bar_friends");
        activePatch = GameApp.getAtlasByName("champions_league_atlas").createPatch("slider_bar_friends_active");

        // entries is the manager's own list, so this sort reorders its contestants in place.
        Collections.sort(this.entries);

        // Rows are 70 tall with gaps of 5; e.g. 5 entries give 350 + 20 = 370, which is the top
        // edge of the fifth row, centered at 335.
        float fullHeight = entries.size() * 70 + (entries.size() - 1) * (5);

        float barY = 35;
        float iterator = 0;

        for (ContestEntry entry : entries) {

            Actor avatar;
            Actor bar;
            Actor posMedal;
            // Places count down as rows go up: with 5 entries the first sorted entry is place 5 at
            // y 35, and the last is place 1 at y 335.
            int place = entries.size() - (int)iterator;

            Contestant contestant = entry.getContestant();

            avatar = new Image(GameApp.getAtlas("avatars").findRegion(contestant.getRegion()));
            avatar.setHeight(65);
            avatar.setWidth(65);
            avatar.setX(88, Align.center);
            avatar.setY(barY, Align.center);


            avatarActors.add(avatar);

            // This is an exact class match, so only a contestant whose class is UserContestant
            // itself gets the active bar.
            boolean isPlayerContest = contestant.getClass() == UserContestant.class;


            if (isPlayerContest) {
                bar = new NinePatchActor(activePatch, barWidth, 70);
            } else {
                bar = new NinePatchActor(normalPatch, barWidth, 70);
            }

            bar.setY(barY, Align.center);
            rowActors.add(bar);


            if (place > 3) {
                posMedal = GameRegistry.createStyledText(String.valueOf(place), GameApp.getDescription("friends_list_pos"), GameConstants.colorWhite, "friends_fonts");
                ((GroupedLabel) posMedal).setAlignment(Align.center);
                posMedal.setX(35, Align.center);
                posMedal.setY(barY, Align.center);
                scoreActors.add(posMedal);
            } else {
                // Places 1, 2 and 3 take the medal suffixes a, b and c; higher places get a number
                // label instead.
                String region = "rank_medal_" + (char) (97 + place - 1);
                posMedal = new AtlasImageActor("champions_league_atlas", region);
                posMedal.setX(35, Align.center);
                posMedal.setY(barY, Align.center);
                rowActors.add(posMedal);
            }

            Actor crown;
            crown = new AtlasImageActor("champions_league_atlas", "crown_small");
            crown.setX(330.7f, Align.left);
            crown.setY(barY, Align.center);

            rowActors.add(crown);

            Reward placeReward = rankData.getRewardForPlace(place);
            boolean isPrize = false;

            // A null reward, or any id other than the two handled, leaves no prize icon and keeps
            // the wider name area.
            if (placeReward != null) {
                String rewardId = placeReward.id;
                if (rewardId == "COINS_ID") {
                    isPrize = true;
                    Actor coins = new AtlasImageActor("champions_league_atlas", "coins");
                    coins.setX(255f, Align.left);
                    coins.setY(barY, Align.left);
                    rowActors.add(coins);

                    GroupedLabel amount = GameRegistry.createStyledText(String.valueOf(placeReward.amount), GameApp.getDescription("champions_league_contest_list_prize_coins_text"), GameConstants.colorCream, "friends_fonts");
                    amount.setAlignment(Align.center);
                    amount.setX(coins.getX(Align.center), Align.center);
                    amount.setY(coins.getY() + -2, Align.bottom);
                    scoreActors.add(amount);
                } else if (rewardId == "HAMMER_ID") {
                    isPrize = true;
                    Actor img = new AtlasImageActor("champions_league_atlas", "hammer");
                    img.setX(269, Align.left);
                    img.setY(barY, Align.left);
                    rowActors.add(img);
                }
            }

            // A prize narrows the name area to 125, so the name stops at x 255, where the coin
            // icon starts; otherwise 200.7 stops it at the crown's x of 330.7.
            if (isPrize) {
                addNameAndScore(entry, barY, 125);
            } else {
                addNameAndScore(entry, barY, 200.7f);
            }


            iterator++;
            barY += 75f;
        }

        setSize(barWidth, fullHeight);

        // Add order puts avatars at the back, then bars, medals, crowns and icons, with all text
        // labels last and so on top.
        addActors(avatarActors);
        addActors(rowActors);
        addActors(scoreActors);

        // The lists only stage the add order, and they are empty once construction ends.
        avatarActors.clear();
        rowActors.clear();
        scoreActors.clear();


    }

    /**
     * Places the name left-aligned at x 130 and the score centered at x 409, 5 below the row's
     * centre, and appends both to scoreActors. It must run before that list is moved into the
     * group.
     */
    public final void addNameAndScore(ContestEntry entry, float y, float width) {
        GroupedLabel contestantName = GameRegistry.createStyledText(entry.getContestant().getName(), GameApp.getDescription("friends_list_name"), GameConstants.colorWhite, "friends_fonts");
        contestantName.setAlignment(Align.center);
        contestantName.setX(130, Align.left);
        contestantName.setY(y, Align.center);
        // A name that is wider than allowed is fitted to the width minus 3 and then placed again,
        // because fitting can change its size.
        if (contestantName.getRight() > width + 130) {
            GameApp.fitLabel(contestantName, width - 3);
            contestantName.setX(130, Align.left);
            contestantName.setY(y, Align.center);
            scoreActors.add(contestantName);
        } else {
            scoreActors.add(contestantName);
        }

        Actor score = GameRegistry.createStyledText(entry.getScore().toString(), GameApp.getDescription("friends_list_score"), GameConstants.colorWhite, "friends_fonts");
        score.setX(409, Align.center);
        score.setY(y + -5, Align.center);

        scoreActors.add(score);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Renders the "friends_fonts" label group, which is the group every label here is created
        // in, after the children.
        GroupedLabel.renderGroups(batch, "friends_fonts");
    }

    public final void addActors(List<Actor> actors) {
        for (Actor actor : actors) {
            addActor(actor);
        }
    }

}
