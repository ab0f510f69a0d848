/*
 * Lists donation products for a ListView, one row per SKU returned from the billing inventory.
 * Each row shows a title and description from string arrays, plus the store price or an
 * already-bought label. reload swaps in fresh product and purchase lists and refreshes the list;
 * the constructor calls it once. Rows are recycled through a view holder kept in the view tag.
 * Icon opacity rises with the row position, and from the fifth row on the icon pulses without end.
 */
package com.fenvolia.android.dailyloanword.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.billing.InventoryCache;
import com.fenvolia.android.dailyloanword.billing.Purchase;
import com.fenvolia.android.dailyloanword.billing.SkuDetails;
import com.fenvolia.android.dailyloanword.util.BillingHelper;
import com.fenvolia.android.dailyloanword.util.FontManager;

import java.util.ArrayList;
import java.util.List;

public class DonateAdapter extends BaseAdapter {

    /**
     * Product ids read from resources; exposed to callers through getProductIds and not used when
     * building rows.
     */
    private final String[] productIds;
    private List<SkuDetails> products = new ArrayList<SkuDetails>();
    /**
     * getPurchases returns this very list object; a later reload with a non-null cache replaces
     * it, while a null cache clears it in place.
     */
    private List<Purchase> purchases = new ArrayList<Purchase>();
    // titles reference string arrays. Order and content must be in sync
    private final String[] titles;
    /**
     * Read by row position like titles, so it needs at least as many entries as there are
     * products.
     */
    private final String[] descriptions;

    private final LayoutInflater inflater;
    private InventoryCache billing;
    private Context context;

    public DonateAdapter(final Context context, InventoryCache billing) {
        this.context = context;
        this.billing = billing;
        inflater = LayoutInflater.from(context);
        productIds = context.getResources().getStringArray(R.array.inapp_items_donate);
        titles = context.getResources().getStringArray(R.array.inapp_items_donate_titles);
        descriptions = context.getResources().getStringArray(R.array.inapp_items_donate_description);

        reload(billing);
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }

    public void reload(InventoryCache inventoryCache) {
        // A null inventory empties both lists, which leaves the adapter with zero rows.
        if (inventoryCache == null) {
            products.clear();
            purchases.clear();
        } else {
            products = BillingHelper.getDonationSkuDetails(context, inventoryCache);
            purchases = BillingHelper.getDonationPurchases(context, inventoryCache);
        }

        // Makes an attached ListView redraw with the new product count.
        notifyDataSetChanged();
    }

    public String[] getProductIds() {
        return productIds;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(final int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever reload changes the order of
        // products.
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        // Only newly inflated rows look up and style their views; recycled rows reuse the holder
        // stored in their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_donate, null);

            DonateViewHolder viewHolder = new DonateViewHolder();

            viewHolder.icon = (ImageView) view.findViewById(R.id.list_item_donate_icon);
            viewHolder.title = (TextView) view.findViewById(R.id.list_item_donate_title);
            viewHolder.title.setTypeface(FontManager.getBodyTypeface());
            viewHolder.description = (TextView) view.findViewById(R.id.list_item_donate_description);
            viewHolder.description.setTypeface(FontManager.getBodyTypeface());
            viewHolder.price = (TextView) view.findViewById(R.id.list_item_donate_price);
            viewHolder.price.setTypeface(FontManager.getBodyTypeface());

            view.setTag(viewHolder);
        }

        final SkuDetails product = products.get(i);

        // bind to view
        DonateViewHolder viewHolder = (DonateViewHolder) view.getTag();
        // A recycled row may still carry the pulse started for a later position, so it is cleared
        // before the new state is chosen.
        viewHolder.icon.clearAnimation();

        // set alpha according to item position
        switch (i) {
            case 0:
                viewHolder.icon.setAlpha(0.42f);
                break;
            case 1:
                viewHolder.icon.setAlpha(0.56f);
                break;
            case 2:
                viewHolder.icon.setAlpha(0.70f);
                break;
            case 3:
                viewHolder.icon.setAlpha(0.84f);
                break;
            default:
                viewHolder.icon.setAlpha(1.00f);

                // assign pulse animation for the remaining items
                ScaleAnimation anim = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

                // The icon scales from 1x to 2x around its centre; with REVERSE and INFINITE it
                // grows for 900 ms, shrinks for 900 ms and repeats until it is cleared.
                anim.setDuration(900);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setRepeatMode(ScaleAnimation.REVERSE);
                anim.setRepeatCount(ScaleAnimation.INFINITE);

                viewHolder.icon.startAnimation(anim);
                break;
        }

        // Read by position, so the fourth product uses titles[3]; fewer array entries than
        // products throws ArrayIndexOutOfBoundsException.
        viewHolder.title.setText(titles[i]);
        viewHolder.description.setText(descriptions[i]);

        // check if already bought
        boolean alreadyBought = false;

        if (!purchases.isEmpty()) {
            for (final Purchase purchase : purchases) {
                // ORs a match flag over every purchase, so one purchase with the same product id
                // marks the row; purchases for ids A and B mark only the rows for A and B.
                alreadyBought |= product.getProductId().equals(purchase.getProductId());
            }
        }

        // A bought product shows the label instead of its price.
        viewHolder.price.setText(alreadyBought ? context.getString(R.string.donate_already_bought) : product.getPrice());

        return view;
    }
}
