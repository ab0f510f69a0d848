/*
 * Binds loanwords to RecyclerView rows that show a thumbnail, the show date and the word, and
 * forwards row clicks to a listener. It keeps two lists: the full list and a subset built by
 * applyFilter. The filtering flag picks which one getItemCount and populateViewHolder read, and
 * both must read the same list for positions to match. Thumbnails load asynchronously with an
 * error callback that dims the row. When AppConfig.debug is set, today's entry is highlighted.
 */
package com.fenvolia.android.dailyloanword.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fenvolia.android.dailyloanword.AppConfig;
import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.ads.ImageLoader;
import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.model.LoanwordImage;
import com.fenvolia.android.dailyloanword.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LoanwordAdapter extends RecyclerView.Adapter {

    private Context context;
    private final LayoutInflater inflater;
    private List<Loanword> loanwords = new ArrayList<>();
    /**
     * Rebuilt by each applyFilter with text, and read only while filtering is true.
     */
    private List<Loanword> filteredLoanwords = new ArrayList<>();

    LoanwordClickListener clickListener;
    // init this once so it's not called every time
    private Random random = new Random();
    /**
     * Set by applyFilter; true while a non-empty filter is in effect.
     */
    private boolean filtering;

    public LoanwordAdapter(final Context context, LoanwordClickListener listener, List<Loanword> loanwords) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickListener = listener;
        setLoanwords(loanwords);
    }

    public LoanwordViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new LoanwordViewHolder(inflater.inflate(R.layout.list_item_loanword, null));
    }

    public void clearFilter() {
        filteredLoanwords.clear();
        notifyDataSetChanged();
    }

    public void populateViewHolder(LoanwordViewHolder holder, final int position) {

        // bind data to view ////////////////////////////////////////////////////////////////////
        final Loanword loanword;
        if (isFiltering()) {
            loanword = filteredLoanwords.get(position);
        } else {
            loanword = loanwords.get(position);
        }

        // is there an image?
        if (loanword.getImages() != null && !loanword.getImages().images.isEmpty()) {
            // randomly select one image - todo: should this be persisted?
            final List<LoanwordImage> choices = loanword.getImages().images;
            // Resets the opacity a recycled row may carry from the no-image branch or a failed
            // load.
            holder.icon.setAlpha(1.0f);
            // A new random pick happens on every bind, so a word's thumbnail can change each time
            // its row is rebound; with three images each bind picks index 0, 1 or 2.
            ImageLoader.load(choices.get(random.nextInt(choices.size())).thumbnailUrl, holder.icon, R.drawable.ic_launcher, new ImageLoadErrorHandler(this), true);
        } else {
            // With no images the row shows the launcher icon dimmed to 20%.
            holder.icon.setImageResource(R.drawable.ic_launcher);
            holder.icon.setAlpha(0.2f);
        }

        holder.date.setText(DateUtils.fullDateFormat.format(loanword.getShowDate()));
        holder.text.setText(loanword.getWord());

        // The handler holds this loanword object, so a click reports the entry bound here even if
        // the lists change later.
        holder.itemView.setOnClickListener(new LoanwordClickHandler(this, loanword));

        // The background is set only when AppConfig.debug is true; today's entry gets the
        // transparent green.
        if (AppConfig.debug) {
            if (DateUtils.isToday(loanword.getShowDate())) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.im_green_transparent));
            } else {
                // Resets recycled rows that were highlighted.
                holder.itemView.setBackgroundColor(Color.WHITE);
            }
        }

    }

    public void applyFilter(String filter) {
        // Null or empty text turns filtering off.
        filtering = !TextUtils.isEmpty(filter);

        if (filtering) {
            filteredLoanwords.clear();
            for (Loanword l : loanwords) {

                // Case-insensitive substring match in the default locale: the filter "AN" keeps
                // "Banana" and drops "Cherry".
                if (l.getWord().toLowerCase(Locale.getDefault()).contains(filter.toLowerCase(Locale.getDefault()))) {
                    filteredLoanwords.add(l);
                }
            }
            // The filtered list keeps the order of the full list.
            notifyDataSetChanged();
        } else {
            clearFilter();
        }
    }

    public void setLoanwords(List<Loanword> loanwords) {
        if (loanwords == null) {
            this.loanwords.clear();
        } else {
            // Keeps the caller's list itself rather than a copy, and the filtered list is not
            // rebuilt here.
            this.loanwords = loanwords;
        }
        notifyDataSetChanged();
    }

    public boolean isFiltering() {
        return filtering;
    }

    @Override
    public int getItemCount() {
        // Must match the list populateViewHolder reads, or binding would index past the end of the
        // shorter list.
        return isFiltering() ? filteredLoanwords.size() : loanwords.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        populateViewHolder((LoanwordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
