/*
 * Shows the brands for the menu title saved under "prefmenutitle", fetched from the server when
 * the screen opens. onCreate sets up the toolbar, a non-cancelable progress dialog and the
 * RecyclerView, then calls iwatchbrand only if ConnectionDetector reports a connection.
 * iwatchbrand checks the network again through AppManager and sends a brandList request. Its
 * callback reads "status" and "message" with org.json into fields that the following switch uses
 * to pick the outcome, and hands the same body to Gson as a BrandList. Leaving the screen by back
 * or the up arrow returns to RepairNavigation.
 */
package com.evvano.repairmyphone.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evvano.repairmyphone.Adapter.BrandAdapter;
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

public class IWatchActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent;
    private SharedPreferences mPref;
    /**
     * Not-found image, shown in place of the list when the reply's status is anything but "1".
     */
    private ImageView imageView;
    private ProgressDialog loading;
    /**
     * Written by each successful reply and read right after by the switch in the same callback.
     */
    private String status;
    private String message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iwatch);
        Toolbar toolbar = findViewById(R.id.iwatchtool);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("IWatch");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Non-cancelable, so the user cannot close it; each branch of the callback dismisses it.
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        recyclerView = findViewById(R.id.iwatchview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        imageView = findViewById(R.id.iwatchnotfound);

        // With a connection the brand list loads at once; without one an alert is shown instead.
        connectionDetector = new ConnectionDetector(this);
        isInternetPresent = connectionDetector.isConnectingToInternet();
        if (!isInternetPresent) {
            connectionDetector.showAlertDialog(IWatchActivity.this, "Internet Connection",
                    "You don't have internet connection.", true);
        } else {
            iwatchbrand();
        }
    }

    private void iwatchbrand() {
        // The saved menu title is the brand query; it is an empty string when the preference was
        // never set, and the request is still sent.
        final String titlename = mPref.getString("prefmenutitle", "");
        System.out.println(titlename);
        // A second check, apart from the one in onCreate; when offline only a toast is shown and
        // no request goes out.
        if (AppManager.getInstance().isNetwork(this))
        {
            loading.show();
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Constants.BASE_URL)
                    .build();
            RetrofitInterface service = restAdapter.create(RetrofitInterface.class);
            // The callback takes the raw Response so the body can be parsed twice, once by
            // org.json for the status and once by Gson for the list.
            service.brandList("repair",titlename, new Callback<Response>() {
                @Override
                public void success(Response result, Response response) {
                    // The cast assumes the body arrives as a TypedByteArray; its bytes are decoded
                    // with the platform default charset.
                    TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                    byte[] bytes = typedByteArray.getBytes();
                    String res = new String(bytes);
                    // A reply that is not JSON, or lacks "status", ends in the error branch with
                    // this message.
                    message = "Invalid server response";
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // getString throws when a key is missing, so a reply with "status" but no
                        // "message" keeps its status while the fallback message stays in place.
                        status = jsonObject.getString("status");
                        message = jsonObject.getString("message");
                        if ("1".equals(status)) TastyToast.makeText(IWatchActivity.this, message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // String.valueOf turns a null status into "null", so the switch never throws
                    // on it and that case falls to default.
                    switch (String.valueOf(status)) {
                        case "1": {
                            loading.dismiss();
                            Gson gson = new GsonBuilder().create();
                            // Gson re-reads the same body that org.json parsed above.
                            BrandList brandList = gson.fromJson(res, BrandList.class);
                            if (brandList != null) {
                                // A missing or empty list leaves both views as they were; only a
                                // non-empty list swaps the not-found image for the list.
                                if (brandList.getList() != null && brandList.getList().size() > 0) {
                                    ArrayList<Brand> brandArrayList = brandList.getList();
                                    BrandAdapter brandAdapter = new BrandAdapter(IWatchActivity.this, brandArrayList);
                                    recyclerView.setAdapter(brandAdapter);
                                    imageView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }
                        // Any status other than "1" shows the not-found image and an error toast
                        // with the server's message or the fallback.
                        default:
                            loading.dismiss();
                            imageView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            TastyToast.makeText(IWatchActivity.this, message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // Shadows the field; the transport error's text goes straight to the toast.
                    String message = error.toString();
                    loading.dismiss();
                    TastyToast.makeText(IWatchActivity.this, message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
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
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        // Default back handling runs first, then RepairNavigation is opened through IntentUtils.
        super.onBackPressed();
        IntentUtils.fireIntent(IWatchActivity.this, RepairNavigation.class, true);
    }
}
