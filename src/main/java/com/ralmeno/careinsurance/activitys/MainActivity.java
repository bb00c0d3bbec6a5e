/*
 * Runs the main screen after login. onCreate shows the section whose index is kept in mApp in
 * R.id.myContainer, builds a side tab bar for share, rating and social links and a section tab bar
 * for seven sections, and wires a FluentAppBar whose menu items reach onClick. It also sends the
 * click-config request handled by ClickConfigCallback. Sections are switched through showFragment,
 * mostly after clearBackStack, and the index is written back to mApp so the next onCreate reopens
 * the same section. Back presses go to an interstitial handled by MainBackAdListener, which then
 * opens HomeActivity.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.fragments.JoinLinkFragment;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.SocialLinks;
import com.ralmeno.careinsurance.utils.mApp;
import com.vlstr.fluentappbar.FluentAppBar;

import devlight.io.library.ntb.NavigationTabBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Serves as click listener for both FluentAppBar menus; onClick reads the menu id from each
 * clicked view's tag.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Toolbar title, rewritten each time a section is shown.
     */
    TextView titleText;
    /**
     * Static so other screens can update the shown balance. It points at the TextView from the
     * most recent onCreate, until that activity is destroyed.
     */
    public static TextView balanceText;
    /**
     * Created in onCreate and reused by shareApp, so shareApp must not run before onCreate.
     */
    private BaseApiService apiService;
    /**
     * Side bar built in onCreate; onResume clears its selection.
     */
    private NavigationTabBar verticalTabBar;
    private NavigationTabBar sampleTabBar;
    private FluentAppBar appBar;
    /**
     * Package-private so ClickConfigCallback can store the session-expired dialog here.
     */
    SessionExpiredDialog sessionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Log.w("ads", "MainAct Banner:- " + AdUnitIds.bannerAdId);
        Log.w("ads", "MainAct interstitial:- " + AdUnitIds.interstitialAdId);
        Log.w("ads", "MainAct rewarded_video:- " + AdUnitIds.videoAdId);
        Log.w("uid", "MainAct User:- " + mApp.getUserId());
        mApp.setScreenCode("111");
        apiService = ApiUtils.getApiService();


        // Must be found before the section branches below, which set its text.
        titleText = findViewById(R.id.tvTitleToolbar);
        mApp.setSelectedMenu(mApp.getSelectedMenu());
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // The stored index is the tab bar's position, as the tab listener and onClick store it: 0
        // join, 1 task, 2 details, 3 wallet, 4 team, 5 request, 6 history. Keep all three in step.
        if (mApp.getSelectedMenu() == 0) {
            // Each branch clears fragments first, so the restored section starts a fresh back
            // stack. An index outside 0 to 6 matches no branch and leaves the container empty.
            clearBackStack();
            titleText.setText("Join Us Now");
            JoinLinkFragment fragment = new JoinLinkFragment();
            showFragment(fragment);
        }
        if (mApp.getSelectedMenu() == 2) {
            clearBackStack();
            titleText.setText("Details");
            FaqFragment fragment = new FaqFragment();
            showFragment(fragment);
        }
        if (mApp.getSelectedMenu() == 1) {
            clearBackStack();
            titleText.setText("Today Task");
            MyTaskFragment fragment = new MyTaskFragment();
            showFragment(fragment);
        }
        if (mApp.getSelectedMenu() == 3) {
            clearBackStack();
            titleText.setText("Wallet");
            WalletFragment fragment = new WalletFragment();
            showFragment(fragment);
        }
        if (mApp.getSelectedMenu() == 5) {
            clearBackStack();
            titleText.setText("Balance Request");
            CashBackCoinFragment fragment = new CashBackCoinFragment();
            showFragment(fragment);
        }

        if (mApp.getSelectedMenu() == 6) {
            clearBackStack();
            titleText.setText("Balance History");
            BalanceHistoryFragment fragment = new BalanceHistoryFragment();
            showFragment(fragment);
        }

        if (mApp.getSelectedMenu() == 4) {
            clearBackStack();
            titleText.setText("My Team");
            MyTeamFragment fragment = new MyTeamFragment();
            showFragment(fragment);
        }

        // The colour array needs at least four entries, each one Color.parseColor accepts, or an
        // exception ends onCreate.
        final String[] verticalColors = getResources().getStringArray(R.array.vertical_ntb);

        verticalTabBar = findViewById(R.id.ntb_vertical);
        ArrayList<NavigationTabBar.Model> verticalTab = new ArrayList<>();
        // Order matters: SideTabListener maps position 0 to share, 1 to rate, 2 to Facebook and 3
        // to YouTube.
        verticalTab.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_share),
                Color.parseColor(verticalColors[0])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_share))
                .title("Share")
                .build()
        );


        verticalTab.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_rating),
                Color.parseColor(verticalColors[1])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_rating))
                .title("Rate Us")
                .build()
        );

        verticalTab.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_facebook),
                Color.parseColor(verticalColors[2])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_facebook))
                .title("Facebook")
                .build()
        );

        verticalTab.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_youtube),
                Color.parseColor(verticalColors[3])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_youtube))
                .title("Youtube")
                .build()
        );
        verticalTabBar.setModels(verticalTab);
        verticalTabBar.setOnTabBarSelectedIndexListener(new SideTabListener(this));


        // Needs at least seven parseable colour entries, one per section tab.
        final String[] bgColors = getResources().getStringArray(R.array.polluted_waves);
        sampleTabBar = findViewById(R.id.ntb_sample_5);
        ArrayList<NavigationTabBar.Model> models1 = new ArrayList<>();
        // SectionTabListener switches on these positions: 0 join, 1 task, 2 details, 3 wallet, 4
        // members, 5 request, 6 history.
        models1.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_joinus),
                        Color.parseColor(bgColors[0])
                ).selectedIcon(getResources().getDrawable(R.drawable.ic_joinus))
                        .title("Join Us")
                        .build()
        );
        models1.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_task),
                        Color.parseColor(bgColors[1])
                ).selectedIcon(getResources().getDrawable(R.drawable.ic_task))
                        .title("Task")

                        .build()
        );
        models1.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_details),
                        Color.parseColor(bgColors[2])
                ).selectedIcon(getResources().getDrawable(R.drawable.ic_details))
                        .title("Details")

                        .build()
        );
        models1.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_wallet),
                        Color.parseColor(bgColors[3])
                ).selectedIcon(getResources().getDrawable(R.drawable.ic_wallet))
                        .title("Wallet")
                        .build()
        );

        models1.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_team),
                        Color.parseColor(bgColors[4])
                ).selectedIcon(getResources().getDrawable(R.drawable.ic_team))
                        .title("Members")
                        .build()
        );
        models1.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_request),
                        Color.parseColor(bgColors[5])
                ).selectedIcon(getResources().getDrawable(R.drawable.ic_request))
                        .title("Request")
                        .build()
        );
        models1.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_history),
                        Color.parseColor(bgColors[6])
                ).selectedIcon(getResources().getDrawable(R.drawable.ic_history))
                        .title("History")
                        .build()
        );

        sampleTabBar.setModels(models1);
        // Highlights the restored section so the bar matches the fragment chosen above.
        sampleTabBar.setModelIndex(mApp.getSelectedMenu(), true);
        sampleTabBar.setOnTabBarSelectedIndexListener(new SectionTabListener(this));


        new ArrayList<>();
        // Assigned on every onCreate, so the static reference follows the newest MainActivity. The
        // balance from mApp gets a rupee sign and two spaces, e.g. a stored 50 shows as "₹  50".
        balanceText = findViewById(R.id.tvBalance1);
        balanceText.setText("₹  " + mApp.getBalance());
        Date date1 = Calendar.getInstance().getTime();
        Log.w("msg", "date1 = " + date1);


        // Formats today as two-digit day, short month name and four-digit year, using the device's
        // default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String inputDateStr = dateFormat.format(date1);
        Log.w("msg", "dateFormat :- " + dateFormat);
        // Without a network the error is shown and no request is made, so the AppData fields
        // filled by ClickConfigCallback keep their earlier values.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Retrofit runs the call in the background and delivers ClickConfigCallback on the
            // main thread, so onCreate finishes before AppData is filled.
            apiService.getClickConfigs(mApp.getUserId()).enqueue(new ClickConfigCallback(this));
        } else {
            NetworkUtils.showNoConnection(MainActivity.this);
        }


        findViewById(R.id.tvPlayGame).setOnClickListener(new PlayGameClickListener(this));


        // Clears the saved login and returns to LoginActivity.
        findViewById(R.id.tvLogout).setOnClickListener(new LogoutClickListener(this));


        Dialog customPopup = new Dialog(this);


        appBar = findViewById(R.id.fluent_app_bar);
        // Both the navigation and the secondary menu use this activity as listener, so all their
        // items arrive in onClick.
        appBar.setNavigationMenu(R.menu.fluent_app_bar_main_menu, this);

        appBar.setSecondaryMenu(R.menu.fluent_app_bar_secondary_menu, this);
        appBar.setBlurRadius(20);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item is consumed without any action; every other item goes to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                Log.w("msg", "Home Key");

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    public void onClick(View v) {
        // The tag is unboxed to int, so a view without an Integer tag throws here.
        int id = (int) v.getTag();

        if (mApp.getSelectedMenu() != id) {
            switch (id) {
                case R.id.menu1_facebook:
                    // Collapses the app bar before leaving. A null link does nothing, and when no
                    // app handles the flagged VIEW intent it is retried without flags on the same
                    // URI.
                    appBar.collapse();
                    if (SocialLinks.facebookUrl != null) {
                        try {
                            Intent facebookAPPIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SocialLinks.facebookUrl));
                            facebookAPPIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(facebookAPPIntent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SocialLinks.facebookUrl)));
                        }
                    }
                    break;

                case R.id.menu1_youtube:
                    // Same flow as the Facebook case, using the YouTube link.
                    appBar.collapse();
                    if (SocialLinks.youtubeUrl != null) {
                        try {
                            Intent facebookAPPIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SocialLinks.youtubeUrl));
                            facebookAPPIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(facebookAPPIntent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SocialLinks.youtubeUrl)));
                        }
                    }
                    break;


                case R.id.menu1_rating:
                    appBar.collapse();

                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                    break;
                case R.id.menu1_joinus:
                    // Unlike the details, wallet, request, history and team cases, this case and
                    // the task case skip clearBackStack, so the new fragment is stacked on the
                    // earlier entries.
                    mApp.setSelectedMenu(0);
                    appBar.collapse();
                    titleText.setText("Join Us Now");
                    JoinLinkFragment fragment = new JoinLinkFragment();
                    showFragment(fragment);
                    break;
                case R.id.menu1_details:
                    mApp.setSelectedMenu(2);
                    appBar.collapse();
                    clearBackStack();
                    titleText.setText("Details");
                    FaqFragment faq = new FaqFragment();
                    showFragment(faq);
                    break;

                case R.id.menu_task:
                    mApp.setSelectedMenu(1);
                    appBar.collapse();

                    titleText.setText("Today Task");
                    MyTaskFragment task = new MyTaskFragment();
                    showFragment(task);

                    break;

                case R.id.menu_wallet:
                    // Stores index 3, which onCreate restores under the title "Wallet" rather than
                    // "My Pocket".
                    mApp.setSelectedMenu(3);
                    appBar.collapse();
                    clearBackStack();
                    titleText.setText("My Pocket");
                    WalletFragment wallet = new WalletFragment();
                    showFragment(wallet);
                    break;

                case R.id.menu_request:
                    mApp.setSelectedMenu(5);
                    appBar.collapse();
                    clearBackStack();
                    titleText.setText("Balance Request");
                    CashBackCoinFragment request = new CashBackCoinFragment();
                    showFragment(request);
                    break;
                case R.id.menu_history:
                    mApp.setSelectedMenu(6);
                    appBar.collapse();
                    clearBackStack();
                    titleText.setText("Balance History");
                    BalanceHistoryFragment history = new BalanceHistoryFragment();
                    showFragment(history);
                    break;
                case R.id.menu1_team:
                    mApp.setSelectedMenu(4);
                    appBar.collapse();
                    clearBackStack();
                    titleText.setText("My Team");
                    MyTeamFragment team = new MyTeamFragment();
                    showFragment(team);
                    break;
                case R.id.menu1_share:
                    appBar.collapse();
                    // The share text comes from the server, so without a network only the
                    // no-connection message is shown.
                    if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                        shareApp();
                    } else {
                        NetworkUtils.showNoConnection(MainActivity.this);
                    }
                    break;

            }


        }
    }

    /**
     * Replaces whatever is in the container and records the change on the back stack without a
     * name. Because commit is asynchronous, the fragment appears after this method returns.
     */
    final void showFragment(Fragment v) {
        getSupportFragmentManager().beginTransaction().replace(R.id.myContainer, v)
                .addToBackStack(null).commit();
    }

    // Shows an interstitial ad before leaving for the home screen.
    @Override
    public void onBackPressed() {
        // This full-screen, non-cancelable dialog blocks input until MainBackAdListener dismisses
        // it, or the catch below if the ad cannot be started. super.onBackPressed is never called,
        // so back does not pop fragment entries.
        final Dialog progressDialog = new Dialog(MainActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // A title-less overlay with a transparent window background. getWindow can return null,
        // hence the check.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.show();
        try {
            final AdRequest _adRequest = new AdRequest.Builder().build();
            final InterstitialAd _interstitialAd = new InterstitialAd(MainActivity.this);
            // The listener is attached before loadAd, so every load event reaches it.
            _interstitialAd.setAdListener(new MainBackAdListener(this, _interstitialAd, progressDialog));
            _interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);
            // With an empty ad unit id no load is attempted and the failure path runs at once,
            // dismissing the overlay and opening HomeActivity.
            if (!_interstitialAd.getAdUnitId().equals(""))
                _interstitialAd.loadAd(_adRequest);
            else
                new MainBackAdListener(this, _interstitialAd, progressDialog).onAdFailedToLoad(0);
        } catch (Exception e) {
            // Any exception in this block dismisses the overlay and leaves the user on this
            // screen.
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    public final void clearBackStack() {
        // The count is read once and popBackStackImmediate pops synchronously, so every entry
        // present at the start is removed, e.g. three entries take three pops.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }

        // Fragments still attached after the pops are removed one transaction each. These commits
        // run later, so the list keeps its size while the loop walks it.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                Fragment mFragment = getSupportFragmentManager().getFragments().get(i);
                if (mFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any side tab left highlighted by the last tap, so the bar shows no selection when
        // the screen returns.
        if (verticalTabBar.isSelected()) {
            verticalTabBar.deselect();
        }
        Log.w("ads", "MainAct onResume Banner:- " + AdUnitIds.bannerAdId);
        Log.w("ads", "MainAct onResume interstitial:- " + AdUnitIds.interstitialAdId);
        Log.w("ads", "MainAct onResume rewarded_video:- " + AdUnitIds.videoAdId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static view only if it still belongs to this activity; if a newer
        // MainActivity has reassigned it, the reference is kept.
        if (balanceText == findViewById(R.id.tvBalance1)) {
            balanceText = null;
        }
    }


    /**
     * The share text is supplied by the server. MainShareCallback opens the chooser only when the
     * status is "success".
     */
    final void shareApp() {
        // Only the user id is sent, and MainShareCallback handles the reply asynchronously.
        apiService.shareRequest(mApp.getUserId()).enqueue(new MainShareCallback(this));
    }


}
