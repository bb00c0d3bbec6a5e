/*
 * RecyclerView adapter that pairs each title with the answer at the same index in a parallel list.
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
 * FaqFragment's entries: title and answer (the types are handed over but not shown).
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.Holder> {

    private final Context context;
    /**
     * Index i of each list forms one entry, so answers needs at least as many elements as titles.
     */
    private final List<String> titles, answers;

    /**
     * Only titles and answers are kept from the arguments.
     */
    public FaqAdapter(Context context, List<String> titles, List<String> answers, List<String> types) {
        this.context = context;
        this.titles = titles;
        this.answers = answers;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(titles.get(position));
        holder.answer.setText(answers.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from titles alone, so binding throws if answers is shorter than titles.
        return titles.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView title, answer;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tvFaqTitle);
            answer = view.findViewById(R.id.tvFaqAnswer);
        }
    }
}
