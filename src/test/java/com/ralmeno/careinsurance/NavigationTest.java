/*
 * Tests HomeActivity's tiles and MainActivity's sections, tabs, side menu, sharing and links, for
 * a user signed up before each test. Section indexes 0 to 6 map to a fragment class and a toolbar
 * title through FRAGMENTS and TITLES, and mApp keeps the selected section. Some moves show an
 * interstitial dialog first, which closeAd waits for and closes by its "Close" text. Started
 * intents are read with next, which waits for an intent and removes it, so leftover intents have
 * to be drained.
 */
package com.ralmeno.careinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmeno.careinsurance.activitys.ExtraTaskActivity;
import com.ralmeno.careinsurance.activitys.HomeActivity;
import com.ralmeno.careinsurance.activitys.InsuranceTypeActivity;
import com.ralmeno.careinsurance.activitys.MainActivity;
import com.ralmeno.careinsurance.activitys.PlayGameActivity;
import com.ralmeno.careinsurance.activitys.RequestActivity;
import com.ralmeno.careinsurance.activitys.SplashScreenActivity;
import com.ralmeno.careinsurance.activitys.StartActivity;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.AppData;
import com.ralmeno.careinsurance.utils.mApp;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home tiles and MainActivity's sections, share and links, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Indexed by section number: the simple class name of the fragment that section shows.
     */
    private static final String[] FRAGMENTS = {"JoinLinkFragment", "MyTaskFragment", "FaqFragment",
            "WalletFragment", "MyTeamFragment", "CashBackCoinFragment", "BalanceHistoryFragment"};
    /**
     * The toolbar title of each section by the same index. Section 3 shows "My Pocket" when
     * reached through the tabs or the menu.
     */
    private static final String[] TITLES = {"Join Us Now", "Today Task", "Details", "Wallet",
            "My Team", "Balance Request", "Balance History"};
    private static final String MARKET = "market://details?id=com.ralmeno.careinsurance";

    /** A fresh user whose splash has taken the ad ids and links from the server's menu reply. */
    @Before
    public void login() throws Exception {
        Backend.signUp("Nav", "");
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(splash).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(StartActivity.class.getName());
        });
        while (shadowOf(splash).getNextStartedActivity() != null) ;
    }

    @Test
    public void sectionTilesOpenMainActivityOnTheirSectionThroughTheInterstitial() throws Exception {
        // The tiles are listed in section order, so the loop's index is the expected section.
        int[] tiles = {R.id.ivTelegram, R.id.ivTodayWork, R.id.ivDetails, R.id.ivWallet,
                R.id.ivTeam, R.id.ivRequest, R.id.ivHistory};
        for (int section = 0; section < tiles.length; section++) {
            HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
            home.findViewById(tiles[section]).performClick();
            Intent next = closeAd(home);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            assertSection(main, section, TITLES[section]);
            // The tab matching the opened section is shown as selected.
            assertTrue(((ViewGroup) main.findViewById(R.id.ntb_sample_5)).getChildAt(section).isSelected());
        }
    }

    @Test
    public void otherHomeTilesOpenTheirScreensAndBackReturns() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.ivAutoInsurance).performClick();
        Activity insurance = open(next(home), InsuranceTypeActivity.class);
        insurance.onBackPressed();
        // Going back from the insurance screen passes through the interstitial and then returns to
        // HomeActivity.
        assertEquals(HomeActivity.class.getName(), closeAd(insurance).getComponent().getClassName());

        home.findViewById(R.id.ivRequestCoin).performClick();
        Activity request = open(next(home), RequestActivity.class);
        request.onBackPressed();
        assertEquals(HomeActivity.class.getName(), closeAd(request).getComponent().getClassName());

        home.findViewById(R.id.ivExtraTask).performClick();
        assertEquals(ExtraTaskActivity.class.getName(), closeAd(home).getComponent().getClassName());

        home.onBackPressed();
        // Back from home goes straight to StartActivity, with no interstitial.
        assertEquals(StartActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void homeSharesAndOpensLinks() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.ivShare).performClick();
        assertTrue(shared(next(home)).contains("referral code " + mApp.getReferralCode() + " and get a bonus"));
        home.findViewById(R.id.ivRafferAndEarn).performClick();
        assertTrue(shared(next(home)).contains("\"" + mApp.getReferralCode() + "\""));
        home.findViewById(R.id.ivRateus).performClick();
        assertView(next(home), MARKET);
        home.findViewById(R.id.ivFacebook).performClick();
        assertView(next(home), "https://www.facebook.com/");
        home.findViewById(R.id.ivYoutube).performClick();
        assertView(next(home), "https://www.youtube.com/");

        // From here on there is no active network, and sharing is refused with a toast.
        offline();
        home.findViewById(R.id.ivShare).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsAndMenuShowTheirSectionAndStoreIt() throws Exception {
        MainActivity main = main(2);
        assertSection(main, 2, "Details");
        ViewGroup tabs = main.findViewById(R.id.ntb_sample_5);
        // The tabs are clicked from 6 down to 0, so each click changes the section, starting from
        // the section 2 that was opened.
        for (int section = 6; section >= 0; section--) {
            tabs.getChildAt(section).performClick();
            assertSection(main, section, section == 3 ? "My Pocket" : TITLES[section]);
        }
        // Each pair is a menu item id and the section it should open.
        int[][] menu = {{R.id.menu_task, 1}, {R.id.menu_wallet, 3}, {R.id.menu_request, 5},
                {R.id.menu_history, 6}, {R.id.menu1_joinus, 0}, {R.id.menu1_details, 2}, {R.id.menu1_team, 4}};
        for (int[] item : menu) {
            menuItem(main, item[0]).performClick();
            assertSection(main, item[1], item[1] == 3 ? "My Pocket" : TITLES[item[1]]);
        }
    }

    @Test
    public void mainShowsBalanceAndLoadsClickConfigs() throws Exception {
        mApp.setBalance("1234");
        // Clearing message lets the wait below tell that a fresh load from the server has set it.
        AppData.message = null;
        MainActivity main = main(0);
        assertEquals("₹  1234", ((TextView) main.findViewById(R.id.tvBalance1)).getText().toString());
        Backend.waitFor(() -> AppData.message != null);
        assertEquals("Today's tasks", AppData.message);
        assertEquals("0", AppData.totalInstall);
        assertEquals("0", AppData.successInstall);
    }

    @Test
    public void mainSharesServerTextAndOpensLinksFromTabsAndMenu() throws Exception {
        MainActivity main = main(0);
        // The first child of the vertical tab bar shares; children 1 to 3 open the rating,
        // Facebook and YouTube links, in the same order as the menu items below.
        ViewGroup side = main.findViewById(R.id.ntb_vertical);
        side.getChildAt(0).performClick();
        assertTrue(shared(next(main)).contains(mApp.getReferralCode()));
        menuItem(main, R.id.menu1_share).performClick();
        assertTrue(shared(next(main)).contains(mApp.getReferralCode()));

        String[] links = {MARKET, "https://www.facebook.com/", "https://www.youtube.com/"};
        int[] items = {R.id.menu1_rating, R.id.menu1_facebook, R.id.menu1_youtube};
        for (int k = 0; k < 3; k++) {
            side.getChildAt(k + 1).performClick();
            assertView(next(main), links[k]);
            menuItem(main, items[k]).performClick();
            assertView(next(main), links[k]);
        }

        offline();
        side.getChildAt(0).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The reset makes sure the next assertion sees a toast from the menu share, not the one
        // left by the tab.
        ShadowToast.reset();
        menuItem(main, R.id.menu1_share).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playGameOpensAndBackGoesHomeThroughTheInterstitial() throws Exception {
        MainActivity main = main(1);
        main.findViewById(R.id.tvPlayGame).performClick();
        Activity game = open(next(main), PlayGameActivity.class);
        // Opening the game shows the interstitial; it is closed without waiting for another
        // activity.
        closeAd(null);
        game.onBackPressed();
        assertTrue(game.isFinishing());
        main.onBackPressed();
        assertEquals(HomeActivity.class.getName(), closeAd(main).getComponent().getClassName());
    }

    @Test
    public void withoutAnInterstitialIdBackAndTilesGoOnWithoutTheAd() throws Exception {
        // The saved ad id is put back at the end so later tests use the server's value.
        String unit = AdUnitIds.interstitialAdId;
        int[] tiles = {R.id.ivTelegram, R.id.ivExtraTask, R.id.ivDetails, R.id.ivTodayWork, R.id.ivWallet};
        AdUnitIds.interstitialAdId = "";
        MainActivity main = main(1);
        main.onBackPressed();
        assertEquals(HomeActivity.class.getName(), next(main).getComponent().getClassName());
        // With an empty interstitial id, no ad dialog is showing after the move.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        for (int tile : tiles) {
            home.findViewById(tile).performClick();
            assertTrue(next(home).getComponent().getClassName().endsWith(tile == R.id.ivExtraTask ? "ExtraTaskActivity" : "MainActivity"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        AdUnitIds.interstitialAdId = unit;
    }

    private static MainActivity main(int section) {
        mApp.setSelectedMenu(section);
        return Robolectric.setupActivity(MainActivity.class);
    }

    private static View menuItem(MainActivity main, int id) {
        // Menu items are tagged with their boxed id, and findViewWithTag compares tags with
        // equals, so the id finds its view.
        return main.findViewById(R.id.fluent_app_bar).findViewWithTag(id);
    }

    private static void assertSection(MainActivity main, int section, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        // The stored section, the fragment in the container and the toolbar title must all agree.
        assertEquals(section, mApp.getSelectedMenu());
        assertEquals(FRAGMENTS[section], main.getSupportFragmentManager().findFragmentById(R.id.myContainer).getClass().getSimpleName());
        assertEquals(title, ((TextView) main.findViewById(R.id.tvTitleToolbar)).getText().toString());
    }

    private static Activity open(Intent intent, Class<? extends Activity> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from) throws Exception {
        // The wait peeks so the intent stays queued, and it is then taken off the queue, so each
        // call returns and removes one intent.
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the interstitial, closes it and returns what the app opens then (if from). */
    private static Intent closeAd(Activity from) throws Exception {
        Backend.waitFor(() -> {
            Dialog ad = ShadowDialog.getLatestDialog();
            // The ad counts as up only when the latest dialog is showing and has a "Close" text
            // somewhere in its view tree.
            return ad != null && ad.isShowing() && find(ad.getWindow().getDecorView(), "Close") != null;
        });
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
        // A null from means the caller doesn't want a following activity, so none is awaited.
        return from == null ? null : next(from);
    }

    private static View find(View view, String text) {
        // Depth first: the view itself is checked before its children, left to right, and the
        // first match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) {
            View found = find(((ViewGroup) view).getChildAt(k), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser, so its text is read from the intent inside it.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void assertView(Intent intent, String uri) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app's connectivity check reads as having no internet.
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
