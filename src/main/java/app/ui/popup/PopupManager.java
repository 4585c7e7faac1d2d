package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.LinkedList;

/**
 * Class to handle a stack of popups shown on a group
 */
public class PopupManager {
	public static PopupManager instance;
	/**
	 * New popups are added at index 0, so get(0) is the newest and peek() the oldest.
	 */
	public LinkedList<PopupBase> stack = new LinkedList<PopupBase>();

	public Group stage;

	/**
	 * Get the shared manager, creating it when needed
	 */
	public static PopupManager getInstance() {

		if (instance == null)
			instance = new PopupManager();

		return instance;
	}

	/**
	 * Attach to a group to display popups on; popups of a previous group are cleared
	 */
	public static PopupManager attach(Group stage) {
		if (instance == null) {
			instance = new PopupManager();
		}
		// Switching to a different group removes every popup of the old one.
		if (instance.stage != stage) {
			instance.clearAll();
		}

		instance.stage = stage;
		return instance;
	}

	/**
	 * Get nth popup
	 */
	public PopupBase get(int i) {
		return stack.get(i);
	}

	/**
	 * Peek the last popup of the stack
	 */
	public PopupBase peek() {
		return stack.getLast();
	}

	public boolean isEmpty() {
		return stack.isEmpty();
	}

	/**
	 * True while no popup is on the stack
	 */
	public boolean isIdle() {
		return stack.isEmpty();
	}


	/**
	 * Clear all popups
	 */
	public void clearAll() {

		while(stack.peekFirst() != null) {

			stack.pop().remove();
		}
	}

	/**
	 * Dismiss the first popup
	 */
	public boolean dismissTop() {

		if (stack.peekFirst() == null)
			return false;

		// A false result keeps the popup on the stack.
		if (!stack.peekFirst().dismiss()) {

			return true;
		}

		if (stack.peekFirst() != null)
			stack.removeFirst();

		// push() left the older popups with shown false; the new front one is scaled back in.
		if (stack.peekFirst() != null && !stack.peekFirst().shown) {

			stack.getFirst().show2();
		}

		return true;
	}

	/**
	 * Dismiss Popup
	 */
	public boolean dismiss(PopupBase popup) {

		if (! popup.hide()) {
			return false;
		}

		boolean result = stack.remove(popup);
		if (stack.peekFirst() != null && !stack.getFirst().shown) {

			stack.getFirst().show2();
		}

		return result;
	}

	/**
	 * Hide the first popup, then push the given one
	 */
	public void replace(PopupBase dialog) {

		if (stack.peekFirst() != null)  {
			PopupBase exist = stack.peekFirst();

			// The hide() result is ignored here, unlike in dismiss().
			exist.hide();
			stack.remove(exist);
		}
		push(dialog);
	}

	/**
	 * Add Popup
	 */
	public void push(PopupBase popup) {
		// Without an attached group the popup is neither stacked nor opened.
		if (stage != null) {
			for(PopupBase p : stack) {

				p.shown = false;
				p.fadeOutBackdrop();
			}

			stack.addFirst(popup);
			stage.addActor(popup);
			popup.open();
		}
	}

	/**
	 * Get the popup stack size
	 */
	public int size() {
		return stack.size();
	}
}
