/*
 * Holds one list row's name and code text views, which are looked up once when the holder is built
 * so that binding a row does not search the view tree again.
 */
package com.kl.mintti.fragment.country_picker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kl.mintti.R;

class VH extends RecyclerView.ViewHolder {
    TextView tvName;
    TextView tvCode;

    VH(View item) {
        super(item);
        tvName =  item.findViewById(R.id.tv_name);
        tvCode =  item.findViewById(R.id.tv_code);
    }
}
