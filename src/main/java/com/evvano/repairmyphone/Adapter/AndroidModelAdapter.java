/*
 * Fills a RecyclerView with one row per Model, showing the model name and, when the model has a
 * non-empty image URL, an image loaded by Picasso with the launcher icon as placeholder.
 * onCreateViewHolder inflates each row from the shared phone_brand layout, and onBindViewHolder
 * fills it and wires its tap. A tap stores the model's name and service id in the default
 * SharedPreferences under prefmodelname and prefmodelid, then opens ProblemActivity through
 * IntentUtils.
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

import com.evvano.repairmyphone.Activity.ProblemActivity;
import com.evvano.repairmyphone.Helper.IntentUtils;
import com.evvano.repairmyphone.Model.Model;
import com.evvano.repairmyphone.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AndroidModelAdapter extends RecyclerView.Adapter<AndroidModelAdapter.MyViewHolder> {
    private Context context;
    private ProgressDialog loading;
    /**
     * Kept by reference from the constructor, so changes the caller makes to the list show up only
     * after the adapter is notified.
     */
    private List<Model> models;
    /**
     * Looked up again on each bind and read by that row's click listener.
     */
    private SharedPreferences mPref;


    public AndroidModelAdapter(Context context, ArrayList<Model> models) {
        this.models = models;
        this.context = context;
    }


    @Override
    public AndroidModelAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.phone_brand, parent, false);

        return new AndroidModelAdapter.MyViewHolder(itemView);
    }

    /**
     * Caches the name, image and tappable container of one row; the ids belong to phone_brand, the
     * same layout the brand lists use.
     */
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
    public void onBindViewHolder(final AndroidModelAdapter.MyViewHolder holder, final int position) {
        loading = new ProgressDialog(context, R.style.MyTheme);
        loading.setCancelable(false);
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
        holder.txtbrand.setText(models.get(position).getModel_name());
        String url = models.get(position).getM_image();
        // Null and empty URLs both skip Picasso, so a model without an image shows the launcher
        // icon right away.
        if (url != null && !url.equals("")) {
            // Picasso shows the placeholder until the load ends; both callback bodies are empty,
            // so neither outcome triggers anything more.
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
                // The position is fixed when the row is bound, so the stored values come from the
                // item at that index at bind time. apply() updates the in-memory preferences at
                // once and writes to disk in the background, so the next screen can already read
                // both keys.
                mPref.edit().putString("prefmodelname", models.get(position).getModel_name()).apply();
                mPref.edit().putString("prefmodelid", models.get(position).getService_uid()).apply();
                IntentUtils.fireIntent(context, ProblemActivity.class, true);
            }
        });

    }


    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return models.size();
    }

}
