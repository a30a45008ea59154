/*
 * Builds a bottom tab bar of seven NavigationItem slots inflated from layouts and routes each tap
 * through selectItem. selectItem highlights the tapped slot, reports it to an OnItemSelectListener
 * as a new or a repeated click, and remembers it as currentItem. Two pairs of slots share one
 * place in the row. Slot 3 and the label-less slot 4 swap as slot 3 is entered or left, and slots
 * 1 and 2 swap through setEnterpriseVipChanged. Slots are matched by their type index, not by list
 * position.
 */
package com.tl.cn2401.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.main.NavigationItem;

import java.util.ArrayList;

public class NavigationBottomView extends LinearLayout implements View.OnClickListener {
	private NavigationItem currentItem;
	private OnItemSelectListener listener;
	private ArrayList<NavigationItem> items = new ArrayList<NavigationItem>();

	public interface OnItemSelectListener {
		void onItemClick(NavigationItem item);

		void onItemClickRepeat(NavigationItem item);
	}

	/**
	 * An argument of 2 shows slot 1 and hides slot 2, and moves the selection to slot 1 if slot 2
	 * was current; 1 does the reverse; any other value changes nothing.
	 */
	public void setEnterpriseVipChanged(int index) {
		if (index == 2) {// 显示企业菜单，隐藏VIP菜单
			updateItemStates(1, 2);

			if (currentItem.getIndex() == 2) {
				setCurrentItem(1);
			}

		} else if (index == 1) {// 显示VIP菜单，隐藏企业菜单
			updateItemStates(2, 1);

			if (currentItem.getIndex() == 1) {
				setCurrentItem(2);
			}
		}
	}

	/**
	 * Inflates one slot, ties it to a new NavigationItem of the given type through the view tag,
	 * and appends it to both items and root, so list order follows call order. Zero width with
	 * weight 1 makes the visible slots share the row equally.
	 */
	private NavigationItem createItem(int type, ViewGroup root, LayoutInflater inflater, int drawableId, int textResId) {
		NavigationItem navItem = new NavigationItem(type);

		View child = inflater.inflate(R.layout.main_navigation_bottom_item, null);
		child.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,
				1f));

		navItem.setView(child);

		ImageView iconView = (ImageView) child.findViewById(R.id.itemIView);
		TextView textView = (TextView) child.findViewById(R.id.itemTView);
		AppCompatImageView imageView = (AppCompatImageView) child.findViewById(R.id.dotIView);
		// Integer.MAX_VALUE marks a slot without a label, and its text view is removed from
		// layout.
		if (Integer.MAX_VALUE != textResId) {
			textView.setVisibility(VISIBLE);
			textView.setText(textResId);
		} else {
			textView.setVisibility(GONE);
		}
		iconView.setImageResource(drawableId);

		child.setTag(navItem);

		navItem.setIconView(iconView);
		navItem.setLabelView(textView);
		navItem.setBadgeView(imageView);

		child.setOnClickListener(this);

		items.add(navItem);
		root.addView(child);
		return navItem;

	}

	private void buildLayout(Context context) {
		// Clearing views and items first keeps a rebuild from doubling the slots. Creation order
		// is 0, 1, 2, 4, 3, 5, 6, so items holds slot 4 before slot 3, and that is also their
		// order on screen.
		removeAllViews();
		items.clear();

		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.main_navigation_bottom, this, false);

		ViewGroup navitationLayout = (ViewGroup) root.findViewById(R.id.containerNavigationLayout);
		navitationLayout.removeAllViews();

		createItem(0, navitationLayout, inflater, R.drawable.selector_bottom_navigation_develop,
				R.string.menu_develop);
		createItem(1, navitationLayout, inflater, R.drawable.selector_bottom_navigation_tool,
				R.string.menu_enterprise);
		createItem(2, navitationLayout, inflater, R.drawable.selector_bottom_navigation_vip,
				R.string.menu_vip);
		// 无文字的按钮
		NavigationItem businessItem = createItem(4, navitationLayout, inflater,
				R.drawable.selector_bottom_navigation_business02, Integer.MAX_VALUE);

		NavigationItem mHomeNavigationItem = createItem(3, navitationLayout, inflater,
				R.drawable.selector_bottom_navigation_home, R.string.menu_home);
		// In the constructors currentItem is still null, so the first build shows slot 3 and hides
		// slot 4.
		if (currentItem != null && currentItem.getIndex() == 3) {
			businessItem.setViewVisible(true);
			mHomeNavigationItem.setViewVisible(false);
		} else {
			businessItem.setViewVisible(false);
			mHomeNavigationItem.setViewVisible(true);
		}
		createItem(5, navitationLayout, inflater,
				R.drawable.selector_bottom_navigation_message, R.string.menu_message);
		createItem(6, navitationLayout, inflater,
				R.drawable.selector_bottom_navigation_user_center, R.string.user_center);

		addView(root);

	}

	/**
	 * 根据传入的Item切换首页底部按钮
	 */
	public void setHomeBusinessChanged(NavigationItem item) {
		// Picking slot 3 shows 4 and hides 3. Picking any slot other than 3 or 4 shows 3 and hides
		// 4. Picking 4 itself leaves the pair as it is, so tapping 4 while on slot 3 keeps 4 in
		// view.
		if (item != null) {
			if (item.getIndex() == 3) {// 进入首页时显示4号按钮，隐藏首页按钮
				updateItemStates(4, 3);
			} else if (item.getIndex() != 4) {
				updateItemStates(3, 4);
			}
		}

	}

	/**
	 * 根据所选index 修改对应按钮 显示状态
	 *
	 * @param selectIndex 显示按钮的index
	 * @param rawIndex    隐藏按钮的index
	 */
	private void updateItemStates(int selectIndex, int rawIndex) {
		// Every item whose index matches is changed, so a pair swap needs one pass; an index that
		// matches nothing is ignored.
		if (items != null && !items.isEmpty()) {
			for (NavigationItem item : items) {
				if (item.getIndex() == selectIndex) {
					item.setViewVisible(true);
				}
				if (item.getIndex() == rawIndex) {
					item.setViewVisible(false);
				}
			}
		}
	}

	public NavigationBottomView(Context context) {
		super(context);
		init(context);
	}

	public NavigationBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		buildLayout(context);
	}

	/**
	 * Matches the seven slots buildLayout creates.
	 */
	public int getPages() {
		return 7;
	}

	public NavigationItem getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(NavigationItem currentItem) {
		this.selectItem(currentItem);
	}

	/**
	 * Returns the field itself, so changes a caller makes to the list affect this view.
	 */
	public ArrayList<NavigationItem> getItems() {
		return items;
	}

	/**
	 * Looks up by type index, returning the first match, or null when no slot has that type.
	 */
	public NavigationItem findItemByType(int type) {
		if (items != null && !items.isEmpty()) {
			for (NavigationItem item : items) {
				if (item != null) {
					if (item.getIndex() == type) {
						return item;
					}
				}
			}
		}

		return null;
	}

	/**
	 * pos is a type index, not a list position; with no matching slot nothing happens.
	 */
	public void setCurrentItem(int pos) {
		for (int i = 0; i < items.size(); i++) {
			NavigationItem item = items.get(i);
			if (item.getIndex() == pos) {
				this.selectItem(item);
				break;
			}
		}
	}

	public OnItemSelectListener getListener() {
		return listener;
	}

	public void setListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The tag is the NavigationItem set in createItem.
		selectItem((NavigationItem) v.getTag());
	}

	private void selectItem(NavigationItem item) {
		if (item != null) {
			// The slot 3 / slot 4 swap is applied before any of the checks below, so it happens
			// even for a tap that is then ignored.
			setHomeBusinessChanged(item);
			// Only a slot that is both selected and disabled is ignored outright.
			if (!item.isSelected() || item.isEnabled()) {// 未选中或可用时才处理点击
				if (item.isEnabled()) {
					// A new pick needs either no current slot yet, or a slot that differs from the
					// current one by identity and by index and is not already selected. Anything
					// else is a repeat tap, for example tapping slot 5 while it is current.
					if (currentItem == null || (currentItem != item && currentItem.getIndex() != item.getIndex() && !item.isSelected())) {

						setNavigationBottomStatus(item);
						if (listener != null) {
							listener.onItemClick(item);
						}
						// Slots with syncViews off report the click but neither take the highlight
						// nor become currentItem.
						if (item.syncViews) {
							this.currentItem = item;
						}
					} else {
						if (listener != null) {
							listener.onItemClickRepeat(item);
						}
					}
				} else {
					// A disabled slot that reaches this branch is unselected, and it is reported
					// as a new click without the repeat test.
					setNavigationBottomStatus(item);
					if (listener != null) {
						listener.onItemClick(item);
					}
					if (item.syncViews) {
						this.currentItem = item;
					}
				}
			}

		}

	}

	private void setNavigationBottomStatus(NavigationItem item) {
		if (item != null) {
			if (!item.syncViews) {
				return;
			}

			// With seven slots, indices 0 to 6 all pass this range check. Clearing every flag
			// first leaves the given slot as the only selected one.
			if (item.getIndex() >= 0 && item.getIndex() <= items.size()) {
				for (int i = 0; i < items.size(); i++) {
					NavigationItem nitem = items.get(i);
					nitem.setSelected(false);
				}
				item.setSelected(true);
			}

		}

	}

}
