/*
 * Builds a dashboard from values held in mApp: four labelled text fields, a circular profile photo
 * and a grid of image tiles. Tapping the photo offers a camera capture or a gallery pick, but only
 * when the camera permission is already granted. onActivityResult turns the returned image into a
 * bitmap, stores it in mApp as a Base64 PNG string, and redraws the photo by decoding that string
 * again. Four tiles repeat one sequence: a blocking dialog, an interstitial load, and navigation
 * from the ad callbacks. They differ only in the target activity and the tab index written to mApp
 * before MainActivity starts. The remaining tiles pass this activity to separate listener classes,
 * and the back key routes to StartActivity.
 */
package com.ralmeno.careinsurance.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import hari.bounceview.BounceView;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.ads.AdBannerFragment;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.mApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;


/**
 * Home screen showing the user fields kept in mApp, an editable profile photo and a grid of tiles.
 * The telegram, extra-task, details and today-work tiles each open a progress dialog and an
 * interstitial, then navigate from inside the interstitial callbacks; the other tiles delegate to
 * their own listener classes.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * The photo click handler uses this view to start a pick, and onActivityResult sets the
     * decoded result on it.
     */
    private CircleImageView profileImage;
    private TextView titleText, pinText, mobileText, coinText;
    /**
     * Holds the bitmap from the latest camera or gallery result and is overwritten on each one.
     * The JPEG file and the string stored in mApp are both made from it.
     */
    private Bitmap photoBitmap;
    /**
     * Location of the latest photo: the JPEG this class writes for a camera result, or the gallery
     * item's file, or null when the gallery row has no path. imagePath holds the same location as
     * a string.
     */
    private File imageFile = null;
    private String imagePath = null;

    SessionExpiredDialog session;
    BaseApiService apiService;

    // Posts the share request; HomeShareCallback handles the response.
    static void shareApp(HomeActivity activity) {
        activity.apiService.shareRequest(mApp.getUserId()).enqueue(new HomeShareCallback(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // apiService must be set here, before any click can reach shareApp, which calls it
        // without a null check.
        apiService = ApiUtils.getApiService();

        // One typeface object is created from the asset and applied to all four labels below.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AQUATICO-REGULAR.OTF");
        titleText = findViewById(R.id.tvTitle);
        // Each label is a fixed prefix plus the mApp value read at this moment. Nothing else in
        // this class rewrites these texts, so a changed balance or name shows only when onCreate
        // runs again.
        titleText.setText("User Name - " + mApp.getUserName());
        titleText.setTypeface(typeface);

        pinText = findViewById(R.id.tvMyPin);
        pinText.setText("Reff. Code - " + mApp.getReferralCode());
        pinText.setTypeface(typeface);

        mobileText = findViewById(R.id.tvMobileNumber);
        mobileText.setText("Mo. No. - " + mApp.getMobileNumber());
        mobileText.setTypeface(typeface);

        coinText = findViewById(R.id.tvCoin);
        coinText.setText("Total Coin - " + mApp.getBalance());
        coinText.setTypeface(typeface);

        // The banner fragment is attached only if the network is available when the screen is
        // created. Otherwise its container stays empty, and no later check in this class adds it.
        if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
            AdBannerFragment mAdBanner = new AdBannerFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.myContainer_fbBanner, mAdBanner).commit();
        }

        profileImage = findViewById(R.id.ivProfilePic);
        // An empty stored string means there is no saved photo, so the layout's own image stays.
        // Otherwise the stored Base64 text is decoded, and if decoding fails the helper returns
        // null and that null is set on the view.
        if (!mApp.getProfileImage().equals("")) { profileImage.setImageBitmap(decodeBase64Bitmap(mApp.getProfileImage())); }
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final CharSequence[] options = { "Take Photo", "Choose From Gallery", "Cancel" };
                try {
                    // Only the current grant state is read here; no permission request is made.
                    // The gallery option sits behind the same check, so without the camera grant
                    // neither choice is offered and only the toast appears.
                    int hasCameraPermission = getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName());
                    if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                        builder.setTitle("Select Option");
                        builder.setItems(options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                // Choices are matched by their label text. A label changed in the
                                // options array must be changed in these comparisons too. Request
                                // codes 1 and 2 are the values onActivityResult branches on.
                                if (options[item].equals("Take Photo")) {
                                    dialog.dismiss();
                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(takePictureIntent, 1);
                                } else if (options[item].equals("Choose From Gallery")) {
                                    dialog.dismiss();
                                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(pickPhoto , 2);
                                } else if (options[item].equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.show();
                    } else {
                        Toast.makeText(HomeActivity.this, "Camera Permission error 1", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception from the permission lookup or from building or showing the
                    // dialog ends here. This toast has a different text from the not-granted one,
                    // so the two failure paths can be told apart.
                    Toast.makeText(HomeActivity.this,
                            "Camera Permission error 2",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        ImageView telegramImage = findViewById(R.id.ivTelegram);
        // Every tile on this screen gets the same BounceView call with the same arguments before
        // its click listener is attached.
        BounceView.addAnimTo(telegramImage).setScaleForPushInAnim(0.0f, 0.0f);
        telegramImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each tile builds its own full-screen dialog with a transparent window. It cannot
                // be cancelled, so only the interstitial callbacks below dismiss it, or the catch
                // if the ad cannot be started.
                final Dialog progressDialog = new Dialog(HomeActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.setCancelable(false);

                // getWindow() is null-checked before the transparent background is set. If it is
                // null, the dialog still shows, just without that background.
                if (progressDialog.getWindow() != null)
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.show();

                try {
                    // A new request, ad object and listener are built on every tap; nothing is
                    // reused between taps.
                    AdRequest request = new AdRequest.Builder().build();

                    final InterstitialAd interstitial = new InterstitialAd(HomeActivity.this);

                    final AdListener listener = new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            // The ad is shown first and the dialog is dismissed behind it. If
                            // isLoaded() reports false here, neither step runs and the dialog
                            // remains, since it cannot be cancelled.
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            // Closing the ad is the normal way onward. The dialog is usually gone
                            // by now, which is why it is dismissed only under the isShowing()
                            // guard.
                            super.onAdClosed();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // The tab index is set before MainActivity is started so the value is
                            // already in place at launch. This tile uses 0, details uses 2 and
                            // today work uses 1.
                            mApp.setSelectedMenu(0);
                            startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            // Opening the ad only removes the dialog; navigation still waits for
                            // onAdClosed.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int arg0) {
                            super.onAdFailedToLoad(arg0);

                            // Logs under the tag "full", then takes the same route as a closed ad,
                            // so a failed load still moves the user on to the next screen.
                            Log.w("full", "Admob - onAdFailedToLoad()");
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            mApp.setSelectedMenu(0);
                            startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            // Leaving the app through the ad only clears the dialog; no navigation
                            // happens in this callback.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    };
                    // The listener is attached before the unit id is set and before the load
                    // starts, so callbacks from that load reach it. The same listener object can
                    // also be called directly on the branch below.
                    interstitial.setAdListener(listener);

                    interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
                    // The request is sent only when getAdUnitId() returns non-empty after the unit
                    // id is set. Otherwise the load-failure callback runs at once and navigates on.
                    if (!interstitial.getAdUnitId().equals(""))
                        interstitial.loadAd(request);
                    else
                        listener.onAdFailedToLoad(0);
                } catch (Exception e) {
                    // If anything in the try throws, the dialog is removed and the user stays on
                    // this screen; this path does no navigation.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });

        ImageView extraTask = findViewById(R.id.ivExtraTask);
        BounceView.addAnimTo(extraTask).setScaleForPushInAnim(0.0f, 0.0f);
        extraTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog and interstitial sequence as the telegram tile. Here both onward
                // callbacks open ExtraTaskActivity and write no tab index to mApp.
                final Dialog progressDialog = new Dialog(HomeActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.setCancelable(false);

                if (progressDialog.getWindow() != null)
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.show();

                try {
                    AdRequest request = new AdRequest.Builder().build();

                    final InterstitialAd interstitial = new InterstitialAd(HomeActivity.this);

                    final AdListener listener = new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            // Same guard as the other tiles: the ad is shown and the dialog
                            // dismissed only when isLoaded() confirms the load.
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            startActivity(new Intent(HomeActivity.this, ExtraTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int arg0) {
                            super.onAdFailedToLoad(arg0);

                            Log.w("full", "Admob - onAdFailedToLoad()");
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // This is the same navigation as onAdClosed in this block.
                            startActivity(new Intent(HomeActivity.this, ExtraTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    };
                    // The listener is in place before loadAd, so either the SDK or the direct call
                    // below can drive the failure path.
                    interstitial.setAdListener(listener);

                    interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
                    if (!interstitial.getAdUnitId().equals(""))
                        interstitial.loadAd(request);
                    else
                        listener.onAdFailedToLoad(0);
                } catch (Exception e) {
                    // A thrown exception leaves the user here with the dialog cleared, without
                    // opening ExtraTaskActivity.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });

        ImageView details = findViewById(R.id.ivDetails);
        BounceView.addAnimTo(details).setScaleForPushInAnim(0.0f, 0.0f);
        details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same sequence again; the two onward callbacks write tab index 2 to mApp before
                // starting MainActivity.
                final Dialog progressDialog = new Dialog(HomeActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.setCancelable(false);

                if (progressDialog.getWindow() != null)
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.show();

                try {
                    AdRequest request = new AdRequest.Builder().build();

                    final InterstitialAd interstitial = new InterstitialAd(HomeActivity.this);

                    final AdListener listener = new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            mApp.setSelectedMenu(2);
                            startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int arg0) {
                            super.onAdFailedToLoad(arg0);

                            Log.w("full", "Admob - onAdFailedToLoad()");
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // This must match the index set in onAdClosed so both callbacks land on
                            // the same tab.
                            mApp.setSelectedMenu(2);
                            startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    };
                    interstitial.setAdListener(listener);

                    interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
                    if (!interstitial.getAdUnitId().equals(""))
                        interstitial.loadAd(request);
                    else
                        listener.onAdFailedToLoad(0);
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });

        ImageView todayWork = findViewById(R.id.ivTodayWork);
        BounceView.addAnimTo(todayWork).setScaleForPushInAnim(0.0f, 0.0f);
        todayWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence, with tab index 1 written by both onward callbacks.
                final Dialog progressDialog = new Dialog(HomeActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.setCancelable(false);

                if (progressDialog.getWindow() != null)
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.show();

                try {
                    AdRequest request = new AdRequest.Builder().build();

                    final InterstitialAd interstitial = new InterstitialAd(HomeActivity.this);

                    final AdListener listener = new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            mApp.setSelectedMenu(1);
                            startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int arg0) {
                            super.onAdFailedToLoad(arg0);

                            Log.w("full", "Admob - onAdFailedToLoad()");
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // This must match the index set in onAdClosed so both callbacks land on
                            // the same tab.
                            mApp.setSelectedMenu(1);
                            startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    };
                    interstitial.setAdListener(listener);

                    interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
                    if (!interstitial.getAdUnitId().equals(""))
                        interstitial.loadAd(request);
                    else
                        listener.onAdFailedToLoad(0);
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });

        ImageView wallet = findViewById(R.id.ivWallet);
        BounceView.addAnimTo(wallet).setScaleForPushInAnim(0.0f, 0.0f);
        // From here on, each tile gets a listener class constructed with this activity instead of
        // an inline handler.
        wallet.setOnClickListener(new SectionTileClickListener(HomeActivity.this));

        ImageView request = findViewById(R.id.ivRequest);
        BounceView.addAnimTo(request).setScaleForPushInAnim(0.0f, 0.0f);
        request.setOnClickListener(new RequestTileClickListener(HomeActivity.this));

        ImageView history = findViewById(R.id.ivHistory);
        BounceView.addAnimTo(history).setScaleForPushInAnim(0.0f, 0.0f);
        history.setOnClickListener(new HistoryTileClickListener(HomeActivity.this));

        ImageView team = findViewById(R.id.ivTeam);
        BounceView.addAnimTo(team).setScaleForPushInAnim(0.0f, 0.0f);
        team.setOnClickListener(new TeamTileClickListener(HomeActivity.this));

        ImageView autoInsurance = findViewById(R.id.ivAutoInsurance);
        BounceView.addAnimTo(autoInsurance).setScaleForPushInAnim(0.0f, 0.0f);
        autoInsurance.setOnClickListener(new InsuranceTileClickListener(HomeActivity.this));

        ImageView requestCoin = findViewById(R.id.ivRequestCoin);
        BounceView.addAnimTo(requestCoin).setScaleForPushInAnim(0.0f, 0.0f);
        requestCoin.setOnClickListener(new RequestCoinTileClickListener(HomeActivity.this));

        ImageView share = findViewById(R.id.ivShare);
        BounceView.addAnimTo(share).setScaleForPushInAnim(0.0f, 0.0f);
        share.setOnClickListener(new ShareTileClickListener(HomeActivity.this));

        ImageView referEarn = findViewById(R.id.ivRafferAndEarn);
        BounceView.addAnimTo(referEarn).setScaleForPushInAnim(0.0f, 0.0f);
        referEarn.setOnClickListener(new ReferTileClickListener(HomeActivity.this));

        ImageView rateus = findViewById(R.id.ivRateus);
        BounceView.addAnimTo(rateus).setScaleForPushInAnim(0.0f, 0.0f);
        rateus.setOnClickListener(new RateTileClickListener(HomeActivity.this));

        ImageView facebook = findViewById(R.id.ivFacebook);
        BounceView.addAnimTo(facebook).setScaleForPushInAnim(0.0f, 0.0f);
        facebook.setOnClickListener(new SocialLinkTileClickListener(HomeActivity.this));

        ImageView youtube = findViewById(R.id.ivYoutube);
        BounceView.addAnimTo(youtube).setScaleForPushInAnim(0.0f, 0.0f);
        youtube.setOnClickListener(new YoutubeTileClickListener(HomeActivity.this));
    }

    /**
     * Decodes with the same DEFAULT flag the encoder uses, so the line breaks that encodeToString
     * inserts are accepted. Malformed Base64 throws and is caught here, and bytes BitmapFactory
     * cannot read give null. Callers therefore get null in either case, never an exception.
     */
    private static Bitmap decodeBase64Bitmap(String image) {
        Bitmap decodedByte = null;
        try {
            byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return decodedByte;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not read, so a cancelled pick also reaches the branches below. If the
        // returned intent is null, the first access to it throws, and the surrounding catch leaves
        // the current image in place.
        super.onActivityResult(requestCode, resultCode, data);

        // 1: photo from the camera, 2: image picked from the gallery
        if (requestCode == 1) {
            try {
                data.getData();
                // For a capture started without EXTRA_OUTPUT, the camera app returns a small
                // bitmap in the "data" extra. That bitmap is all this branch works with.
                photoBitmap = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The file copy is a JPEG at quality 50, while the copy stored in mApp is
                // re-encoded as PNG by encodeBitmapToBase64. The two copies therefore differ in
                // format and size.
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                Log.e("Activity", "Pick from Camera::>>> ");

                // The name is IMG_ plus a 15-character local timestamp (eight date digits, an
                // underscore, six time digits) and .jpg. It goes in a folder named after the app
                // under external storage. A second capture within the same second writes over the
                // first file, because createNewFile leaves it and the stream overwrites it.
                String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                imageFile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "IMG_" + imageName + ".jpg");

                try {
                    // mkdirs creates the app folder on first use. Write failures are only printed
                    // by the inner catches, so execution continues: imagePath is set and the
                    // profile image is updated even when no file was written.
                    imageFile.getParentFile().mkdirs();
                    imageFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(imageFile);

                    fos.write(stream.toByteArray());
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                imagePath = imageFile.getAbsolutePath();
                // The view is redrawn from the stored string rather than from photoBitmap. What
                // appears is therefore exactly what onCreate will decode the next time the screen
                // is built.
                mApp.setProfileImage(encodeBitmapToBase64(photoBitmap));
                profileImage.setImageBitmap(decodeBase64Bitmap(mApp.getProfileImage()));
                Log.w("msg", "bitmap 1: " + photoBitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            String[] filePath;
            try {
                Uri uri = data.getData();
                // getBitmap reads the full image through the content resolver, unlike the camera
                // branch, which only has the small returned bitmap.
                photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                Log.e("Activity", "Pick from Gallery::>>> ");
                filePath = new String[] { MediaStore.Images.Media.DATA };
                // The DATA column is queried to get a filesystem path for the chosen content URI.
                // managedQuery ties the cursor's lifetime to this activity.
                Cursor cursor = managedQuery(uri, filePath, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(filePath[0]);
                cursor.moveToFirst();
                // On an empty result, getString throws a CursorIndexOutOfBoundsException. A row
                // whose DATA value is null gives a null path, so imageFile becomes null.
                imagePath = cursor.getString(column_index);
                imageFile = imagePath == null ? null : new File(imagePath);

                // The stored image is updated only after the path lookup, so a lookup that throws
                // keeps the previous profile image; one that finds no path still stores it.
                mApp.setProfileImage(encodeBitmapToBase64(photoBitmap));
                profileImage.setImageBitmap(decodeBase64Bitmap(mApp.getProfileImage()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * PNG is lossless, so the quality value 100 does not change the bytes. The DEFAULT flag breaks
     * the output into lines, which decodeBase64Bitmap accepts because it decodes with the same
     * flag. The resulting string is what mApp keeps and what onCreate decodes on each start.
     */
    private static String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * super is not called, so the back key does not finish this activity on its own. Starting
     * StartActivity with CLEAR_TOP finishes the activities above an existing StartActivity in the
     * task, this one included. When no such instance exists, a new one is started.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(HomeActivity.this, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
