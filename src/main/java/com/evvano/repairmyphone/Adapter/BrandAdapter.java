/*
 * Shows Brand entries as rows that hold only the brand name, using the phone_brand layout; the
 * layout's image view is never set here. A tap stores the brand name under prefiphone in the
 * default SharedPreferences and then opens AndroidModels through IntentUtils.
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

import com.evvano.repairmyphone.Activity.AndroidModels;
import com.evvano.repairmyphone.Helper.IntentUtils;
import com.evvano.repairmyphone.Model.Brand;
import com.evvano.repairmyphone.R;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.MyViewHolder> {
    private Context context;
    private ProgressDialog loading;
    /**
     * Kept by reference, not copied; the adapter must be notified after the list changes.
     */
    private List<Brand> brands;
    private SharedPreferences mPref;


    public BrandAdapter(Context context, ArrayList<Brand> brands) {
        this.brands = brands;
        this.context = context;
    }


    @Override
    public BrandAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.phone_brand, parent, false);

        return new BrandAdapter.MyViewHolder(itemView);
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
    public void onBindViewHolder(final BrandAdapter.MyViewHolder holder, final int position) {
        loading = new ProgressDialog(context, R.style.MyTheme);
        loading.setCancelable(false);
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the text is bound, so a recycled row keeps the image its layout defines.
        holder.txtbrand.setText(brands.get(position).getBrandname());
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The iPhone brand list writes the same prefiphone key, so the last brand tapped
                // in either list is the one stored.
                mPref.edit().putString("prefiphone", brands.get(position).getBrandname()).apply();
                IntentUtils.fireIntent(context, AndroidModels.class, true);
            }
        });

    }


    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return brands.size();
    }

}
