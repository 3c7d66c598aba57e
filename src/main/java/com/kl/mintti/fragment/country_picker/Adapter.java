/*
 * RecyclerView adapter that shows each country as its name plus a "+"-prefixed code and reports
 * taps through OnPick. setSelectedCountries swaps the backing list and redraws every row.
 * setItemHeight optionally forces a fixed row height, applied as each row is bound. The listener
 * is read when the row is tapped, not when it is bound, so one set after binding still receives
 * picks.
 */
package com.kl.mintti.fragment.country_picker;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kl.mintti.R;

import java.util.ArrayList;

public class Adapter extends RecyclerView.Adapter<VH> {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Stores the caller's list itself rather than a copy, so getItemCount and binding read
     * whatever that list holds at the time.
     */
    private ArrayList<Country> selectedCountries = new ArrayList<>();
    private OnPick onPick = null;
    /**
     * Height in pixels; -1 means keep the height from the item layout.
     */
    private int itemHeight = -1;

    public Adapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setSelectedCountries(ArrayList<Country> selectedCountries) {
        this.selectedCountries = selectedCountries;
        notifyDataSetChanged();
    }

    public void setOnPick(OnPick onPick) {
        this.onPick = onPick;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VH(inflater.inflate(R.layout.item_country, viewGroup, false));
    }

    public void setItemHeight(float itemHeightSp) {
        // Converts sp to pixels using the display's scaled density, then truncates; for example,
        // 40 sp at scaled density 2.0 gives 80 px. Rows already bound keep their old height until
        // they are bound again, because nothing is notified here.
        this.itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, itemHeightSp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(VH viewHolder, final int position) {
        Country country = selectedCountries.get(position);
        viewHolder.tvName.setText(country.name);
        viewHolder.tvCode.setText("+" + country.code);

        // The layout params are reused and their height changed, so a recycled row keeps the
        // forced height.
        if (itemHeight != -1) {
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            layoutParams.height = itemHeight;
            viewHolder.itemView.setLayoutParams(layoutParams);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPick != null) {
                    onPick.onPick(country);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedCountries.size();
    }
}
