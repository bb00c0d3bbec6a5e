/*
 * Lets a user turn wallet points into a Paytm rupee payout request. When online, onCreate shows a
 * full-screen progress dialog and ads, then fills the balance and mobile fields from mApp. It then
 * fetches the transfer settings and keeps their rate, point and charge values in TransferConfig's
 * static fields. A text watcher on the points field reads that charge to preview the fee and net
 * rupee amount, storing the fee in charge. The submit button checks the entry against a 500-point
 * minimum and availableBalance before posting the transfer, and a successful reply writes the
 * returned balance back to mApp, the label and availableBalance.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import hari.bounceview.BounceView;


import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionData;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.TransferConfig;
import com.ralmeno.careinsurance.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotUseBalanceRequestActivity extends AppCompatActivity {

	//all view are declare here
	private EditText mobileInput;
	private Button submitButton;
	EditText paisaInput;
	SessionExpiredDialog sessionDialog;
	Dialog progressDialog;

	TextView balanceText, transferChargeText, rupeeToPaisaText,
			 paisaToRupeeText,finalChargeText, finalAmountText;

	/**
	 * Set by the points watcher: charge is the fee in rupees and finalAmount is the rupees left
	 * after it. charge is sent with the transfer, so it reflects the last edit of the points
	 * field.
	 */
	double charge, finalAmount;

	/**
	 * Balance as displayed, which may contain comma separators. Commas are stripped before it is
	 * compared, and it is refreshed after each successful transfer.
	 */
	String availableBalance="";
	BaseApiService apiService;
	/**
	 * onAdLoaded shows the interstitial only while this is true; every other ad callback just
	 * closes the progress dialog.
	 */
	boolean dismissOnAdLoad = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_request);

		// To show progress indicator
		if(NetworkUtils.isNetworkAvailable(NotUseBalanceRequestActivity.this)) {
			// Full-screen, non-cancelable loading overlay with a transparent background. It closes
			// after 3000 ms through the Handler, or earlier through any ad callback, whichever
			// comes first.
			progressDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.custom_progress_dialog);
			progressDialog.setCancelable(false);
			if (progressDialog.getWindow() != null) {
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			progressDialog.show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
				}
			}, 3000);

			try {
				//initializing interstitial Ad , Banner Ad classes
				AdRequest adRequest = new AdRequest.Builder().build();
				final InterstitialAd interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						// Shows the interstitial as soon as it is ready and drops the loading
						// overlay so the ad is not hidden behind it.
						if (interstitialAd.isLoaded() && dismissOnAdLoad) {
							interstitialAd.show();
							progressDialog.dismiss();
						}

					}

					@Override
					public void onAdClosed() {
						super.onAdClosed();
						// Each remaining callback dismisses the overlay only if it is still up,
						// since the 3-second timer may have closed it already.
						if(progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
						if(progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onAdFailedToLoad(int i) {
						super.onAdFailedToLoad(i);
						if(progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
						if(progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				});
				interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId); //this is your ca-app-pub id
				// A blank interstitial id skips the load, so no ad callbacks fire and only the
				// timer closes the overlay.
				if (!interstitialAd.getAdUnitId().equals("")) {
					interstitialAd.loadAd(adRequest);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The banner is built in code and attached to the adView_View container rather than
			// declared in the layout.
			RelativeLayout relativeLayout = findViewById(R.id.adView_View);
			AdView mAdView = new AdView(getApplicationContext());
			mAdView.setAdSize(AdSize.BANNER);
			// This is the ad id
			mAdView.setAdUnitId(AdUnitIds.bannerAdId); //this is your banner ca-app-pub id
			AdRequest.Builder mAdRequest = new AdRequest.Builder();
			mAdRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
			mAdView.loadAd(mAdRequest.build());
			relativeLayout.addView(mAdView);
		}


// Create Client Service
		apiService = ApiUtils.getApiService();


		balanceText = findViewById(R.id.tvBalance);
		mobileInput = findViewById(R.id.etPaytmMobileNumber);
		paisaInput = findViewById(R.id.etPaytmPaisa);

		balanceText.setText(mApp.getBalance());
		// Read back from the label right after it is set, so it holds the same text mApp returned.
		availableBalance=balanceText.getText().toString().trim();
		mobileInput.setText(mApp.getMobileNumber());
		// The number is shown read-only; the transfer call takes it from mApp, not from this
		// field.
		mobileInput.setEnabled(false);

		transferChargeText = findViewById(R.id.tvTransferCharge);
		rupeeToPaisaText = findViewById(R.id.tvRupeeToPaisa);
		paisaToRupeeText = findViewById(R.id.tvPaisaToRupee);
		finalChargeText = findViewById(R.id.tvFinalCharge);
		finalAmountText = findViewById(R.id.tvFinalAmount);
		submitButton = findViewById(R.id.btnSubmitPaisa);



		if(NetworkUtils.isNetworkAvailable(NotUseBalanceRequestActivity.this)) {

//Load the transfer rate and charge and show them in the text views

			apiService.balanceRequest(mApp.getUserId()).enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					// The JSON body carries a status of success or session_expired; any other
					// status shows the server message.
					if (response.isSuccessful()) {
						try {
							String body = response.body().string();
							JSONObject jsonObject = new JSONObject(body);
							System.out.println(body);
							String status = jsonObject.getString("status");
							if (status.equals("success")) {
								String message = jsonObject.getString("message");
								String name = jsonObject.getString("name");
								// point, rate, charge and charge_type go into TransferConfig
								// statics, which the points watcher and the transfer request read
								// later. The other values are read but not used here. getString
								// throws on a missing key, so one absent later key skips the label
								// updates while the fields set before it stay set.
								TransferConfig.point = jsonObject.getString("point");
								TransferConfig.rate = jsonObject.getString("rate");
								String currency = jsonObject.getString("currency");
								TransferConfig.charge = jsonObject.getString("charge");
								TransferConfig.chargeType = jsonObject.getString("charge_type");
								String minimum_point_self = jsonObject.getString("minimum_point_self");
								String maximum_point_self = jsonObject.getString("maximum_point_self");
								String minimum_point_referral = jsonObject.getString("minimum_point_referral");
								String maximum_point_referral = jsonObject.getString("maximum_point_referral");
								String minimum_point = jsonObject.getString("minimum_point");
								String maximum_point = jsonObject.getString("maximum_point");
								String self_coin = jsonObject.getString("self_coin");
								String referral_coin = jsonObject.getString("referral_coin");
								String paytmNumber = jsonObject.getString("paytmNumber");
								String paytmMessage = jsonObject.getString("paytmMessage");
								String mobile_status = jsonObject.getString("mobile_status");
								String barcode_status = jsonObject.getString("barcode_status");
								String isGmail = jsonObject.getString("isGmail");
								String isWhatsApp = jsonObject.getString("isWhatsApp");
								String isBarcode = jsonObject.getString("isBarcode");
								String isSelfReferral = jsonObject.getString("isSelfReferral");
								Log.w("msg", "balanceRequestResp() - balanceRequest_point :- " + TransferConfig.point);
								transferChargeText.setText("Transaction Charge are " + TransferConfig.charge + " %");
								rupeeToPaisaText.setText(TransferConfig.rate + " Rupee = " + TransferConfig.point + " Points");
							} else if (jsonObject.getString("status").equals("session_expired")) {
								String msg = jsonObject.getString("message");
								// Non-cancelable session dialog, so the user must act on the
								// expired session before continuing.
								sessionDialog = new SessionExpiredDialog(NotUseBalanceRequestActivity.this, msg);
								sessionDialog.setCancelable(false);
								BounceView.addAnimTo(sessionDialog);
								sessionDialog.show();

							} else {
								String message = jsonObject.getString("message");
								NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						Log.w("msg", "balanceRequestResp() Resp FAIL ");
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					Log.e("msg", "onFailure: ERROR > " + t.toString());


				}
			});



		}else{
			NetworkUtils.showNoConnection(NotUseBalanceRequestActivity.this);
		}


		// Recomputes the fee preview on every edit, but only while the network is available.
		paisaInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start,  int before, int count) {
				if(NetworkUtils.isNetworkAvailable(NotUseBalanceRequestActivity.this)) {
					String str_charge = s.toString();

					// The charge is a percentage of the rupee value, and points convert at a fixed
					// 100 per rupee here regardless of the server rate. Example: 1000 points with
					// charge 5 gives 10 Rupee, chargeRate 0.05, charge 0.5 and finalAmount 9.5.
					if (s.length() != 0) {
						// charge percentage as a fraction
						float chargeRate = Float.parseFloat(TransferConfig.charge) / 100;

						// Here is the transaction charges define and also the final amount

						charge = chargeRate * (Float.parseFloat(str_charge) / 100);
						finalAmount = (Float.parseFloat(str_charge) / 100) - (charge);
						paisaToRupeeText.setText("" + str_charge + " Points = " + Float.parseFloat(str_charge) / 100 + " Rupee");
						// Html.fromHtml renders the bold, colored amounts; charge and finalAmount
						// are doubles passed through Float.parseFloat for display.
						finalChargeText.setText(Html.fromHtml("Final charges are <b><font color=\"#ef7474\"> " + Float.parseFloat("" + charge) + " Rupee" + "</font></b>"));
						finalAmountText.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> " + Float.parseFloat("" + finalAmount) + " Rupee" + "</font></b>"));
					} else {
						// An emptied field resets the preview to zero amounts and the fixed
						// 100-to-1 rate.
						paisaToRupeeText.setText("100 Points = 1 Rupee");
						finalChargeText.setText(Html.fromHtml("Final charges are <b><font color=\"#FF0000\"> 0 </font></b> Rupee"));
						finalAmountText.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> 0 </font></b> Rupee"));
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order: empty entry, then the 500-point minimum, then the balance;
				// only input that passes all three is sent.
				if (paisaInput.getText().toString().trim().equals("")) {

					// if user won't define any amount points showing the toast the enter the points
					NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, "Please enter Paytm paisa!!!");
				} else if (paisaInput.getText().toString().trim().length() == 0) {

					// reset the conversion preview
					paisaToRupeeText.setText("100 Points = 1 Rupee");
					finalChargeText.setText(Html.fromHtml("Final charges are <b><font color=\"#FF0000\"> 0 </font></b> Rupee"));
					finalAmountText.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> 0 </font></b> Rupee"));
				} else if (Double.parseDouble(paisaInput.getText().toString().trim()) < 500) {
					NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, "Minimum Transfer Points is 500");
				} else if (Double.parseDouble(availableBalance.replace(",", "")) < Double.parseDouble(paisaInput.getText().toString().trim()) ) {
					NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, "You available Balance is "+availableBalance);

				} else {

					try {


						if(NetworkUtils.isNetworkAvailable(NotUseBalanceRequestActivity.this)) {

							// Sends the user id, method paytm, mobile number, current balance,
							// currency, entered points, the computed rupee fee, and the
							// TransferConfig charge percent and type.
							apiService.balanceTransferRequest(mApp.getUserId(), "paytm", mApp.getMobileNumber(), availableBalance,"Rupee", paisaInput.getText().toString().trim(),"" + charge, TransferConfig.charge,TransferConfig.chargeType).enqueue(new Callback<ResponseBody>() {
								@Override
								public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
									if (response.isSuccessful()) {
										try {
											String body = response.body().string();
											JSONObject jsonObject = new JSONObject(body);
											System.out.println(body);
											String status = jsonObject.getString("status");
											if (status.equals("success")) {
												SessionData.message = jsonObject.getString("message");
												SessionData.balance = jsonObject.getString("balance");

												// Saving the returned balance into mApp and
												// availableBalance makes the next submit check
												// against the post-transfer balance.
												mApp.setBalance(SessionData.balance);
												availableBalance = mApp.getBalance();

												balanceText.setText(mApp.getBalance());
												Log.w("msg", "balanceTransferRequestResp() - BalanceTransferRequest balance :- " + SessionData.balance);

												NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, SessionData.message);
											} else if (jsonObject.getString("status").equals("session_expired")) {
												String msg = jsonObject.getString("message");
												sessionDialog = new SessionExpiredDialog(NotUseBalanceRequestActivity.this, msg);
												sessionDialog.setCancelable(false);
												BounceView.addAnimTo(sessionDialog);
												sessionDialog.show();
											} else {
												String message = jsonObject.getString("message");
												NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, message);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										}
									} else {
										// Non-success HTTP replies and network failures are only
										// logged, leaving the balance and labels unchanged.
										Log.w("msg", "balanceRequestResp() Resp FAIL ");

									}
								}

								@Override
								public void onFailure(Call<ResponseBody> call, Throwable t) {
									Log.e("msg", "onFailure: ERROR > " + t.toString());


								}
							});

						}else{
							NetworkUtils.showNoConnection(NotUseBalanceRequestActivity.this);
						}


					} catch (Exception e) {
						// Exceptions raised while creating or enqueuing the request end in this
						// generic message; the callbacks run later and handle their own errors.
						NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, "Problem Occured !!");
					}
				}
			}
		});
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back navigation returns to MainActivity with CLEAR_TOP, so activities above an existing
		// MainActivity are cleared, then closes this screen with the slide animation.
		startActivity(new Intent(com.ralmeno.careinsurance.activitys.NotUseBalanceRequestActivity.this,  com.ralmeno.careinsurance.activitys.MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
		overridePendingTransition( R.anim.slide_in, R.anim.slide_out );
		finish();
	}
}
