/*
 * Shows Brand entries as rows with the brand name and, when the brand has a non-empty image URL, a
 * Picasso-loaded logo with the launcher icon as placeholder. Rows come from the shared phone_brand
 * layout. A tap stores the brand name under prefiphone in the default SharedPreferences and opens
 * IPhoneModelList, so brand choice and model list are linked only through that preference key.
 */
package com.evvano.repairmyphone.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvano.repairmyphone.Activity.IPhoneModelList;
import com.evvano.repairmyphone.Helper.IntentUtils;
import com.evvano.repairmyphone.Model.Brand;
import com.evvano.repairmyphone.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class IphoneBrandAdapter extends RecyclerView.Adapter<IphoneBrandAdapter.MyViewHolder> {
    private Context context;
    private ProgressDialog loading;
    /**
     * Kept by reference from the constructor; the adapter must be notified before changes to this
     * list show up.
     */
    private List<Brand> brands;
    private SharedPreferences mPref;


    public IphoneBrandAdapter(Context context, ArrayList<Brand> brands) {
        this.brands = brands;
        this.context = context;
    }


    @Override
    public IphoneBrandAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.phone_brand, parent, false);

        return new IphoneBrandAdapter.MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtbrand;
        private ImageView imgbrand;
        private LinearLayout layoutMain;

        public MyViewHolder(View view) {
            super(view);
            txtbrand = view.findViewById(R.id.brandtxt);
            imgbrand = view.findViewById(R.id.brandimg);
            layoutMain = view.findViewById(R.id.brandlayout);

        }
    }

    @Override
    public void onBindViewHolder(final IphoneBrandAdapter.MyViewHolder holder, final int position) {
        loading = new ProgressDialog(context, R.style.MyTheme);
        loading.setCancelable(false);
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
        holder.txtbrand.setText(brands.get(position).getBrandname());
        // The URL is read on each bind because holders are reused for different positions.
        String url = brands.get(position).getBrandimage();
        // A null or empty URL skips the network load; for example, a brand without an image falls
        // to the else branch and shows the launcher icon.
        if (url != null && !url.equals("")) {
            // The placeholder shows until Picasso finishes; the empty callbacks mean a failed load
            // leaves the placeholder in place.
            Picasso.with(context)
                    .load(url)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.imgbrand, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
        } else {
            // A recycled row may still show, or be loading, the image of the row it held before.
            Picasso.with(context).cancelRequest(holder.imgbrand);
            holder.imgbrand.setImageResource(R.mipmap.ic_launcher);
        }
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BrandAdapter writes this same key, so whichever brand list was tapped last
                // decides the stored value.
                mPref.edit().putString("prefiphone",brands.get(position).getBrandname()).apply();
                IntentUtils.fireIntent(context, IPhoneModelList.class, true);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Zero brands means zero rows.
        return brands.size();
    }

}
