package app.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View that only carries a tab's text, icon and an int value.
 */
public class TabItemView extends View {
	/**
	 * Public fields with no checks; callers set and read them directly.
	 */
	public CharSequence text;
	public Drawable icon;
    public int tabPosition;

	public TabItemView(Context context) {
		super(context);
	}
}
