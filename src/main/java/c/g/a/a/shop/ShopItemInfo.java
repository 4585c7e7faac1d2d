/*
 * Plain holder for a shop entry's title, description, icon, count and reward pairs.
 */
package c.g.a.a.shop;

import support.Pair;

import java.util.LinkedList;

public class ShopItemInfo {
	public int count;
	public String description;
	public String iconName;
	public LinkedList<Pair<String, Integer>> rewards;
	public String title;
}
