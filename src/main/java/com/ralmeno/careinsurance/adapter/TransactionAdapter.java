/*
 * RecyclerView adapter that binds each BalanceHistoryItem in the given list to one
 * item_transaction row. The Holder looks up the four TextViews once, so each bind only sets text.
 */
package com.ralmeno.careinsurance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.model.BalanceHistoryItem;

import java.util.List;

/**
 * Rows of BalanceHistoryFragment: method and points, amount, request date and status.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.Holder> {

    private final Context context;
    /**
     * The list is kept by reference, so changes the caller makes show up only after the adapter is
     * notified.
     */
    private final List<BalanceHistoryItem> items;

    public TransactionAdapter(Context context, List<BalanceHistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BalanceHistoryItem item = items.get(position);
        // Method and points share one line; for example, a method of Bank with 500 points shows
        // Bank - 500 Points.
        holder.method.setText(item.getPaymentMethod() + " - " + item.getPoint() + " Points");
        holder.amount.setText(item.getAmount());
        holder.date.setText(item.getRequestDate());
        holder.status.setText(item.getStatus());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView method, amount, date, status;

        Holder(View view) {
            super(view);
            method = view.findViewById(R.id.tvTransactionMethod);
            amount = view.findViewById(R.id.tvTransactionAmount);
            date = view.findViewById(R.id.tvTransactionDate);
            status = view.findViewById(R.id.tvTransactionStatus);
        }
    }
}
