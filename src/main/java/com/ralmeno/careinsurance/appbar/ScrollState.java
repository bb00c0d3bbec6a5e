/*
 * Three positions an app bar's collapse listener can report.
 */
package com.ralmeno.careinsurance.appbar;

public enum ScrollState {
    EXPANDED,
    COLLAPSED,
    IDLE
}
