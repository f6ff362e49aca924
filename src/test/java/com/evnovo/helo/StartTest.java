/*
 * Checks the main screen after startApp() from AppSetup. The tabs' custom views, the header
 * buttons and the text lines must match the selected page, both at start and after switching to
 * Downloads. The selected-tab indicator must also stretch unevenly while it slides between tabs.
 */
package com.evnovo.helo;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovo.helo.ui.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppSetup {

    @Test
    public void startShowsTheMainScreenAndTheTabsFollowThePage() {
        MainActivity main = startApp();
        assertTab(main, 0, "Home", R.color.tab_selected, R.drawable.tab_url_sele);
        assertTab(main, 1, "Downloads", R.color.tab_unselected, R.drawable.tab_record_unsele);
        assertEquals(View.GONE, main.deleteButton.getVisibility());
        assertEquals(View.GONE, main.selectAllButton.getVisibility());
        assertEquals(View.GONE, main.unselectAllButton.getVisibility());
        assertEquals("English", main.languageText.getText().toString());
        assertEquals("Version：1.0", main.versionText.getText().toString());

        main.viewPager.setCurrentItem(1);
        // The page change is allowed to run before the tab colours and icons are read again.
        idle();
        assertTab(main, 0, "Home", R.color.tab_unselected, R.drawable.tab_url_unsele);
        assertTab(main, 1, "Downloads", R.color.tab_selected, R.drawable.tab_record_sele);
        assertEquals(View.VISIBLE, main.deleteButton.getVisibility());
    }

    @Test
    public void indicatorStretchesWhileItMovesBetweenTabs() {
        TabLayout tabs = startApp().tabLayout;
        // An offset of 0 puts the indicator on one tab, so these two calls record its end
        // positions.
        tabs.setScrollPosition(1, 0f, false);
        // This copy is needed because getBounds() can hand back the drawable's own Rect, which the
        // next scroll would overwrite.
        Rect downloads = new Rect(tabs.getTabSelectedIndicator().getBounds());
        tabs.setScrollPosition(0, 0f, false);
        Rect home = new Rect(tabs.getTabSelectedIndicator().getBounds());
        tabs.setScrollPosition(0, 0.5f, false);
        Rect half = tabs.getTabSelectedIndicator().getBounds();
        // Halfway the left edge has gone about 29% of its way and the right edge about 71%.
        assertEquals(0.29, (half.left - home.left) / (double) (downloads.left - home.left), 0.02);
        // Each ratio is the distance the edge has moved divided by its full travel. For example,
        // with home.right 200 and downloads.right 600, half.right 484 gives 284/400 = 0.71.
        assertEquals(0.71, (half.right - home.right) / (double) (downloads.right - home.right), 0.02);
    }

    /**
     * The check reads the tab's custom view. The colour is resolved from its resource id first.
     * The icon is compared by the resource id the shadow records for the drawable, not by pixels.
     */
    public static void assertTab(MainActivity main, int index, String title, int color, int icon) {
        View tab = main.tabLayout.getTabAt(index).getCustomView();
        TextView text = tab.findViewById(R.id.tab_txt);
        assertEquals(title, text.getText().toString());
        assertEquals(main.getResources().getColor(color), text.getCurrentTextColor());
        ImageView image = tab.findViewById(R.id.tab_Iv);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
