/*
 * Wraps a DrawerLayout around two containers built in the constructor: a vertical LinearLayout for
 * the main content and a RelativeLayout that slides in from the start edge as the menu. Callers
 * put their own views into these containers through setMenu and addContent. toggle and
 * isMenuShowing open, close and query that start-edge drawer.
 */
package com.syvitix.SlidingMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class SlidingMenu extends DrawerLayout {
	private RelativeLayout mMenu;
	private LinearLayout mContent;
	private Context mContext;
	private View mMenuContent;
	public SlidingMenu(Context context) {
		this(context,null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The drawer itself is set to fit system windows here, and initViewFrame then gives each
		// container the same flag.
		ViewCompat.setFitsSystemWindows(this, true);
		initViewFrame();
	}

	private void initViewFrame() {
		mMenu =  new RelativeLayout(mContext);
		mContent =  new LinearLayout(mContext);

		mContent.setOrientation(LinearLayout.VERTICAL);

		DrawerLayout.LayoutParams leftDrawParam =
				new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,DrawerLayout.LayoutParams.MATCH_PARENT);
		leftDrawParam.gravity = GravityCompat.START;
		DrawerLayout.LayoutParams mContentParam = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,DrawerLayout.LayoutParams.MATCH_PARENT);

		ViewCompat.setFitsSystemWindows(mMenu, true);
		ViewCompat.setFitsSystemWindows(mContent, true);
		// Content goes in first and the menu second, with START gravity. DrawerLayout expects the
		// main content as its first child and treats a child with a gravity as a drawer, so
		// changing this order or dropping the gravity would turn the menu into a plain layer.
		addView(mContent, mContentParam);
		addView(mMenu, leftDrawParam);
	}

	public void setMenu(View menu)
	{
		// Each call adds another child to the menu container and keeps the earlier ones, while
		// getMenu returns only the last view passed in.
		mMenuContent = menu;
		mMenu.addView(mMenuContent);
	}

	public void addContent(View content)
	{
		LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mContent.addView(content, contentParam);
	}

	public View getMenu()
	{
		return mMenuContent;
	}
	public View getContent()
	{
		// Returns the LinearLayout wrapper, not any single view given to addContent.
		return mContent;
	}

	public void toggle()
	{
		if(this.isDrawerOpen(GravityCompat.START))
		{
			closeDrawer(GravityCompat.START);
		}else
		{
			openDrawer(GravityCompat.START);
		}
	}
	public boolean isMenuShowing()
	{
		return this.isDrawerOpen(GravityCompat.START);
	}
}
