/*
 * Shows the user's name, PIN and mobile number from mApp in a custom font, plus a join logo and
 * description, a banner ad when online, and a profile picture the user can replace. The picture is
 * stored in mApp as a Base64 string. onCreateView decodes it for display. onActivityResult
 * compresses a newly picked bitmap, writes or locates a file for it, stores it as PNG Base64 and
 * decodes that string back into the view. Request code 1 is read as a bitmap in the "data" extra
 * and 2 as a gallery Uri. showImageSourceDialog is static and takes the fragment, so listeners can
 * open the picker.
 */
package com.ralmeno.careinsurance.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.ads.AdBannerFragment;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.mApp;
import com.facebook.shimmer.ShimmerFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

public final class JoinLinkFragment
        extends Fragment
{
    private CircleImageView profileImage;
    private TextView tvTitle;
    private TextView tvMyPin;
    private TextView tvMobileNumber;
    private AutofitTextView tvJoinDesc;
    private ShimmerFrameLayout shimmerContainer;
    private RelativeLayout joinLinkLayout;
    private View rootView;
    /**
     * The last picked picture. The camera path writes it to a file as JPEG, and both paths store
     * it as PNG Base64.
     */
    private Bitmap profileBitmap;
    /**
     * Location of the last picked image. A gallery row with no path leaves both imagePath and
     * imageFile null.
     */
    private File imageFile = null;
    private String imagePath = null;

    // Offers camera or gallery as the profile picture source, if the camera permission is held
    static void showImageSourceDialog(JoinLinkFragment fragment) {
        try {
            // Only CAMERA is checked, even though the dialog also offers the gallery. Without it
            // the user sees "error 1"; any exception in this block shows "error 2".
            if (fragment.getActivity().getPackageManager()
                    .checkPermission("android.permission.CAMERA", fragment.getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle("Select Option");
                // The listener gets the same array, so the index it receives maps to these labels.
                builder.setItems(options, new ImageSourceOptionListener(fragment, options));
                builder.show();
            } else {
                Toast.makeText(fragment.getActivity(), "Camera Permission error 1", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "Camera Permission error 2", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.fragment_join_link, container, false);


        // Loaded from assets on every onCreateView. Nothing here catches a missing asset.
        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AQUATICO-REGULAR.OTF");

        this.tvTitle = this.rootView.findViewById(R.id.tvTitle);
        this.tvTitle.setText("Name : "+mApp.getUserName());
        this.tvTitle.setTypeface(myFont);

        this.tvMyPin = this.rootView.findViewById(R.id.tvMyPin);
        this.tvMyPin.setText("PIN No : "+mApp.getReferralCode());
        this.tvMyPin.setTypeface(myFont);

        this.tvMobileNumber = this.rootView.findViewById(R.id.tvMobileNumber);
        this.tvMobileNumber.setText("Mo. No : "+mApp.getMobileNumber());
        this.tvMobileNumber.setTypeface(myFont);



        // The literal string "null" means no logo and falls back to the app icon. getJoinLogo must
        // not return null.
        if(mApp.getJoinLogo().equals("null"))
        {
            Glide.with(getActivity()).load(R.drawable.appicon).into((ImageView)this.rootView.findViewById(R.id.ivJoinIcon));
        }
        else
        {
            Glide.with(getActivity()).load(mApp.getJoinLogo()).into((ImageView)this.rootView.findViewById(R.id.ivJoinIcon));
        }
        // The banner fragment replaces the content of myContainer_fbBanner only when online.
        // Offline, no transaction is made.
        if(NetworkUtils.isNetworkAvailable(getActivity())) {
            AdBannerFragment adFragment = new AdBannerFragment ();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.myContainer_fbBanner, adFragment).commit();
            NetworkUtils.setLoading(getActivity(),true);
        }
        this.profileImage = this.rootView.findViewById(R.id.ivProfilePic);
        // An empty string means no stored picture. Undecodable data yields a null bitmap, which
        // leaves the view without an image.
        if(!mApp.getProfileImage().equals("")) {
            this.profileImage.setImageBitmap(decodeBase64Bitmap(mApp.getProfileImage()));
        }
        this.profileImage.setOnClickListener(new ProfileImageClickListener(this));

        this.shimmerContainer = this.rootView.findViewById(R.id.shimmer_view_container);
        this.shimmerContainer.startShimmerAnimation();

        this.rootView.findViewById(R.id.ivSpinGame).setOnClickListener(new SpinGameClickListener(this));

        this.tvJoinDesc = this.rootView.findViewById(R.id.tvJoinDesc);
        // Uses the same "null" string rule as the join logo and shows it as empty text.
        if (mApp.getJoinDescription().equals("null")) {
            this.tvJoinDesc.setText("");
        } else {
            this.tvJoinDesc.setText(mApp.getJoinDescription());
        }

        this.joinLinkLayout = this.rootView.findViewById(R.id.tvJoinLink);
        this.joinLinkLayout.setOnClickListener(new JoinLinkClickListener(this));


        return this.rootView;
    }
    /**
     * Flag 0 is Base64.DEFAULT. Returns null when decoding throws (the exception is swallowed) or
     * when BitmapFactory cannot decode the bytes.
     */
    private static Bitmap decodeBase64Bitmap(String mImageString) {
        byte[] decodedBytes = new byte[0];
        Bitmap mBitmap = null;
        try {
            decodedBytes = Base64.decode(mImageString, 0);
            mBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return mBitmap;
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data or a missing "data" extra throws inside this try and is caught, leaving the
        // stored picture unchanged.
        if (requestCode == 1) {
            try {
                data.getData();
                this.profileBitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // JPEG at quality 50 is only for the file written below. The stored profile string
                // is re-encoded as PNG.
                this.profileBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                Log.e("Activity", "Pick from Camera::>>> ");

                // yyyyMMdd_HHmmss gives names unique per second. Two captures in the same second
                // share a name, and the second write replaces the first file's content.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                // Stored in a folder named after the app on external storage, made if absent. A
                // failed write throws an IOException, which is caught, and execution continues.
                this.imageFile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "IMG_" + timeStamp + ".jpg");
                try {
                    this.imageFile.getParentFile().mkdirs();
                    this.imageFile.createNewFile();
                    FileOutputStream fo = new FileOutputStream(this.imageFile);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // Set even when the write above failed, so the path may name a missing or empty
                // file.
                this.imagePath = this.imageFile.getAbsolutePath();
                // Stored first, then decoded back from mApp, so the view shows exactly what the
                // next onCreateView will restore.
                mApp.setProfileImage(encodeBitmapToBase64(this.profileBitmap));
                this.profileImage.setImageBitmap(decodeBase64Bitmap(mApp.getProfileImage()));
                Log.w("msg", "bitmap 1: " + this.profileBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2 && data != null) {
            Uri uri = data.getData();

            try {
                // Loads the full-size image through the content resolver, unlike the camera
                // branch.
                this.profileBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                this.profileBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                Log.e("Activity", "Pick from Gallery::>>> ");
                String[] projection = new String[]{MediaStore.Images.Media.DATA};
                @SuppressWarnings("deprecation")
                Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
                // Reads the "_data" file-path column of the first row. A row with no path still
                // gets the profile update below.
                int column_index_data = cursor.getColumnIndexOrThrow("_data");
                // If the query has no rows, getString throws and the catch skips the profile
                // update. A null cursor has the same result.
                cursor.moveToFirst();
                this.imagePath = cursor.getString(column_index_data);
                this.imageFile = this.imagePath == null ? null : new File(this.imagePath);
                mApp.setProfileImage(encodeBitmapToBase64(this.profileBitmap));
                this.profileImage.setImageBitmap(decodeBase64Bitmap(mApp.getProfileImage()));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }
    /**
     * Quality 100 has no effect on lossless PNG. Flag 0 is Base64.DEFAULT, the same flag
     * decodeBase64Bitmap decodes with.
     */
    private static String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), 0);
    }
}
