/*
 * Builds a points-to-cash transfer screen. On creation it shows the stored balance and a read-only
 * mobile number, then asks balanceRequest for the charge settings; a ReplyCallback(true) stores
 * them in the static TransferConfig and shows them. Each edit of the points field redraws a
 * preview of rupees, charge and final amount from TransferConfig.charge, so the preview stays as
 * laid out until that value exists. Submit checks the entry before sending saveDomesticRequest,
 * whose ReplyCallback(false) updates the balance in mApp, on this screen and in MainActivity's
 * static label.
 */
package com.ralmeno.careinsurance.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import hari.bounceview.BounceView;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionData;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.TransferConfig;
import com.ralmeno.careinsurance.utils.mApp;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Balance Request section: NotUseBalanceRequestActivity's screen as a fragment, with its
 * layout, charges, preview, checks and messages. A request goes out through saveDomesticRequest
 * as "paytm" with the points and their value in rupees.
 */
public final class CashBackCoinFragment extends Fragment {

    private BaseApiService apiService;
    SessionExpiredDialog sessionDialog;
    EditText paisaInput;
    /**
     * These views are set in onCreateView and read later by the text watcher and by ReplyCallback,
     * so both depend on onCreateView having run first.
     */
    TextView balanceText, transferChargeText, rupeeToPaisaText, paisaToRupeeText, finalChargeText, finalAmountText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_balance_request, container, false);
        apiService = ApiUtils.getApiService();

        balanceText = rootView.findViewById(R.id.tvBalance);
        // The balance string from mApp may hold commas; the submit check strips them before
        // parsing.
        balanceText.setText(mApp.getBalance());
        EditText mobileInput = rootView.findViewById(R.id.etPaytmMobileNumber);
        mobileInput.setText(mApp.getMobileNumber());
        // The field is only for display: saveDomesticRequest sends the user id, not this number.
        mobileInput.setEnabled(false);
        paisaInput = rootView.findViewById(R.id.etPaytmPaisa);
        transferChargeText = rootView.findViewById(R.id.tvTransferCharge);
        rupeeToPaisaText = rootView.findViewById(R.id.tvRupeeToPaisa);
        paisaToRupeeText = rootView.findViewById(R.id.tvPaisaToRupee);
        finalChargeText = rootView.findViewById(R.id.tvFinalCharge);
        finalAmountText = rootView.findViewById(R.id.tvFinalAmount);

        // Charges are fetched on each view creation; offline, TransferConfig.charge keeps whatever
        // an earlier load left there, or null.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            apiService.balanceRequest(mApp.getUserId()).enqueue(new ReplyCallback(true));
        } else {
            NetworkUtils.showNoConnection(getActivity());
        }

        paisaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same preview as NotUseBalanceRequestActivity: 100 points are one rupee, less
                // the charge percentage loaded from getCharges/; none before that has come.
                if (TransferConfig.charge == null) {
                    return;
                }
                if (s.length() != 0) {
                    // Example: "1250" points gives 1250 / 100 = 12.5 rupees.
                    float rupees = Float.parseFloat(s.toString()) / 100;
                    // The charge is a percentage of the rupees: with charge "2", 2 / 100 * 12.5 =
                    // 0.25, so the final amount shown is 12.25.
                    float charge = Float.parseFloat(TransferConfig.charge) / 100 * rupees;
                    paisaToRupeeText.setText(s + " Points = " + rupees + " Rupee");
                    finalChargeText.setText(Html.fromHtml("Final charges are <b><font color=\"#ef7474\"> " + charge + " Rupee" + "</font></b>"));
                    finalAmountText.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> " + (rupees - charge) + " Rupee" + "</font></b>"));
                } else {
                    // An empty field resets the preview to the fixed rate text and zero amounts.
                    paisaToRupeeText.setText("100 Points = 1 Rupee");
                    finalChargeText.setText(Html.fromHtml("Final charges are <b><font color=\"#FF0000\"> 0 </font></b> Rupee"));
                    finalAmountText.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> 0 </font></b> Rupee"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        rootView.findViewById(R.id.btnSubmitPaisa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String points = paisaInput.getText().toString().trim();
                String availableBalance = mApp.getBalance();
                // Checks run in this order and stop at the first that fails, so no request goes
                // out unless all pass.
                if (points.equals("")) {
                    NetworkUtils.showMessage(getActivity(), "Please enter Paytm paisa!!!");
                } else if (Integer.parseInt(points) < 500) {
                    NetworkUtils.showMessage(getActivity(), "Minimum Transfer Points is 500");
                } else if (Integer.parseInt(availableBalance.replace(",", "")) < Integer.parseInt(points)) {
                    NetworkUtils.showMessage(getActivity(), "You available Balance is " + availableBalance);
                } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The amount sent is points / 100 as text, e.g. "750" becomes "7.5".
                    apiService.saveDomesticRequest(mApp.getUserId(), "paytm", points,
                            "" + Float.parseFloat(points) / 100).enqueue(new ReplyCallback(false));
                } else {
                    NetworkUtils.showNoConnection(getActivity());
                }
            }
        });
        return rootView;
    }

    /**
     * Reply of getCharges/ (charges true) or of saveDomesticRequest/ (the new balance).
     */
    final class ReplyCallback implements Callback<ResponseBody> {
        /**
         * Chooses which branch a "success" reply takes: true stores the charge settings, false
         * applies a new balance.
         */
        private final boolean charges;

        ReplyCallback(boolean charges) {
            this.charges = charges;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // A non-2xx reply is only logged; the user sees nothing.
            if (!response.isSuccessful()) {
                Log.w("msg", "CashBackCoinFragment Resp FAIL ");
                return;
            }
            try {
                // The body is read once here; any other failure to read or parse it lands in the
                // catches below.
                JSONObject jsonObject = new JSONObject(response.body().string());
                String status = jsonObject.getString("status");
                if (status.equals("success") && charges) {
                    // Values go into static TransferConfig fields, which the text watcher reads on
                    // the next edit.
                    TransferConfig.point = jsonObject.getString("point");
                    TransferConfig.rate = jsonObject.getString("rate");
                    TransferConfig.charge = jsonObject.getString("charge");
                    TransferConfig.chargeType = jsonObject.getString("charge_type");
                    transferChargeText.setText("Transaction Charge are " + TransferConfig.charge + " %");
                    rupeeToPaisaText.setText(TransferConfig.rate + " Rupee = " + TransferConfig.point + " Points");
                } else if (status.equals("success")) {
                    // The new balance is written to SessionData and mApp first, so both labels
                    // below show the stored value.
                    SessionData.message = jsonObject.getString("message");
                    SessionData.balance = jsonObject.getString("balance");
                    mApp.setBalance(SessionData.balance);
                    balanceText.setText(mApp.getBalance());
                    // MainActivity may not exist when RequestActivity hosts this fragment.
                    if (MainActivity.balanceText != null) {
                        MainActivity.balanceText.setText("₹  " + mApp.getBalance());
                    }
                    NetworkUtils.showMessage(getActivity(), SessionData.message);
                } else if (status.equals("session_expired")) {
                    // Non-cancelable, so the user must act on the dialog.
                    sessionDialog = new SessionExpiredDialog(getActivity(), jsonObject.getString("message"));
                    sessionDialog.setCancelable(false);
                    BounceView.addAnimTo(sessionDialog);
                    sessionDialog.show();
                } else {
                    NetworkUtils.showMessage(getActivity(), jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                // A parse or read error is only printed; the screen keeps its previous values.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.e("msg", "onFailure: ERROR > " + t.toString());
        }
    }
}
