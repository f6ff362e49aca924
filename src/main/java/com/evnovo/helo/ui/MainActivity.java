/*
 * Hosts the main screen: a two-page ViewPager of HomeFragment and DownloadsFragment under a
 * TabLayout, toolbar icons for delete, select-all and launching an app, and a left drawer of
 * settings and links. Screen state is kept in selectMode and allSelected and is shared over the
 * default EventBus. This activity posts DeleteModeEvent, SelectAllEvent, ShareUrlEvent and
 * PageSelectEvent, and it subscribes to ResetModeEvent and PageSelectEvent. A link stored in
 * UserModel by the share screen is picked up in onResume and sent to page 0.
 */
package com.evnovo.helo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import app.core.AppUtils;
import app.core.Language;
import app.core.Logger;
import app.core.PermissionHelper;

import com.google.android.material.tabs.SlideTabIndicator;
import com.google.android.material.tabs.TabLayout;
import com.evnovo.helo.R;
import com.evnovo.helo.bean.UserModel;
import com.evnovo.helo.ui.howtouse.HowToUseActivity;

import dialog.LanguageDialog;
import dialog.RateDialog;

import event.DeleteModeEvent;
import event.PageSelectEvent;
import event.ResetModeEvent;
import event.SelectAllEvent;
import event.ShareUrlEvent;

import fragment.DownloadsFragment;
import fragment.HomeFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import adapter.TabPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ads.AdManager;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public DrawerLayout drawerLayout;
    public ImageView menuButton;
    public RelativeLayout languageOption;
    public RelativeLayout howToUseOption;
    public RelativeLayout familyAppsOption;
    public RelativeLayout policyOption;
    public RelativeLayout fiveStarOption;
    public RelativeLayout feedbackOption;
    public RelativeLayout shareOption;
    public TextView versionText;
    public TextView downloadLocText;
    public TextView languageText;

    //for page
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView deleteButton;
    public ImageView selectAllButton;
    public ImageView unselectAllButton;
    public ImageView startDyButton;
    /**
     * Filled once in setupViewPager, in page order. The size of tabTitles sets how many tabs the
     * styling loops visit and the offscreen page limit.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();
    /**
     * 0 in normal mode and 1 while downloads are being picked for deletion. The delete button sets
     * it to 1, and only a ResetModeEvent sets it back to 0.
     */
    public int selectMode = 0;
    /**
     * Holds what the last select-all tap asked for. It flips on each tap, travels in
     * SelectAllEvent, and is reset to false together with selectMode.
     */
    public boolean allSelected = false;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below only get
        // events while the activity is alive.
        EventBus.getDefault().register(this);
        // bindViews must come before setupPageListener and setupToolbar, and initViews before
        // setClickListeners, because the listener methods use the fields these lookups fill.
        bindViews();
        initViews();
        setupPageListener();
        setClickListeners();
        setupToolbar();
        setupViewPager();
        // Opens the how-to-use screen on top of this one when UserModel reports a first run.
        showHowToUseIfFirst();
    }

    /**
     * Gives every tab a layout_tab custom view with its title. Tabs 0 and 1 also get their
     * starting icons, and each icon is made non-clickable so it does not consume the tap. It then
     * recolors the tabs for page 0.
     */
    public final void setupTabs() {
        for (int i = 0; i < tabTitles.size(); i++) {
            // getTabAt depends on setupWithViewPager having already made one tab per adapter page,
            // so this runs only after that call.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = View.inflate(this, R.layout.layout_tab, null);
            TextView tv = view.findViewById(R.id.tab_txt);
            tv.setText(tabTitles.get(i));
            ImageView iv = view.findViewById(R.id.tab_Iv);
            iv.setClickable(false);
            if (i == 0) {
                iv.setImageDrawable(getDrawable(R.drawable.tab_url_sele));
            }
            if (i == 1) {
                iv.setImageDrawable(getDrawable(R.drawable.tab_record_unsele));
            }
            tab.setCustomView(view);
        }
        updateTabIcons(0);
    }

    public final void setClickListeners() {
        languageOption.setOnClickListener(this);
        howToUseOption.setOnClickListener(this);
        familyAppsOption.setOnClickListener(this);
        policyOption.setOnClickListener(this);
        fiveStarOption.setOnClickListener(this);
        feedbackOption.setOnClickListener(this);
        shareOption.setOnClickListener(this);
    }

    public final void initViews() {
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.menuButton = findViewById(R.id.menu_iv);
        this.languageOption = findViewById(R.id.language_opt);
        this.howToUseOption = findViewById(R.id.how_use);
        this.familyAppsOption = findViewById(R.id.familyApps);
        this.policyOption = findViewById(R.id.policy_policy);
        this.fiveStarOption = findViewById(R.id.five_star);
        this.feedbackOption = findViewById(R.id.feedback);
        this.shareOption = findViewById(R.id.share_app);
        this.versionText = findViewById(R.id.version_name);
        this.downloadLocText = findViewById(R.id.downloadLocTv);
        this.languageText = findViewById(R.id.languageTv);
        downloadLocText.setText("/storage/emulated/0/Download/Helo_Download");
        languageText.setText(Language.getLanguageName(this));
        versionText.setText(getString(R.string.version) + "：" + AppUtils.getVersionName(this));
    }

    public final void setupViewPager() {
        HomeFragment homeFragment = new HomeFragment();
        DownloadsFragment downloadsFragment = new DownloadsFragment();
        fragments.add(homeFragment);
        fragments.add(downloadsFragment);
        tabTitles.add(getString(R.string.home));
        tabTitles.add(getString(R.string.downloads));
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // Builds the tabs from the adapter's page titles. Custom tab views must be set after this
        // call, which is why setupTabs runs last.
        tabLayout.setupWithViewPager(viewPager);
        // The tabs share the full width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // TabLayout keeps its indicator interpolator in a private field that no setter takes.
        try {
            // If this field does not exist in the material library in use, the exception is
            // printed and the default indicator animation stays in place.
            Field interpolator = TabLayout.class.getDeclaredField("tabIndicatorInterpolator");
            interpolator.setAccessible(true);
            interpolator.set(tabLayout, new SlideTabIndicator());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The limit equals the page count (2), so both pages stay alive while off screen instead
        // of being rebuilt on each switch.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        setupTabs();
    }

    public final void setupPageListener() {
        selectAllButton.setOnClickListener(this);
        unselectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        startDyButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    public final void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tabLl);
        deleteButton = findViewById(R.id.deleteIv);
        selectAllButton = findViewById(R.id.sele_all_iv);
        unselectAllButton = findViewById(R.id.unseleAllIv);
        startDyButton = findViewById(R.id.startDy);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes, tab taps and setCurrentItem alike. It keeps tab colors, icons and the
        // toolbar edit buttons matched to the page now shown.
        updateTabIcons(position);
        updateSelectButtons(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Lists Language.languageNames with the saved index checked. Picking an entry stores that
     * index, restarts the app through AppUtils and finishes this instance. Any failure while
     * building the dialog is printed and no dialog appears.
     */
    public final void showLanguageDialog() {
        try {
            new LanguageDialog(this).setItems(Language.languageNames,
                            UserModel.getIntance().getLanguage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Language.setLanguage(MainActivity.this, which);
                                    dialog.dismiss();
                                    AppUtils.restartApp(MainActivity.this);
                                    finish();
                                }
                            }
                    )
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showRateDialog() {
        new RateDialog(this).show();
    }

    @Override
    public void onBackPressed() {
        // Back steps out one level at a time. First it leaves delete mode on the downloads page
        // through a ResetModeEvent, which this activity also receives. Next it returns from any
        // other page to page 0. Only on page 0 does the default close happen.
        if (viewPager.getCurrentItem() == 1 && selectMode == 1) {
            EventBus.getDefault().post(new ResetModeEvent());
        } else if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteIv:
                // Enters delete mode: the delete icon is swapped for the select-all icon, and
                // subscribers are told through DeleteModeEvent.
                selectMode = 1;
                selectAllButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                EventBus.getDefault().post(new DeleteModeEvent());
                break;
            case R.id.familyApps:
                // Drawer entries that open another screen or action also close the drawer;
                // five_star leaves it as it is.
                startActivity(new Intent(MainActivity.this, ApplicationsActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.feedback:
                AppUtils.sendFeedback(this, getString(R.string.app_name) + " Feedback");
                drawerLayout.closeDrawers();
                break;
            case R.id.five_star:
                showRateDialog();
                break;
            case R.id.how_use:
                startActivity(new Intent(MainActivity.this, HowToUseActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.language_opt:
                showLanguageDialog();
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_iv:
                // The menu icon toggles the left drawer open or closed.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.policy_policy:
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.sele_all_iv:
                selectAllButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                // The image shows the next action. Example: with allSelected false, a tap shows
                // icon_unselect_all, sets allSelected to true and posts SelectAllEvent(true); the
                // next tap reverses all three.
                if (allSelected) {
                    selectAllButton.setImageResource(R.drawable.icon_sele_all);
                } else {
                    selectAllButton.setImageResource(R.drawable.icon_unselect_all);
                }
                allSelected = !allSelected;
                EventBus.getDefault().post(new SelectAllEvent(allSelected));
                break;
            case R.id.share_app:
                AppUtils.shareApp(this);
                drawerLayout.closeDrawers();
                break;
            case R.id.startDy:
                // The package is launched only if it is installed. Otherwise a short toast asks
                // the user to install it first, and nothing starts.
                if (!AppUtils.isAppInstalled(this, "world.social.group.video.share")) {
                    Toast.makeText(this, this.getString(R.string.install_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUtils.launchApp(this, "world.social.group.video.share");
                break;
            default:
                break;
        }
    }

    /**
     * Colors each tab's text tab_selected for the given position and tab_unselected for the rest.
     * It sets the selected or unselected icon for tabs 0 and 1 only when position is 0 or 1; for
     * any other position the icons are left as they are.
     */
    public final void updateTabIcons(int position) {
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            int color = getResources().getColor(position == i ? R.color.tab_selected : R.color.tab_unselected);
            View view = tab.getCustomView();
            Drawable drawable = null;
            // A tab that has no custom view gets a newly inflated layout_tab, styled by the same
            // rules, and then the loop moves on to the next tab.
            if (view == null) {
                View v_new = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
                TextView tv_new = v_new.findViewById(R.id.tab_txt);
                tv_new.setTextColor(color);
                ImageView icon_new = v_new.findViewById(R.id.tab_Iv);
                icon_new.setClickable(false);
                if (position == 0) {
                    if (i == 0) {
                        drawable = getDrawable(R.drawable.tab_url_sele);
                        icon_new.setImageDrawable(drawable);
                    } else if (i == 1) {
                        drawable = getDrawable(R.drawable.tab_record_unsele);
                        icon_new.setImageDrawable(drawable);
                    }
                }
                if (position == 1) {
                    if (i == 0) {
                        drawable = getDrawable(R.drawable.tab_url_unsele);
                        icon_new.setImageDrawable(drawable);
                    } else if (i == 1) {
                        drawable = getDrawable(R.drawable.tab_record_sele);
                        icon_new.setImageDrawable(drawable);
                    }
                }
                tab.setCustomView(v_new);
                continue;
            }
            TextView tv = view.findViewById(R.id.tab_txt);
            tv.setTextColor(color);
            ImageView icon = view.findViewById(R.id.tab_Iv);
            icon.setClickable(false);
            if (position == 0) {
                if (i == 0) {
                    drawable = getDrawable(R.drawable.tab_url_sele);
                    icon.setImageDrawable(drawable);
                } else if (i == 1) {
                    drawable = getDrawable(R.drawable.tab_record_unsele);
                    icon.setImageDrawable(drawable);
                }
            }
            if (position == 1) {
                if (i == 0) {
                    drawable = getDrawable(R.drawable.tab_url_unsele);
                    icon.setImageDrawable(drawable);
                } else if (i == 1) {
                    drawable = getDrawable(R.drawable.tab_record_sele);
                    icon.setImageDrawable(drawable);
                }
            }
        }
    }

    /**
     * Only the downloads page (position 1) shows a toolbar edit button: select-all while
     * selectMode is 1, delete otherwise. Example: on position 0 both are hidden whatever the mode.
     */
    public final void updateSelectButtons(int position) {
        if (position == 1) {
            if (selectMode == 1) {
                deleteButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.VISIBLE);
                return;
            }
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        selectAllButton.setVisibility(View.GONE);
    }

    public final void showHowToUseIfFirst() {
        if (UserModel.getIntance().isFirst()) {
            startActivity(new Intent(this, HowToUseActivity.class));
        }
    }

    public final void setupToolbar() {
        // An empty title keeps the toolbar from showing text once it is installed as the support
        // action bar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetModeEvent event) {
        // Leaves delete mode by resetting both flags and the select-all image, then recomputes the
        // buttons for the current page. Example: on page 1 the delete icon shows again.
        selectMode = 0;
        allSelected = false;
        selectAllButton.setImageResource(R.drawable.icon_sele_all);
        updateSelectButtons(viewPager.getCurrentItem());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageSelectEvent event) {
        // Switches to the requested page. A null event and negative positions are ignored.
        if (viewPager != null && event != null && event.position >= 0) {
            viewPager.setCurrentItem(event.position);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 20 is handled. If any permission was denied, PermissionHelper
            // shows its rationale; if all were granted, the stored pendingCallback runs. An empty
            // grantResults, as for an interrupted request, does neither.
            case 20:
                if (grantResults.length > 0) {
                    List<String> needRequestPermissionList = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        // permissions and grantResults are parallel arrays, so index i names the
                        // permission whose result is being checked.
                        int result = grantResults[i];
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            needRequestPermissionList.add(permissions[i]);
                        }
                    }
                    if (needRequestPermissionList.size() > 0) {
                        PermissionHelper.showRationale(this);
                    } else {
                        PermissionHelper.pendingCallback.onGranted();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume AdManager gets the chance to show an ad, and then any stored shared link
        // is forwarded.
        AdManager.getInstance().showOnResume(this);
        final String shareUrl = UserModel.getIntance().getShareUrl();
        if (!TextUtils.isEmpty(shareUrl)) {
            // After 200 ms the link is posted in a ShareUrlEvent and page 0 is selected through a
            // PageSelectEvent, which this activity handles. The stored link is then cleared so
            // later resumes do not send it again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("shareUrl:" + shareUrl);
                    EventBus.getDefault().post(new ShareUrlEvent(shareUrl));
                    EventBus.getDefault().post(new PageSelectEvent(0));
                    UserModel.getIntance().setShareUrl("");
                }
            }, 200L);
        }
    }
}
