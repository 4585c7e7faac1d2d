/*
 * Runs the edit-profile popup: a name field, a scrolling three-column grid of avatar tiles, and a
 * save button that starts greyed out. Each frame, act counts the non-whitespace characters of the
 * name and posts ShowSaveButtonTask or RestoreStageAction when the save button's state has to
 * change. Tapping a tile goes through AvatarSelectListener, which keeps one tile selected. Tapping
 * the active save button runs NameSaveTask, which reads nameField, avatars and cooldown, and sets
 * nameChanged. onHideFinished reads nameChanged. The keyboard-height listener is installed by the
 * constructor and cleared in onHideStart.
 */
package app.popup.actions;

import app.assets.Assets;
import app.core.GameApp;
import app.core.GameConstants;
import app.contest.race.RaceHandler;
import app.skeleton.GameRegistry;
import c.g.a.a.b1.widgets.NinePatchActor;
import app.filter.BadWordFilter;
import app.layout.KeyboardHeightCallbacks;
import app.layout.ScaledFloatListener;
import support.Callback;
import app.spine.actor.GroupedLabel;
import app.game.runnables.AppUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.DistanceFieldFontTextField;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.metagame.selroLia.FakeContestant;
import com.zentafen.three.game.metagame.selroLia.UserContestant;

public class EditProfilePopup extends ExitPopup
{
    /**
     * True while enabledButton is the one shown; act compares it with the name length so that a
     * swap is posted only when the state changes.
     */
    public boolean saveVisible;
    public Group enabledButton;

    public Group disabledButton;

    public BadWordFilter profanityFilter;
    /**
     * NameSaveTask raises this while the filter is not loaded; build resets it to 0.
     */
    public int cooldown;

    public TextField nameField;
    public static final int UNUSED_ID = 0;
    /**
     * Set by NameSaveTask on save; onHideFinished reads it to decide whether to rebuild the race
     * avatar texture.
     */
    public boolean nameChanged = false;

    public Runnable onDone;

    /**
     * One tile per FakeContestant.REGIONS entry, in the same order as that array; filled by
     * createAvatarScrollPane.
     */
    public AvatarItem[] avatars;

    @Override
    public void onShowFinished()
    {
        // Focuses the name field, opens the keyboard and puts the cursor after the existing text,
        // so typing appends.
        getStage().setKeyboardFocus(nameField);

        nameField.getOnscreenKeyboard().show(true);

        nameField.setCursorPosition(nameField.getText().length());
    }

    @Override
    public void onHideStart()
    {
        // Closes the keyboard and clears the keyboard-height listener that the constructor
        // installed.
        Gdx.input.setOnscreenKeyboardVisible(false);

        KeyboardHeightCallbacks.DEFAULT.setListener(null);
    }

    @Override
    public void onHideFinished()
    {
        if (nameChanged) {
            // Rebuilds only when a race handler exists and is not yet ready.
            if (RaceHandler.isInstanceCreated() && !RaceHandler.getInstance().isReady()) {
                RaceHandler.buildAvatarTexture();
            }
        }
    }

    public EditProfilePopup(Runnable onDone)
    {
        super("edit_profile_popup_title", 600, 600, Defaults.POPUP_UPPER_STYLE);
        
        this.onDone = onDone;
        this.profanityFilter = new BadWordFilter();
        KeyboardHeightCallbacks.DEFAULT.setListener(new ScaledFloatListener(FloatCallback.INSTANCE));
    }

    public class AvatarItem extends Group {
        public int index;
        public boolean selected;
        public Image avatarImage;
        public Image frameImage;

        /**
         * The 78x78 picture sits 1 pixel inside the 80x80 frame. The frame is added second, so it
         * draws over the picture's edge. A tap invokes onSelected with this tile's index.
         */
        public AvatarItem(int index, Callback<Integer> onSelected)
        {
            this.index = index;
            selected = false;
            avatarImage = new Image(GameApp.getAtlas("avatars")
                    .findRegion(FakeContestant.REGIONS[index]));
            frameImage = new Image(GameApp.getAtlas("avatars")
                    .findRegion("picture_frame"));
            frameImage.setSize(80, 80);
            avatarImage.setSize(78, 78);
            avatarImage.setPosition(1, 1);
            addActor(avatarImage);
            addActor(frameImage);
            setSize(80, 80);

            String baseName = "ProfilePicItem" + index;
            AppUtils.addClickListenerWithLabel(this, baseName,
                    new InvokeCallbackAction(onSelected, index));
        }

        public void setSelected(boolean b) {
            // Does nothing when the state is unchanged. Otherwise the old frame is removed and the
            // new one is added last, which keeps it on top of the picture.
            if (b != selected) {
                selected = b;
                frameImage.remove();
                if (selected) {
                    frameImage = new Image(
                            GameApp.getAtlas("avatars").findRegion(
                                    "current_picture_selection"));
                } else {
                    frameImage = new Image(
                            GameApp.getAtlas("avatars").findRegion("picture_frame"));
                }
                frameImage.setSize(80, 80);
                addActor(frameImage);
            }
        }
    }

    /**
     * Places tiles three per row on a 94-pixel pitch (80-pixel tile plus 14-pixel gap), with the
     * first row at the top. For example, 10 regions give 3 full rows plus 1 for the remainder, so
     * 4 rows and a content height of 3 * 14 + 4 * 80 = 362.
     */
    private ScrollPane createAvatarScrollPane(Actor picAvatarBoard) {
        float boardInnerTopPadding = 6;
        float boardInnerBottomPadding = 11;
        // With the 250-high board from build this is 250 - 6 - 11 = 233.
        float boardInnerHeight = picAvatarBoard.getHeight() - boardInnerTopPadding - boardInnerBottomPadding;
        float boardInnerLeftPadding = 22;
        float boardInnerRightPadding = 22;
        // With the 312-wide board this is 268, exactly three 80-pixel tiles at 94-pixel steps (188
        // + 80).
        float boardInnerWidth = picAvatarBoard.getWidth() - boardInnerLeftPadding - boardInnerRightPadding;
        float innerSeparatorSpanVertical = 14;
        int numberOfItemsPerRow = 3;
        int numberOfRows = FakeContestant.REGIONS.length / numberOfItemsPerRow;
        if (FakeContestant.REGIONS.length % numberOfItemsPerRow > 0) {
            numberOfRows++;
        }
        float innerContentRegionHeight = (numberOfRows - 1) * innerSeparatorSpanVertical + numberOfRows * 80;
        Group verticalContentGroup = new Group();
        avatars = new AvatarItem[FakeContestant.REGIONS.length];
        boolean initalAvatarSet = false;
        String currentAvatarRegion = UserContestant.getUserAvatarPicRegion();
        // y counts down from the content top, and each tile is placed by its top-left corner.
        float nextX = 0, nextY = innerContentRegionHeight;
        for(int row = 0; row < numberOfRows; row++, nextX = 0, nextY -= 94) {
            for(int i = 0; i < numberOfItemsPerRow; i++, nextX += 94) {
                int avatarIndex = row * numberOfItemsPerRow + i;
                // The last row may be short.
                if(avatarIndex >= FakeContestant.REGIONS.length) {
                    break;
                }
                avatars[avatarIndex] = new AvatarItem(avatarIndex, new AvatarSelectListener(this));
                avatars[avatarIndex].setX(nextX, Align.left);
                avatars[avatarIndex].setY(nextY, Align.top);
                // Only the first tile whose region matches the stored avatar is selected.
                if(!initalAvatarSet && FakeContestant.REGIONS[avatarIndex].equals(currentAvatarRegion)) {
                    avatars[avatarIndex].setSelected(true);
                    initalAvatarSet = true;
                }
                verticalContentGroup.addActor(avatars[avatarIndex]);
            }
        }
        // With the fallback, exactly one tile ends up selected, which AvatarSelectListener's
        // search relies on.
        if(!initalAvatarSet) {
            // Fallback selection
            avatars[0].setSelected(true);
        }
        verticalContentGroup.setSize(254, innerContentRegionHeight);
        // The pane is no taller than the board's inner height or than the content.
        float visibleHeight = Math.min(boardInnerHeight, verticalContentGroup.getHeight());
        ScrollPane scrollPane = new ScrollPane(verticalContentGroup);
        scrollPane.setHeight(visibleHeight);
        scrollPane.setWidth(boardInnerWidth);
        if(UserContestant.isUserHasProfilePic()) {
            // Scroll into exact position to show current selection
            int nrOfRows = FakeContestant.REGIONS.length / numberOfItemsPerRow;
            if(FakeContestant.REGIONS.length % numberOfItemsPerRow > 0) {
                nrOfRows++;
            }
            int currentSelection = 0;
            // Unlike the placement loop, this keeps the last matching index.
            for(int i = 0; i < FakeContestant.REGIONS.length; i++) {
                if (UserContestant.getUserAvatarPicRegion()
                        .equals(FakeContestant.REGIONS[i])) {
                    currentSelection = i;
                }
            }
            int currentSelectionRow = currentSelection / numberOfItemsPerRow;
            // Counts rows from the bottom, because the pane's y runs upward from the content's
            // bottom.
            int orderedSelectionRow = nrOfRows - 1 - currentSelectionRow;
            // Show selected item in the middle of visible screen
            orderedSelectionRow -= (int)(visibleHeight / 94) / 2;
            // Clamp the value to zero if it's negative
            if(orderedSelectionRow < 0) {
                orderedSelectionRow = 0;
            }
            // Example with 4 rows and the stored avatar at index 4: its row is 1, giving 4 - 1 - 1
            // = 2 from the bottom. Subtracting (int)(233 / 94) / 2 = 1 leaves 1, so y = 94.
            float finalYPosition = orderedSelectionRow * 94;
            scrollPane.scrollTo(0, finalYPosition, verticalContentGroup.getWidth(), verticalContentGroup.getHeight());
            // Applies the new scroll position at once instead of animating to it.
            scrollPane.updateVisualScroll();
        }



        // Insets the pane 22 from the board's left edge and 6 below its top, the same padding used
        // to size it.
        scrollPane.setX(picAvatarBoard.getX() + boardInnerLeftPadding);
        scrollPane.setY(picAvatarBoard.getY(Align.top) - boardInnerTopPadding, Align.top);
        return scrollPane;
    }

    /**
     * Builds a button group from the named patch with a centred label. paddingX is passed as the
     * background's width argument, and the group takes the background's size.
     */
    private Group createButton(String patchName, String msg, float paddingX) {
        Group grp = new Group();
        NinePatch patch = Assets.game.createPatch(patchName);
        Label dBtnLabel = GameApp.createLabel(msg);
        Actor dBg = new NinePatchActor(patch, paddingX, 0);
        dBg.setY(0, Align.bottom);
        dBg.setX(0, Align.left);

        dBtnLabel.setAlignment(Align.center);
        dBtnLabel.setX(dBg.getWidth() / 2, Align.center);
        float fontPaddingY = -12;
        // The label's centre is shifted from the background's centre by the scaled fontPaddingY.
        dBtnLabel.setY(dBg.getHeight() / 2 - AppUtils.multiplyByOne(fontPaddingY), Align.center);

        grp.addActor(dBg);
        grp.addActor(dBtnLabel);

        grp.setSize(dBg.getWidth(), dBg.getHeight());
        return grp;
    }

    @Override
    public void build(Group content)
    {
        // The parent frame is built first, because the layout below reads content's width and
        // height.
        super.build(content);
        // Calculate edit profile popup lower box elements
        content.getY(Align.center);

        NinePatch ninePatch = Assets.game.createPatch("change_name_picture_container");
        // 312 pixels, 65% of the 480-wide screen; the avatar board below uses the same width.
        float boardWidth = 480 * 0.65f;
        float boardHeight = 65;
        Actor textContainer = new NinePatchActor(ninePatch, boardWidth, boardHeight);
        String text = AppUtils.getOrCreateUserName();
        nameField = new DistanceFieldFontTextField(text);
        textContainer.setX(content.getWidth() / 2, Align.center);
        // Centres the name box 190 below the content's top.
        textContainer.setY(content.getHeight() + -190, Align.center);
        // The field is 276 wide after an 18-pixel inset on each side, and names are capped at 20
        // characters.
        nameField.setSize(textContainer.getWidth() - 18 * 2, 100);
        nameField.setMaxLength(20);
        nameField.setX(textContainer.getX(Align.left) + 18, Align.left);
        nameField.setY(textContainer.getY(Align.center), Align.center);

        Actor changeNameText = GameRegistry.createStyledPackageText("edit_profile_popup_change_name_text", GameConstants.colorWhite, "PopupAbs");
        // The change-name caption sits on top of the name box. The change-picture caption below
        // has its top 15 under the box's bottom.
        changeNameText.setY(textContainer.getTop(), Align.bottom);
        changeNameText.setX(textContainer.getX(), Align.left);

        Actor changePicText = GameRegistry.createStyledPackageText("edit_profile_popup_change_profile_pic_text", GameConstants.colorWhite, "PopupAbs");
        changePicText.setY(textContainer.getY(Align.bottom) - 15, Align.top);
        changePicText.setX(textContainer.getX(), Align.left);

        Actor picAvatarSelector = new NinePatchActor(ninePatch, boardWidth, 250);
        picAvatarSelector.setX(textContainer.getX());
        // The board's top meets the caption's bottom. The board must be positioned before
        // createAvatarScrollPane runs, because that method reads its position and size.
        picAvatarSelector.setY(changePicText.getY(Align.bottom), Align.top);

        ScrollPane picScrollPane = createAvatarScrollPane(picAvatarSelector);


        // Add order is draw order, so the scroll pane, added after the board, shows over it.
        content.addActor(textContainer);
        content.addActor(nameField);
        content.addActor(changeNameText);
        content.addActor(changePicText);
        content.addActor(picAvatarSelector);
        content.addActor(picScrollPane);
        
        // Both buttons are 40% of the content width, for example 240 for a content width of 600.
        float WIDTH = content.getWidth() * 0.4f;
        disabledButton = createButton("grey_action_button", "edit_profile_popup_btn", WIDTH);
        {
            
            // Only enabledButton gets the save listener. It stays detached until
            // ShowSaveButtonTask swaps it in for disabledButton.
            enabledButton = createButton("action_button", "edit_profile_popup_btn", WIDTH);
            // Starts the counter that NameSaveTask uses while the filter is not loaded.
            cooldown = 0;
            AppUtils.addClickListenerWithLabel(enabledButton, "edit_profile_popup_btn", new NameSaveTask(this));
        }
        disabledButton.setY(AppUtils.multiplyByOne(-5));
        disabledButton.setX(content.getWidth() / 2, Align.center);
        enabledButton.setY(AppUtils.multiplyByOne(-5));
        enabledButton.setX(content.getWidth() / 2, Align.center);
        // Only the greyed button is shown at first.
        content.addActor(disabledButton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        // Renders the "PopupAbs" label group after the popup's children; the two captions are
        // created under that group name.
        GroupedLabel.renderGroups(batch, "PopupAbs");
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        // Each frame, the name with whitespace removed decides which button shows: "a b" strips to
        // length 2 and keeps save disabled, while "abc" enables it. The swap is posted to run
        // later, and the saveVisible check stops it from being posted again once it has run.
        String name = nameField.getText();
        String filteredName = name.replaceAll("[\\s]", "");
        if(filteredName.length() > 2 && !saveVisible) {
            Gdx.app.postRunnable(new ShowSaveButtonTask(this));
        } else if(filteredName.length() <= 2 && saveVisible) {
            Gdx.app.postRunnable(new RestoreStageAction(this));
        }
    }
}
