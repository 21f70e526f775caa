/*
 * Fetches the brands for the menu entry chosen earlier and lists them. onCreate builds the
 * toolbar, a progress dialog the user cannot cancel, and the RecyclerView. It starts androidbrand
 * only when ConnectionDetector finds a connection. androidbrand sends one brandList request. Its
 * callback first pulls "status" and "message" from the raw JSON into fields, then parses the text
 * again with Gson into a BrandList that feeds a BrandAdapter. Leaving by the toolbar arrow or the
 * Back key opens RepairNavigation.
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

public class AndroidPhone extends AppCompatActivity {
    private SharedPreferences mPref;
    private RecyclerView recyclerView;
    /**
     * Set inside the success callback. status decides between the list branch and the error toast,
     * and message supplies the toast text. Because status starts as null, unreadable JSON falls to
     * the error branch.
     */
    private String status,message;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent ;
    /**
     * It cannot be cancelled, so the user waits until a callback dismisses it.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_phone);
        Toolbar toolbar = findViewById(R.id.androidtool);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Android");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loading = new ProgressDialog(this,R.style.MyTheme);
        loading.setCancelable(false);
        mPref= PreferenceManager.getDefaultSharedPreferences(this);
        recyclerView = findViewById(R.id.androidview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        connectionDetector = new ConnectionDetector(this);
        isInternetPresent = connectionDetector.isConnectingToInternet();
        if (isInternetPresent){

            androidbrand();
        } else {
            connectionDetector.showAlertDialog(this,"Internet Connection", "You don't have internet connection.", true);
        }
    }

    /**
     * Uses the title stored under "prefmenutitle", or an empty string when none is stored, as the
     * brand query. AppManager repeats the network check and answers a lost connection with a toast
     * rather than the alert dialog.
     */
    private void androidbrand(){
        String titlename = mPref.getString("prefmenutitle","");
        System.out.println(titlename);
        if (AppManager.getInstance().isNetwork(AndroidPhone.this)) {
            loading.show();
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Constants.BASE_URL)
                    .build();
            RetrofitInterface phoneInterface = restAdapter.create(RetrofitInterface.class);
            // The first argument is always "repair". Retrofit 1 runs this callback on the main
            // thread, so views and the dialog are updated in place.
            phoneInterface.brandList("repair", titlename, new Callback<Response>() {
                @Override
                public void success(Response result, Response response) {
                    // This assumes the body is a TypedByteArray, since the cast throws for any
                    // other body type; decoding uses the platform default charset.
                    byte[] responseInBytes = ((TypedByteArray) result.getBody()).getBytes();
                    String res = new String(responseInBytes);
                    // A reply that is not JSON, or lacks "status", ends in the error branch with
                    // this message.
                    message = "Invalid server response";
                    try {
                        //convert result into json object
                        JSONObject jsonObject = new JSONObject(res);
                        // When "status" exists but "message" does not, status is already stored
                        // before getString throws. A "1" then still shows the list, with the
                        // fallback message and no success toast.
                        status = jsonObject.getString("status");
                        message = jsonObject.getString("message");
                        if ("1".equals(status)) TastyToast.makeText(AndroidPhone.this, message, TastyToast.LENGTH_LONG,TastyToast.SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //check if status is correpct or not.
                    if ("1".equals(status)) {
                        loading.dismiss();
                        Gson gson = new GsonBuilder().create();
                        //parse the json into the brand list
                        BrandList brandList = gson.fromJson(res, BrandList.class);
                        // A "1" status with a null or empty list attaches no adapter, so the
                        // screen stays empty and no error is shown.
                        if ((brandList != null) && (brandList.getList()!= null) && (brandList.getList().size() > 0)) {
                            ArrayList<Brand> brandArrayList = brandList.getList();
                            BrandAdapter brandAdapter = new BrandAdapter(AndroidPhone.this, brandArrayList);
                            recyclerView.setAdapter(brandAdapter);
                        }
                    } else {
                        loading.dismiss();
                        TastyToast.makeText(AndroidPhone.this, message, TastyToast.LENGTH_LONG,TastyToast.ERROR);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Errors close the dialog and show the error; the list keeps its current state.
                    loading.dismiss();
                    TastyToast.makeText(AndroidPhone.this, error.toString(), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            });
        } else {
            TastyToast.makeText(AndroidPhone.this, "Check your internet connection", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); // allows back button functionality
        return true;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then fireIntent starts RepairNavigation; the arrow and
        // the Back key reach the same screen.
        super.onBackPressed();
        IntentUtils.fireIntent(this, RepairNavigation.class, true);
    }
}
