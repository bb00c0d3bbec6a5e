/*
 * Builds the task screen. With a network, two banner ads are loaded into two separate containers.
 * The stored balance is shown in a static TextView, and an ImpressionFragment is placed as a child
 * into myContainer105. Selecting the home item starts MainActivity and finishes the host activity.
 */
package com.ralmeno.careinsurance.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.fragments.ImpressionFragment;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.mApp;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public final class MyTaskFragment extends Fragment {
    /**
     * Public and static, so it can be reached without a reference to this fragment; each
     * onCreateView overwrites it with the newest view.
     */
    public static TextView balanceText;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_my_task, container, false);

        // Admob Ads start
        if (com.ralmeno.careinsurance.utils.NetworkUtils.isNetworkAvailable(getActivity())) {
            RelativeLayout adView_layout = rootView.findViewById(R.id.adView_View);
            AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdUnitIds.bannerAdId);

            AdRequest.Builder adRequest = new AdRequest.Builder();
            adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
            adView.loadAd(adRequest.build());
            adView_layout.addView(adView);

            // The second banner uses the same ad unit id but its own AdView and request, since one
            // view can sit in only one parent.
            RelativeLayout adView_layout1 = rootView.findViewById(R.id.adView_View1);

            AdView adView1 = new AdView(getActivity());
            adView1.setAdSize(AdSize.BANNER);
            adView1.setAdUnitId(AdUnitIds.bannerAdId);

            AdRequest.Builder adRequest1 = new AdRequest.Builder();
            adRequest1.addTestDevice("YOUR_TEST_DEVICE_ID");
            adView1.loadAd(adRequest1.build());
            adView_layout1.addView(adView1);
        }
        // Admob Ads end

        balanceText = rootView.findViewById(R.id.tvBalance);
        balanceText.setText(mApp.getBalance());

        Fragment fragment = new ImpressionFragment();
        // A child of this fragment, kept and restored with its view; each view creation replaces it.
        getChildFragmentManager().beginTransaction().replace(R.id.myContainer105, fragment).commit();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The host activity is finished right after the start, so going back does not return
            // to it.
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
        // The super result is returned, so this fragment does not report the home item as
        // consumed.
        return super.onOptionsItemSelected(item);
    }
}
