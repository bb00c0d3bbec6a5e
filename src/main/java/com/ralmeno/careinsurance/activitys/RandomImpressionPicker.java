/*
 * Runnable that picks one slot view and passes it to activity.selectSlot, then clears
 * preferFifthSlot, so the fifth-slot preference holds for a single pick.
 */
package com.ralmeno.careinsurance.activitys;

import java.util.ArrayList;
import java.util.List;

final class RandomImpressionPicker implements Runnable {
    private ImpressionDisplayActivity activity;

    RandomImpressionPicker(ImpressionDisplayActivity impressionDisplayActivity) {
        this.activity = impressionDisplayActivity;
    }

    public final void run() {
        // While the flag is set, about half of the picks go to the fifth slot
        if ((activity.preferFifthSlot) && (!(Math.random() <= 0.5D)))
            activity.selectSlot(activity.slotViews.get(4));
        else {
            List keptSlotList = new ArrayList<>();
            for (int i = 0; i < activity.slotViews.size(); i++) {
                if (activity.slotViews.get(i).isEnabled()) {
                    keptSlotList.add(i);
                }
            }
            // Rounding the random index gives the end positions half weight: with three enabled
            // slots, r*2 rounds to 0 below 0.25, to 1 up to 0.75, and to 2 above.
            activity.selectSlot(activity.slotViews
                    .get((int) keptSlotList
                            .get((int) Math.round(Math.random() * (keptSlotList.size() - 1)))));
        }
        activity.preferFifthSlot = false;
    }
}
