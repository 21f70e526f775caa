/*
 * Loads the brands for the menu title stored under "prefmenutitle" and lists them with
 * IphoneBrandAdapter. onCreate builds the toolbar, a non-cancelable progress dialog and the
 * RecyclerView, and starts iphonebrand only when ConnectionDetector sees a connection; otherwise
 * an alert is shown and nothing loads. iphonebrand checks the network once more through
 * AppManager, sends brandList, reads status and message with org.json, then lets Gson map the same
 * body to a BrandList. A status other than "1" only shows an error toast and leaves the list as it
 * was. Back and the up arrow both lead to RepairNavigation.
 */
package com.evvano.repairmyphone.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evvano.repairmyphone.Adapter.IphoneBrandAdapter;
import com.evvano.repairmyphone.Helper.IntentUtils;
import com.evvano.repairmyphone.Interface.RetrofitInterface;
import com.evvano.repairmyphone.Model.Brand;
import com.evvano.repairmyphone.Model.BrandList;
import com.evvano.repairmyphone.NetworkChecking.ConnectionDetector;
import com.evvano.repairmyphone.R;
import com.evvano.repairmyphone.Singleton.AppManager;
import com.evvano.repairmyphone.Singleton.Constants;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class IphoneMobile extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent;
    private SharedPreferences mPref;
    private ProgressDialog loading;
    /**
     * Filled by each successful reply and read by the switch right after in the same callback.
     */
    private String status;
    private String message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iphone_mobile);
        Toolbar toolbar = findViewById(R.id.iphonetool);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("IPhone");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Cannot be cancelled by the user; each callback branch dismisses it.
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        // In this layout the list sits under the view id androidview.
        recyclerView = findViewById(R.id.androidview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        connectionDetector = new ConnectionDetector(this);
        isInternetPresent = connectionDetector.isConnectingToInternet();
        if (isInternetPresent) {
            iphonebrand();
        } else {
            connectionDetector.showAlertDialog(IphoneMobile.this, "Internet Connection",
                    "You don't have internet connection.", true);
        }
    }

    private void iphonebrand() {
        // An empty string when the title was never saved; the request still goes out with it.
        final String titlename = mPref.getString("prefmenutitle", "");
        System.out.println(titlename);
        // Checked again here, apart from onCreate; offline, only a toast is shown and nothing is
        // sent.
        if (AppManager.getInstance().isNetwork(this))
        {
            loading.show();
            // A new adapter and service proxy are built on every call against Constants.BASE_URL.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Constants.BASE_URL)
                    .build();
            RetrofitInterface service = restAdapter.create(RetrofitInterface.class);
            // The raw Response is kept so the body can be read first for status and then by Gson.
            service.brandList("repair",titlename, new Callback<Response>() {
                @Override
                public void success(Response result, Response response) {
                    // The body is assumed to be a TypedByteArray and is decoded with the platform
                    // default charset.
                    TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                    byte[] bytes = typedByteArray.getBytes();
                    String res = new String(bytes);
                    // A reply that is not JSON, or lacks "status", ends in the error branch with
                    // this message.
                    message = "Invalid server response";
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // A reply with "status" but no "message" throws on the next line, so its
                        // status stays while the fallback message remains.
                        status = jsonObject.getString("status");
                        message = jsonObject.getString("message");
                        if ("1".equals(status)) TastyToast.makeText(IphoneMobile.this, message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A null status becomes "null" here, which matches no case and goes to default
                    // rather than throwing.
                    switch (String.valueOf(status)) {
                        case "1": {
                            loading.dismiss();
                            Gson gson = new GsonBuilder().create();
                            BrandList brandList = gson.fromJson(res, BrandList.class);
                            if (brandList != null) {
                                // Only a non-empty list replaces the adapter; a missing or empty
                                // one leaves any earlier list on screen.
                                if (brandList.getList() != null && brandList.getList().size() > 0) {
                                    ArrayList<Brand> brandArrayList = brandList.getList();
                                    IphoneBrandAdapter brandAdapter = new IphoneBrandAdapter(IphoneMobile.this, brandArrayList);
                                    recyclerView.setAdapter(brandAdapter);
                                }
                            }
                            break;
                        }
                        // Every status but "1" ends here with the server's message or the fallback
                        // in an error toast.
                        default:
                            loading.dismiss();
                            TastyToast.makeText(IphoneMobile.this, message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // A transport failure closes the dialog and shows the error.
                    String message = error.toString();
                    loading.dismiss();
                    TastyToast.makeText(IphoneMobile.this, message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            });
        }
        else
        {
            TastyToast.makeText(this,"Check your internet connection",TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Routes the up arrow through onBackPressed and reports it as handled.
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        // After the default back handling, RepairNavigation is opened through IntentUtils.
        super.onBackPressed();
        IntentUtils.fireIntent(IphoneMobile.this, RepairNavigation.class, true);
    }
}
