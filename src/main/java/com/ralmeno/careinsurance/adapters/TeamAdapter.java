/*
 * RecyclerView adapter that shows one team member per index across parallel string lists, reading
 * a name, a mobile number and two counts for each row.
 */
package com.ralmeno.careinsurance.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmeno.careinsurance.R;

import java.util.List;

/**
 * MyTeamFragment's members from its parallel lists: name, mobile and team counts. Ids, block
 * statuses and all-total counts are handed over but not shown.
 */
public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.Holder> {

    private final Context context;
    /**
     * Only four lists are kept, and each must have at least as many elements as usernames, whose
     * size sets the row count.
     */
    private final List<String> mobileNumbers, usernames, userCounts, totalUserCounts;

    public TeamAdapter(Context context, List<String> ids, List<String> mobileNumbers, List<String> usernames,
                       List<String> blockStatuses, List<String> userCounts, List<String> totalUserCounts,
                       List<String> allTotalUsers) {
        this.context = context;
        this.mobileNumbers = mobileNumbers;
        this.usernames = usernames;
        this.userCounts = userCounts;
        this.totalUserCounts = totalUserCounts;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can attach the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_team, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(usernames.get(position));
        holder.mobile.setText(mobileNumbers.get(position));
        // Shows the member's user count over their total; for example, 3 and 10 give Team 3 / 10.
        holder.count.setText("Team " + userCounts.get(position) + " / " + totalUserCounts.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty usernames list yields no rows, even if the other lists hold data.
        return usernames.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name, mobile, count;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvTeamName);
            mobile = view.findViewById(R.id.tvTeamMobile);
            count = view.findViewById(R.id.tvTeamCount);
        }
    }
}
