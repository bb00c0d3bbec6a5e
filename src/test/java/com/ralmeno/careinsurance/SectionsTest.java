/*
 * Runs MainActivity's sections and the two balance request screens against Backend, checking
 * texts, toasts, started activities and dialogs. MainActivity opens the section whose index is
 * stored in mApp before launch. Each test first creates its own user through user(), which signs
 * up, credits 1000 points, runs the splash screen until the menu reply is stored and drains queued
 * activity starts. State passes between steps through mApp's stored user id, token, referral code
 * and balance, and through static fields such as AdUnitIds.interstitialAdId and
 * TransferConfig.charge. Replies are awaited with Backend.waitFor, and the main looper is idled so
 * their callbacks run before assertions.
 */
package com.ralmeno.careinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmeno.careinsurance.activitys.CashBackCoinFragment;
import com.ralmeno.careinsurance.activitys.HomeActivity;
import com.ralmeno.careinsurance.activitys.MainActivity;
import com.ralmeno.careinsurance.activitys.NotUseBalanceRequestActivity;
import com.ralmeno.careinsurance.activitys.RequestActivity;
import com.ralmeno.careinsurance.activitys.SpinGameActivity;
import com.ralmeno.careinsurance.activitys.SplashScreenActivity;
import com.ralmeno.careinsurance.activitys.TransferchatActivity;
import com.ralmeno.careinsurance.ads.AdBannerFragment;
import com.ralmeno.careinsurance.ads.NativeAdFragment;
import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.api.RetrofitClient;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.TransferConfig;
import com.ralmeno.careinsurance.utils.mApp;

import java.time.Duration;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's sections, RequestActivity and NotUseBalanceRequestActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /** Replies a test leaves on the way are handled in it, not in the next test's setup. */
    @After
    public void letRepliesArrive() throws Exception {
        // Waits until the OkHttp client behind createRetrofit has no running calls, then idles the
        // main looper, so the callbacks for those replies run inside this test.
        OkHttpClient http = (OkHttpClient) RetrofitClient.createRetrofit("").callFactory();
        Backend.waitFor(() -> http.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh user with 1000 points won on top of the welcome bonus, after Splash stored menu/. */
    private static String user(String name, String referral) throws Exception {
        // signUp returns the new user's mobile number; the API call after it uses the user id then
        // stored in mApp.
        String mobile = Backend.signUp(name, referral);
        // Records 1000 spin points, which with the 50 welcome points gives the 1050 balance the
        // tests expect.
        api().saveImpressionData1(mApp.getUserId(), "1", "1", "spin", "1000").execute();
        Robolectric.setupActivity(SplashScreenActivity.class);
        // A stored join link shows that the splash screen's menu reply has been handled.
        Backend.waitFor(() -> !mApp.getJoinLink().isEmpty());
        // Runs the splash screen's timed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above drains the application's started-activity queue, so later
        // getNextStartedActivity checks see only starts made by the test itself.
        return mobile;
    }

    @Test
    public void joinUsShowsUserJoinInfoBannerAndOpensSpinAndLink() throws Exception {
        String mobile = user("Joiner", "");
        MainActivity main = main(0);
        assertEquals("Name : Joiner", text(main, R.id.tvTitle));
        assertEquals("PIN No : " + mApp.getReferralCode(), text(main, R.id.tvMyPin));
        assertEquals("Mo. No : " + mobile, text(main, R.id.tvMobileNumber));
        assertEquals("Join our channel for news about new tasks and payouts.", text(main, R.id.tvJoinDesc));
        // The icon loads asynchronously, so the test waits for a drawable.
        Backend.waitFor(() -> ((ImageView) main.findViewById(R.id.ivJoinIcon)).getDrawable() != null);
        AdBannerFragment banner = (AdBannerFragment) main.getSupportFragmentManager().findFragmentById(R.id.myContainer_fbBanner);
        // An empty status label marks the banner as loaded; the container's first child must then
        // be visible.
        Backend.waitFor(() -> text(banner.getView(), R.id.bannerStatusLabel).isEmpty());
        assertEquals(View.VISIBLE, ((ViewGroup) banner.getView().findViewById(R.id.bannerAdContainer)).getChildAt(0).getVisibility());

        main.findViewById(R.id.ivSpinGame).performClick();
        // Clicking spin starts SpinGameActivity, and the join link opens an ACTION_VIEW intent.
        assertEquals(SpinGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tvJoinLink).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://telegram.org/", link.getDataString());
    }

    @Test
    public void detailsListsTheFaq() throws Exception {
        user("Faq", "");
        // The FAQ list must hold four rows; the fourth is checked.
        View row = row(main(2).findViewById(R.id.rcvMyFAQ), 3, 4);
        assertEquals("How does my team grow?", text(row, R.id.tvFaqTitle));
        assertTrue(text(row, R.id.tvFaqAnswer).startsWith("Share your referral code."));
    }

    @Test
    public void walletShowsCreditsAndTheNativeAd() throws Exception {
        user("Referrer", "");
        // The second user joins with the first user's code; user() replaces mApp's session, so the
        // wallet shown belongs to Friend.
        user("Friend", mApp.getReferralCode());
        api().saveDomesticRequest(mApp.getUserId(), "paytm", "500", "5.0").execute();
        MainActivity main = main(3);
        Backend.waitFor(() -> !text(main, R.id.tvTotalCreadit).isEmpty());
        // 1075 is 1000 spin points, 50 welcome points and 25 friend credit; the 500-point request
        // appears only in the withdrawal lines.
        assertEquals("1075", text(main, R.id.tvTotalCreadit));
        assertEquals("1000", text(main, R.id.tvMyCredit));
        assertEquals("50", text(main, R.id.tvWelcomeCoin));
        assertEquals("Friend Credit :- 25", text(main, R.id.tvFriendCredit));
        assertEquals("Referral Credit :- 0", text(main, R.id.tvReferralCredit));
        assertEquals("Pending Withdrawal :- 500", text(main, R.id.tvPendingWithdrawal));
        assertEquals("Total Withdrawal :- 500", text(main, R.id.tvTotalWithdrawal));

        NativeAdFragment ad = (NativeAdFragment) main.getSupportFragmentManager().findFragmentById(R.id.myContainer_fbNative);
        // An empty status label marks the native ad as loaded.
        Backend.waitFor(() -> text(ad.getView(), R.id.nativeAdStatusLabel).isEmpty());
        assertEquals(View.VISIBLE, ad.getView().findViewById(R.id.nativeAdContainer).getVisibility());
        assertNull(NetworkUtils.instance);
    }

    @Test
    public void balanceRequestPreviewsSubmitsAndUpdatesBothBalances() throws Exception {
        user("Requester", "");
        MainActivity main = main(5);
        // The balance shows at once; the rate and charge texts come with the server's reply.
        assertEquals("1050", text(main, R.id.tvBalance));
        Backend.waitFor(() -> text(main, R.id.tvRupeeToPaisa).equals("1 Rupee = 100 Points"));
        assertEquals("Transaction Charge are 5 %", text(main, R.id.tvTransferCharge));
        submit(main, "600");
        // 600 points at 100 per rupee are 6.0 rupees, and 6.0 less 5% is 5.7.
        assertEquals("600 Points = 6.0 Rupee", text(main, R.id.tvPaisaToRupee));
        assertEquals("Final Amount are 5.7 Rupee", text(main, R.id.tvFinalAmount));
        Backend.waitFor(() -> "Your request for 600 points has been received.".equals(ShadowToast.getTextOfLatestToast()));
        // Once the request is accepted, both labels and the stored balance show 1050 − 600 = 450.
        assertEquals("450", text(main, R.id.tvBalance));
        assertEquals("₹  450", text(main, R.id.tvBalance1));
        assertEquals("450", mApp.getBalance());
    }

    @Test
    public void balanceRequestShowsNoPreviewBeforeTheChargesHaveCome() throws Exception {
        user("Early", "");
        // With no stored charge and no connection, the charges never arrive.
        TransferConfig.charge = null;
        TaskTest.offline();
        MainActivity main = main(5);
        String preview = text(main, R.id.tvFinalAmount);
        ((EditText) main.findViewById(R.id.etPaytmPaisa)).setText("600");
        // Typing an amount must then leave the preview text unchanged.
        assertEquals(preview, text(main, R.id.tvFinalAmount));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceRequestRefusalsMatchNotUseBalanceRequestActivity() throws Exception {
        user("Refused", "");
        MainActivity main = main(5);
        Activity other = Robolectric.setupActivity(NotUseBalanceRequestActivity.class);
        // Each case pairs an amount with its toast: empty input, one below the 500 minimum, and
        // one above the 1050 balance.
        String[][] cases = {{"", "Please enter Paytm paisa!!!"}, {"499", "Minimum Transfer Points is 500"},
                {"1051", "You available Balance is 1050"}};
        for (String[] refusal : cases) {
            for (Activity screen : new Activity[] {main, other}) {
                // Both screens must give the same toast, so the toast is cleared before each
                // submit.
                ShadowToast.reset();
                submit(screen, refusal[0]);
                assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
            }
        }
        // Refusals send nothing, so after a second the stored balance is still 1050.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1050", mApp.getBalance());
        // a stale stored balance passes the check here; the server's refusal is shown
        mApp.setBalance("5000");
        // The stale 5000 lets 2000 pass the local check; the toast comes from the server reply,
        // and the label keeps the server's 1050.
        submit(main, "2000");
        Backend.waitFor(() -> "Your available balance is 1050 points.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1050", text(main, R.id.tvBalance));
    }

    @Test
    public void historyListsTheRequestAndTapOpensItPending() throws Exception {
        String mobile = user("Historian", "");
        // A 600-point request is made through the API before the section opens, leaving 450.
        api().saveDomesticRequest(mApp.getUserId(), "paytm", "600", "6.0").execute();
        MainActivity main = main(6);
        RecyclerView list = main.findViewById(R.id.cardList);
        View row = row(list, 0, 1);
        assertEquals("450", text(main, R.id.tvBalance));
        assertEquals("paytm - 600 Points", text(row, R.id.tvTransactionMethod));
        // The 6.0 rupees are shown with two decimals.
        assertEquals("6.00", text(row, R.id.tvTransactionAmount));
        assertEquals("pending", text(row, R.id.tvTransactionStatus));

        // A down and an up at the row's centre, 50 ms apart, are read by the list as a tap on that
        // row.
        long now = SystemClock.uptimeMillis();
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TransferchatActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is passed on, so the chat screen shows the request it carries:
        // amount, the user's mobile number and the pending status.
        Activity chat = Robolectric.buildActivity(TransferchatActivity.class, next).setup().get();
        assertEquals("Your amount is 6.00 and Mobile is " + mobile, text(chat, R.id.txt_ques));
        assertEquals("We are working on your request. Please be patient we will be right there soon", text(chat, R.id.txt_answer));
        assertEquals("Your Query Is Pending...!!!", text(chat, R.id.txt_status_footer));
    }

    @Test
    public void myTeamListsTheMembersWhoUsedTheReferralCode() throws Exception {
        user("Leader", "");
        // user() overwrites mApp's session, so the leader's id and token are saved here and
        // restored after the member signs up.
        String leaderId = mApp.getUserId(), leaderToken = mApp.getToken();
        String member = user("Member", mApp.getReferralCode());
        mApp.setUserId(leaderId);
        mApp.setUserToken(leaderToken);
        MainActivity main = main(4);
        // The team section reuses the rcvMyFAQ list id; it must hold one row, the member.
        View row = row(main.findViewById(R.id.rcvMyFAQ), 0, 1);
        assertEquals("Members in your team: 1", text(main, R.id.tvMyteaMessage));
        assertEquals("Member", text(row, R.id.tvTeamName));
        assertEquals(member, text(row, R.id.tvTeamMobile));
        assertEquals("Team 0 / 0", text(row, R.id.tvTeamCount));
    }

    @Test
    public void todayTaskKeepsItsImpressionPartInsideItself() throws Exception {
        user("Today", "");
        MainActivity main = main(1);
        ViewGroup tabs = main.findViewById(R.id.ntb_sample_5);
        for (int section : new int[] {0, 1}) {
            // Switches to section 0 and back to 1, idling after each so each transaction
            // completes.
            tabs.getChildAt(section).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // one entry per section shown: task, join, task
        assertEquals(3, main.getSupportFragmentManager().getBackStackEntryCount());
        // After the switches, the section's container myContainer105 must hold exactly one child.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.myContainer105)).getChildCount());
    }

    @Test
    public void sectionsLeftBeforeTheirReplyArrivesLetItPass() throws Exception {
        user("Leaver", "");
        // Unknown credentials make each section's request get a session_expired reply.
        mApp.setUserId("unknown");
        mApp.setUserToken("unknown");
        MainActivity main = main(0);
        ViewGroup tabs = main.findViewById(R.id.ntb_sample_5);
        // each section is left for the next before its session_expired reply is handled
        for (int section : new int[] {2, 4, 6, 2}) {
            tabs.getChildAt(section).performClick();
            // executePendingTransactions makes each switch take effect at once, so the earlier
            // section is already gone when its reply comes.
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // Once every call has finished and the looper has run their callbacks, the last section
        // opened must show the session expired dialog.
        OkHttpClient http = (OkHttpClient) RetrofitClient.createRetrofit("").callFactory();
        Backend.waitFor(() -> http.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SessionExpiredDialog);
    }

    @Test
    public void sectionsShowTheSessionExpiredDialogForAnUnknownUser() throws Exception {
        user("Expired", "");
        mApp.setUserId("unknown");
        mApp.setUserToken("unknown");
        for (int section : new int[] {2, 3, 4, 5, 6}) {
            main(section);
            // Each section from 2 to 6 must show the dialog. Dismissing it and resetting
            // ShadowDialog makes the next wait see a new dialog rather than this one.
            Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SessionExpiredDialog);
            ShadowDialog.getLatestDialog().dismiss();
            ShadowDialog.reset();
        }
    }

    @Test
    public void requestActivityTabsAndPagerMoveTogetherAndBackGoesHome() throws Exception {
        user("Tabs", "");
        RequestActivity request = Robolectric.setupActivity(RequestActivity.class);
        // Idling lets the pager attach its fragments.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = request.findViewById(R.id.tab_layout);
        ViewPager pager = request.findViewById(R.id.pager);
        assertEquals("Request", tabs.getTabAt(0).getText());
        assertTrue(request.getSupportFragmentManager().getFragments().get(0) instanceof CashBackCoinFragment);
        // Moving the pager selects the matching tab, and selecting a tab moves the pager.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BalanceHistoryFragment", request.getSupportFragmentManager().getFragments().get(1).getClass().getSimpleName());

        // Back first shows an interstitial; closing it starts HomeActivity and finishes the
        // request screen.
        request.onBackPressed();
        closeAd();
        assertEquals(HomeActivity.class.getName(), shadowOf(request).getNextStartedActivity().getComponent().getClassName());
        assertTrue(request.isFinishing());
    }

    @Test
    public void requestActivityBackWithoutAnInterstitialStillGoesHome() throws Exception {
        user("NoAd", "");
        String unit = AdUnitIds.interstitialAdId;
        // With an empty interstitial id, back must still go home with no dialog left showing. The
        // static id is put back at the end, since later tests read it.
        AdUnitIds.interstitialAdId = "";
        RequestActivity request = Robolectric.setupActivity(RequestActivity.class);
        request.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && request.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(request).getNextStartedActivity().getComponent().getClassName());
        AdUnitIds.interstitialAdId = unit;
    }

    @Test
    public void notUseBalanceRequestActivityLoadsChargesAndTransfers() throws Exception {
        user("Direct", "");
        // The intent names the activity class explicitly.
        Activity screen = Robolectric.buildActivity(NotUseBalanceRequestActivity.class,
                new Intent().setClassName("com.ralmeno.careinsurance", NotUseBalanceRequestActivity.class.getName())).setup().get();
        // An ad dialog with a Close view appears on opening and is closed before the screen is
        // used.
        closeAd();
        Backend.waitFor(() -> text(screen, R.id.tvTransferCharge).equals("Transaction Charge are 5 %"));
        assertEquals("1050", text(screen, R.id.tvBalance));
        // 3000000000 is beyond int range, yet the screen answers with the balance refusal.
        submit(screen, "3000000000");
        assertEquals("You available Balance is 1050", ShadowToast.getTextOfLatestToast());
        submit(screen, "700");
        // 700 points are 7 rupees, and 5% of 7 is 0.35.
        assertEquals("Final charges are 0.35 Rupee", text(screen, R.id.tvFinalCharge));
        Backend.waitFor(() -> "Your request for 700 points has been received.".equals(ShadowToast.getTextOfLatestToast()));
        // 1050 − 700 = 350, shown in the label and stored in mApp.
        assertEquals("350", text(screen, R.id.tvBalance));
        assertEquals("350", mApp.getBalance());
    }

    private static BaseApiService api() {
        return ApiUtils.getApiService();
    }

    private static MainActivity main(int section) {
        // The stored menu index picks the section MainActivity opens.
        mApp.setSelectedMenu(section);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Idling runs posted work such as the section's fragment transaction.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Both request screens use the same field and button ids, so one helper serves both.
     */
    private static void submit(Activity screen, String points) {
        ((EditText) screen.findViewById(R.id.etPaytmPaisa)).setText(points);
        screen.findViewById(R.id.btnSubmitPaisa).performClick();
    }

    /** Waits for the list to hold count rows, lays it out and returns the row at position. */
    private static View row(RecyclerView list, int position, int count) throws Exception {
        // Waits for the adapter to report count rows.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // A RecyclerView binds view holders only during layout, so an exact 1080 by 1920 pass is
        // forced; without it findViewHolderForAdapterPosition would find no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void closeAd() throws Exception {
        // Waits for a showing dialog that has a Close view, then clicks it and idles so its
        // effects run.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && close(ShadowDialog.getLatestDialog()) != null);
        close(ShadowDialog.getLatestDialog()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View close(Dialog ad) {
        // Looks for a TextView reading Close as the last child of the dialog's content layout; any
        // other layout gives null.
        View layout = ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        View last = layout instanceof ViewGroup ? ((ViewGroup) layout).getChildAt(((ViewGroup) layout).getChildCount() - 1) : null;
        return last instanceof TextView && "Close".equals(((TextView) last).getText().toString()) ? last : null;
    }

    private static String text(Activity screen, int id) {
        // Searches from the window's decor view, so views inside fragments are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Fails with an exception if the id is absent or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
