/*
 * Loads the signed-in user's balance and transfer history from the API and lists it in a
 * RecyclerView, with a banner ad when online. onCreateView inflates the layout, enqueues the
 * balanceHistory request, then builds the list, adapter and tap handler. The reply arrives later,
 * appends parsed entries to the shared items list and refreshes the adapter. Offline, no request
 * is made and the balance comes from the value cached in mApp. Tapping a row opens
 * TransferchatActivity with that row's details passed as intent extras.
 */
package com.ralmeno.careinsurance.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import hari.bounceview.BounceView;

import okhttp3.ResponseBody;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.adapter.TransactionAdapter;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.model.BalanceHistoryItem;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.ItemClickListener2;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.RecyclerTouchListener;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;


/**
 * Shows the balance and the list of past transfer requests.
 */
public final class BalanceHistoryFragment  extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private BaseApiService apiService;

    TransactionAdapter adapter;
    /**
     * Stays null until onCreateView reaches the list setup below. The same list is given to the
     * adapter, appended to by onResponse and indexed by tap position in the click handler, so all
     * three must keep using this one instance.
     */
    ArrayList<BalanceHistoryItem> items = null;
    TextView balanceText;
    SessionExpiredDialog sessionDialog;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_balance_history, container, false);

        apiService =  ApiUtils.getApiService();

        balanceText = rootView.findViewById(R.id.tvBalance);

        // The network is checked twice, once for the banner and once for the request. Offline,
        // both are skipped and only the else branch below runs.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RelativeLayout adcontainer = rootView.findViewById(R.id.adView_View);
            AdView adView = new AdView(this.getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdUnitIds.bannerAdId);
            AdRequest.Builder adRequest = new AdRequest.Builder();
            adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            adView.loadAd(adRequest.build());
            adcontainer.addView(adView);
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // onResponse uses items and adapter, which are assigned further down in this method,
            // so the reply must not be handled before onCreateView has finished.
            apiService.balanceHistory(mApp.getUserId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Left before the reply came: there is no screen to show it on.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        try {
                            String body = response.body().string();
                            final JSONObject jsonObject = new JSONObject(body);
                            System.out.println(body);
                            // There are three outcomes: "success" fills the balance and the list,
                            // "session_expired" shows a blocking dialog with the server message,
                            // and any other status shows the message in a short toast.
                            if (jsonObject.getString("status").equals("success")) {

                                String balance = jsonObject.getString("balance");
                                balanceText.setText(balance);
                                JSONArray jsonArray = jsonObject.getJSONArray("content");
                                // Each entry of "content" becomes one BalanceHistoryItem.
                                // getString throws JSONException on a missing key, which ends the
                                // loop: entries already added stay in items and
                                // notifyDataSetChanged is skipped.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    BalanceHistoryItem mItem = new BalanceHistoryItem();

                                    mItem.setName(jsonObject1.getString("name"));
                                    mItem.setTransactionId(jsonObject1.getString("transaction_id"));
                                    mItem.setAccountId(jsonObject1.getString("account_id"));
                                    mItem.setPoint(jsonObject1.getString("point"));
                                    mItem.setAmount(jsonObject1.getString("amount"));
                                    mItem.setCurrency(jsonObject1.getString("currency"));
                                    mItem.setStatus(jsonObject1.getString("charge_amount"));
                                    mItem.setCharge(jsonObject1.getString("charge"));
                                    mItem.setChargeType(jsonObject1.getString("charge_type"));
                                    mItem.setActivePercentage(jsonObject1.getString("active_percentage"));
                                    mItem.setFinalAmount(jsonObject1.getString("final_amount"));
                                    mItem.setStatus(jsonObject1.getString("status"));
                                    mItem.setRequestDate(jsonObject1.getString("request_date"));
                                    mItem.setReason(jsonObject1.getString("reason"));

                                    Log.w("msg", "Balance History :- " + mItem.toString());

                                    // Entries are appended and never replace earlier ones. A fresh
                                    // list is made on each onCreateView, so one view only ever
                                    // holds the rows from its own single request.
                                    items.add(mItem);
                                }
                                adapter.notifyDataSetChanged();

                            } else if (jsonObject.getString("status").equals("session_expired")) {
                                String msg = jsonObject.getString("message");

                                sessionDialog = new SessionExpiredDialog(getActivity(), msg);
                                // The dialog is not cancelable, so back or an outside tap cannot
                                // dismiss it. BounceView adds its animation before show().
                                sessionDialog.setCancelable(false);
                                BounceView
                                        .addAnimTo(sessionDialog);
                                sessionDialog.show();

                            } else {
                                String msg = jsonObject.getString("message");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.w("msg", "Logni Resp FAIL ");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("msg", "onFailure: ERROR > " + t.toString());
                }
            });

        } else
        {
            NetworkUtils.showNoConnection(getActivity());
            // Offline, the balance shown is the one stored in mApp and the list stays empty.
            balanceText.setText(mApp.getBalance());
        }

        recyclerView = rootView.findViewById(R.id.cardList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        items = new ArrayList<>();
        adapter = new TransactionAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);


        // position is the adapter position reported by RecyclerTouchListener and is used directly
        // as an index into items.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ItemClickListener2() {

            @Override
            public final void onItemClick(View view, int position) {
                BounceView.addAnimTo(view).setScaleForPushInAnim(0.f, 0.f);

                BalanceHistoryItem clickedItem = items.get(position);

                Intent intent1 = new Intent(getActivity(), TransferchatActivity.class);

                intent1.putExtra("transaction_id",clickedItem.getTransactionId());
                // Paytm entries keep the amount as sent, with the method name compared
                // case-insensitively. Every other payment method gets a "$" prefix, so an amount
                // of "25" becomes "$25".
                if (clickedItem.getPaymentMethod().toUpperCase().equals("Paytm".toUpperCase())){
                    intent1.putExtra("amount",clickedItem.getAmount() );
                }else {
                    intent1.putExtra("amount","$" + clickedItem.getAmount() );
                }
                intent1.putExtra("account_id",clickedItem.getAccountId() );
                intent1.putExtra("request_date",clickedItem.getRequestDate() );

                // The status is trimmed and upper-cased before comparing, so " pending " counts as
                // pending. The status extra is the same in both branches; only the answer text
                // differs.
                if (!clickedItem.getStatus().toUpperCase().trim().equals("Pending".toUpperCase())) {
                    intent1.putExtra("status", clickedItem.getStatus());
                    intent1.putExtra("answer", "Check Your Paytm.. You have receaved balance");
                } else {
                    intent1.putExtra("status", clickedItem.getStatus());
                    intent1.putExtra("answer", "We are working on your request. Please be patient we will be right there soon");
                }

                // TransferchatActivity reads these extras by the same keys.
                startActivity(intent1);

            }
        }));


        return rootView;

    }

}
