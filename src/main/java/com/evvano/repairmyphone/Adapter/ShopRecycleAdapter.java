/*
 * Lists shops, held as City records, as rows showing name and address from the shoplistitem
 * layout. Tapping a row builds a bottom sheet from raw_shop_details that shows the shop's name,
 * owner, address, mobile and city. The sheet's close icon dismisses it, and its call view passes
 * the mobile number, with +91 put in front, to IntentUtils.makePhoneCall. Each tap inflates a new
 * view and a new dialog, so nothing carries over between sheets.
 */
package com.evvano.repairmyphone.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evvano.repairmyphone.Helper.IntentUtils;
import com.evvano.repairmyphone.Model.City;
import com.evvano.repairmyphone.R;

import java.util.ArrayList;
import java.util.List;

public class ShopRecycleAdapter extends RecyclerView.Adapter<ShopRecycleAdapter.MyViewHolder> {
    private Context context;
    private ProgressDialog loading;
    /**
     * Kept by reference from the constructor; the adapter must be notified after the list changes.
     */
    private List<City> shops;

    private SharedPreferences mPref;


    public ShopRecycleAdapter(Context context, ArrayList<City> shops) {
        this.shops = shops;
        this.context = context;
    }


    @NonNull
    @Override
    public ShopRecycleAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shoplistitem, parent, false);
        return new ShopRecycleAdapter.MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull final ShopRecycleAdapter.MyViewHolder holder, final int position) {
        loading = new ProgressDialog(context, R.style.MyTheme);
        loading.setCancelable(false);
        holder.txtshopname.setText(shops.get(position).getShop_name());
        holder.txtshopaddress.setText(shops.get(position).getAddress());

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be a FragmentActivity; any other
                // Context throws ClassCastException on the first tap. The parent is null because
                // the view is attached by setContentView further down.
                final View view = ((FragmentActivity) context).getLayoutInflater().inflate(R.layout.raw_shop_details, null);
                final BottomSheetDialog dialog = new BottomSheetDialog(context);
                final TextView tvshopname = view.findViewById(R.id.tvshopname);
                final TextView tvownername = view.findViewById(R.id.tvownername);
                final TextView tvaddress = view.findViewById(R.id.tvaddress);
                final TextView tvmobile = view.findViewById(R.id.mobile);
                final TextView tvcity = view.findViewById(R.id.tvcity);
                final TextView call = view.findViewById(R.id.call);
                final ImageView closewindow = view.findViewById(R.id.closewindow);
                // Every field is read from the item at the position fixed when this row was bound.
                tvshopname.setText(shops.get(position).getShop_name());
                tvownername.setText(shops.get(position).getName());
                tvaddress.setText(shops.get(position).getAddress());
                tvmobile.setText(shops.get(position).getMobile());
                tvcity.setText(shops.get(position).getCity());
                closewindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The country code is added by plain concatenation; for example, a stored
                        // mobile of 9876543210 is dialled as +919876543210.
                        IntentUtils.makePhoneCall(context, "+91" + shops.get(position).getMobile());
                    }
                });
                // The content is set only after every view is filled and wired, and the sheet is
                // shown after that.
                dialog.setContentView(view);
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero shops means zero rows.
        return shops.size();
    }

    /**
     * Holds the two text views and the tappable container of one shoplistitem row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtshopname,txtshopaddress;
        private LinearLayout layoutMain;

        public MyViewHolder(View view) {
            super(view);
            txtshopname = view.findViewById(R.id.shopname);
            txtshopaddress = view.findViewById(R.id.shopaddress);
            layoutMain = view.findViewById(R.id.infor);

        }
    }
}
