/*
 * Holds no state; writing Success to the stored preferences is its only effect.
 */
package com.ralmeno.careinsurance.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcast InstallDisplayActivity registers for ("<package>.BroadcastReceiver") and
 * marks the install task's result, which the activity starts as "Fail", as "Success".
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are not read, so any delivery counts as success.
        mApp.setResultStatus("Success");
    }
}
