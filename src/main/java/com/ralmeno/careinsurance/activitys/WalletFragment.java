/*
 * Builds the wallet screen: it inflates the layout, shows the balance already held by mApp, and,
 * when a network is available, fetches the user's wallet figures and fills eight labels with them.
 * A full-screen progress dialog covers the screen from just before the request is queued until
 * either the response is handled or a three-second timer fires. A "success" response is copied
 * into the static WalletInfo fields before the labels are set, so those values outlive this
 * fragment. The same online branch also swaps a NativeAdFragment into a container through the
 * activity's fragment manager. onDestroy dismisses whatever NetworkUtils.instance holds.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import hari.bounceview.BounceView;

import okhttp3.ResponseBody;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.ads.NativeAdFragment;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.WalletInfo;
import com.ralmeno.careinsurance.utils.mApp;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WalletFragment extends Fragment
{
    private View rootView;
    /**
     * Created only in the online branch of onCreateView; both the timer and onResponse dismiss it.
     */
    Dialog progressDialog;
    private BaseApiService apiService;
    /**
     * Kept as a field because it is built inside the response callback, long after onCreateView
     * has returned.
     */
    SessionExpiredDialog sessionDialog;
    private TextView balanceText;



    /**
     * These eight labels change only in the "success" branch of onResponse; until then, and on any
     * other outcome, they keep the text from the layout.
     */
    TextView totalCreditText;
    TextView myCreditText;
    TextView welcomeCoinText;
    TextView friendCreditText;
    TextView installCreditText;
    TextView referralCreditText;
    TextView pendingWithdrawalText;
    TextView totalWithdrawalText;



    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        this.rootView = paramLayoutInflater.inflate(R.layout.activity_wallet, paramViewGroup, false);
        this.apiService = ApiUtils.getApiService();

        totalCreditText = rootView.findViewById(R.id.tvTotalCreadit);
        myCreditText =  rootView.findViewById(R.id.tvMyCredit);
        welcomeCoinText =  rootView.findViewById(R.id.tvWelcomeCoin);
        friendCreditText =  rootView.findViewById(R.id.tvFriendCredit);
        installCreditText =  rootView.findViewById(R.id.tvInstall_Credit);
        referralCreditText =  rootView.findViewById(R.id.tvReferralCredit);
        pendingWithdrawalText =  rootView.findViewById(R.id.tvPendingWithdrawal);
        totalWithdrawalText =  rootView.findViewById(R.id.tvTotalWithdrawal);

        this.balanceText = rootView.findViewById(R.id.tvBalance);
        // Set from mApp before any request, so it also shows offline; the wallet response below
        // never updates this label.
        balanceText.setText(mApp.getBalance());

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The fullscreen theme with a transparent window background leaves only
            // custom_progress_dialog visible, and setCancelable(false) stops the back key from
            // closing it.
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();
            // Hide the progress dialog after three seconds even if no response has arrived
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, 3000);

            // Queued asynchronously with the user id from mApp; Retrofit on Android runs the
            // callback on the main thread, which is why it can set label text directly.
            Call<ResponseBody> call = apiService.getWalletInfo(mApp.getUserId());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // string() reads the whole body in one go and may throw IOException,
                            // which is caught below.
                            String body = response.body().string();
                            JSONObject jObjWal = new JSONObject(body);
                            System.out.println(body);

                            // Picks among "success", "session_expired" and any other status;
                            // getString throws JSONException when a key is absent, so a single
                            // missing field leaves every label unchanged. Example:
                            // {"status":"success","friend_credit":"12",...} sets friendCreditText
                            // to "Friend Credit :- 12".
                            if (jObjWal.getString("status").equals("success")) {
                                WalletInfo.message = jObjWal.getString("message");
                                WalletInfo.totalCredit = jObjWal.getString("total_credit");
                                WalletInfo.myCredit = jObjWal.getString("my_credit");
                                WalletInfo.welcomeCoin = jObjWal.getString("welcome_coin");
                                WalletInfo.friendCredit = jObjWal.getString("friend_credit");
                                WalletInfo.installCredit = jObjWal.getString("install_credit");
                                WalletInfo.referralCredit = jObjWal.getString("referral_credit");
                                WalletInfo.pendingWithdrawal = jObjWal.getString("pending_withdrawal");
                                WalletInfo.totalWithdrawal = jObjWal.getString("total_withdrawal");

                                Log.w("msg", "getWalletinfoResp() - message :- " + WalletInfo.message);
                                totalCreditText.setText(""+WalletInfo.totalCredit);
                                myCreditText.setText(""+WalletInfo.myCredit);
                                welcomeCoinText.setText(""+WalletInfo.welcomeCoin);
                                friendCreditText.setText("Friend Credit :- "+WalletInfo.friendCredit);
                                installCreditText.setText("Install Credit :- "+WalletInfo.installCredit);
                                referralCreditText.setText("Referral Credit :- "+WalletInfo.referralCredit);
                                pendingWithdrawalText.setText("Pending Withdrawal :- "+WalletInfo.pendingWithdrawal);
                                totalWithdrawalText.setText("Total Withdrawal :- "+WalletInfo.totalWithdrawal);

                            } else if (jObjWal.getString("status").equals("session_expired")) {
                                String errorMsg = jObjWal.getString("message");
                                sessionDialog = new SessionExpiredDialog(getActivity(), errorMsg);
                                sessionDialog.setCancelable(false);
                                BounceView.addAnimTo(sessionDialog);
                                sessionDialog.show();

                            } else {
                                // Any other status value just shows the server's message.
                                String errorMsg = jObjWal.getString("message");
                                NetworkUtils.showMessage(getActivity(), errorMsg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try, so it is reached even when parsing fails; if the
                        // timer has already dismissed the dialog, this call has no effect.
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Log.w("msg", "getWalletinfo Resp FAIL ");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("msg", "onFailure: ERROR > " + t.toString());
                }
            });



            // This ad step runs only when online and is not tied to the wallet call, so it goes
            // ahead whether that call succeeds or fails.
            NetworkUtils.setLoading(getActivity(), true);
            Fragment newFragment = new NativeAdFragment();
            // The activity's fragment manager, not a child one, performs the replace, so any
            // fragment already in myContainer_fbNative is removed.
            android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.myContainer_fbNative, newFragment);
            transaction.commit();
        }else {
            // Offline, no request is sent and no ad is added; only the balance from mApp is shown.
            NetworkUtils.showNoConnection(getActivity());
        }
        return rootView;
    }


    @Override
    public final void onDestroy()
    {
        // instance can be null; dismiss() runs only when it is set.
        if (NetworkUtils.instance != null) {
            NetworkUtils.instance.dismiss();
        }
        super.onDestroy();
    }
}
