/*
 * RecyclerView adapter that turns a list of per-task count lists into one row each, labelled from
 * a fixed name table by position.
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
 * Today's tasks, one row per task kind in the order of NAMES; each count list holds that task's
 * total, success and fail counts.
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.Holder> {

    /**
     * Row labels by index; binding a fifth entry from counts would index past the end of this
     * array.
     */
    private static final String[] NAMES = {"Impression", "Video", "Install", "Click"};
    private final Context context;
    /**
     * The wildcard type lets callers pass any list of string lists, such as an ArrayList of
     * ArrayLists.
     */
    private final List<? extends List<String>> counts;

    public TaskAdapter(Context context, List<? extends List<String>> counts) {
        this.context = context;
        this.counts = counts;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        List<String> task = counts.get(position);
        holder.name.setText(NAMES[position]);
        // Each inner list is read as total, success and fail at indexes 0, 1 and 2; for example,
        // [10, 8, 2] renders Total 10   Success 8   Fail 2.
        holder.counts.setText("Total " + task.get(0) + "   Success " + task.get(1) + "   Fail " + task.get(2));
    }

    @Override
    public int getItemCount() {
        // The row count comes from counts, not from NAMES, so only the first four entries have
        // labels to bind.
        return counts.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name, counts;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvTaskName);
            counts = view.findViewById(R.id.tvTaskCounts);
        }
    }
}
