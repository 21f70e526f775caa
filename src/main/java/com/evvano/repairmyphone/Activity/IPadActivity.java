/*
 * Lists the tablet brands for the menu entry stored in shared preferences, and swaps between the
 * list and a "not found" image depending on the reply. onCreate builds the toolbar, an
 * uncancellable progress dialog, the RecyclerView and the image. It then runs ipadbrand or shows a
 * connection alert. ipadbrand sends one brandList request. Its callback reads "status" and
 * "message" into fields, then parses the reply again with Gson into a BrandList for a
 * BrandAdapter. Back navigation opens RepairNavigation.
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

public class IPadActivity extends AppCompatActivity {
    private SharedPreferences mPref;
    private RecyclerView recyclerView;
    /**
     * Filled in by the success callback: status chooses the branch and message is the toast text.
     * Starting as null, status keeps unreadable JSON out of the list branch.
     */
    private String status,message;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent ;
    /**
     * It cannot be cancelled, so only a callback dismisses it.
     */
    private ProgressDialog loading;
    /**
     * Shown instead of the list when the server answers with a status other than "1"; the two
     * views are always toggled together.
     */
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipad);
        Toolbar toolbar = findViewById(R.id.ipadtool);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("IPad");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loading = new ProgressDialog(this,R.style.MyTheme);
        loading.setCancelable(false);
        mPref= PreferenceManager.getDefaultSharedPreferences(this);
        recyclerView = findViewById(R.id.ipadview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        imageView = findViewById(R.id.ipadnotfound);
        connectionDetector = new ConnectionDetector(this);
        isInternetPresent = connectionDetector.isConnectingToInternet();
        // With a connection the brand list loads at once; without one an alert is shown instead.
        if (!isInternetPresent){
            connectionDetector.showAlertDialog(this,"Internet Connection", "You don't have internet connection.", true);
        } else {
            ipadbrand();
        }
    }

    /**
     * Queries brands with the title stored under "prefmenutitle", or an empty string if it is
     * absent. AppManager checks the network again and reports a lost connection with a toast.
     */
    private void ipadbrand(){
        String titlename = mPref.getString("prefmenutitle","");
        System.out.println(titlename);
        if (AppManager.getInstance().isNetwork(IPadActivity.this)) {
            loading.show();
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Constants.BASE_URL)
                    .build();
            RetrofitInterface phoneInterface = restAdapter.create(RetrofitInterface.class);
            // The first argument is the fixed "repair" value. Retrofit 1 calls back on the main
            // thread, so the visibility changes below run safely on the UI.
            phoneInterface.brandList("repair", titlename, new Callback<Response>() {
                @Override
                public void success(Response result, Response response) {
                    // The cast expects a TypedByteArray body and throws for any other; the text
                    // uses the platform default charset.
                    byte[] responseInBytes = ((TypedByteArray) result.getBody()).getBytes();
                    String res = new String(responseInBytes);
                    // A reply that is not JSON, or lacks "status", ends in the error branch with
                    // this message.
                    message = "Invalid server response";
                    try {
                        //convert result into json object
                        JSONObject jsonObject = new JSONObject(res);
                        // If "message" is absent but "status" reads "1", status is already stored.
                        // The list branch then runs with the fallback message and no success
                        // toast.
                        status = jsonObject.getString("status");
                        message = jsonObject.getString("message");
                        if ("1".equals(status)) TastyToast.makeText(IPadActivity.this, message, TastyToast.LENGTH_LONG,TastyToast.SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //check if status is correpct or not.
                    if ("1".equals(status)) {
                        loading.dismiss();
                        Gson gson = new GsonBuilder().create();
                        //parse the json into the brand list
                        BrandList brandList = gson.fromJson(res, BrandList.class);
                        // Only a non-empty list replaces the adapter and hides the image. A "1"
                        // status with no items changes neither view, leaving whatever visibility
                        // the layout or an earlier reply set.
                        if ((brandList != null) && (brandList.getList()!= null) && (brandList.getList().size() > 0)) {
                            ArrayList<Brand> brandArrayList = brandList.getList();
                            BrandAdapter brandAdapter = new BrandAdapter(IPadActivity.this, brandArrayList);
                            recyclerView.setAdapter(brandAdapter);
                            imageView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any other status, including the null left by unreadable JSON, hides the
                        // list and shows the not-found image alongside the error toast.
                        loading.dismiss();
                        imageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        TastyToast.makeText(IPadActivity.this, message, TastyToast.LENGTH_LONG,TastyToast.ERROR);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Errors close the dialog and show the error; the list keeps its current state.
                    loading.dismiss();
                    TastyToast.makeText(IPadActivity.this, error.toString(), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            });
        } else {
            TastyToast.makeText(IPadActivity.this, "Check your internet connection", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); // allows back button functionality
        return true;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; fireIntent then starts RepairNavigation, so both exits
        // go there.
        super.onBackPressed();
        IntentUtils.fireIntent(this, RepairNavigation.class, true);
    }
}
