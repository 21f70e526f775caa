/*
 * Shows repair shops for a city the user picks. onCreateView warns when no network is found, fills
 * the searchable spinner from the city array resource and opens it. Each selection stores the city
 * and calls shopdata, which posts it to the shop service. The asynchronous callback then either
 * binds the returned list to the RecyclerView or shows the not-found image and a toast. The
 * progress dialog, RecyclerView and error image are shared between the request and its callbacks,
 * and every callback path dismisses the dialog.
 */
package com.evvano.repairmyphone.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evvano.repairmyphone.Adapter.ShopRecycleAdapter;
import com.evvano.repairmyphone.Interface.RetrofitInterface;
import com.evvano.repairmyphone.Model.Shoplist;
import com.evvano.repairmyphone.NetworkChecking.ConnectionDetector;
import com.evvano.repairmyphone.R;
import com.evvano.repairmyphone.Singleton.AppManager;
import com.evvano.repairmyphone.Singleton.Constants;
import com.sdsmdg.tastytoast.TastyToast;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class RepairDashboard extends Fragment {


    private RecyclerView recyclerView;
    private ProgressDialog loading;
    private SearchableSpinner spinner;
    /**
     * Last city picked in the spinner; shopdata sends it as the "city" form field, so it must be
     * set before a request starts.
     */
    private String city;
    /**
     * Status string from the most recent reply; only "1" is treated as success.
     */
    private String status;
    private String message;
    private ImageView imgerror;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent = false;
    private SharedPreferences mPref;
    private String mobile;
    private List<String> cities;
    private String[] options;
    private String city1;
    private Handler handler;

    private TextView textname;
    private TextView textemail;
    private TextView textphone;
    private TextView textaddress;
    private String name;
    private String emailid;
    private String phoneno;
    private String address;
    private String pincode;
    private double dlat;
    private double dlong;
    private double slong;
    private double slat;
    private String shopname;



    public RepairDashboard() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_repair_dashboard, container, false);

        // Not cancelable, so back or an outside tap can't close it while a request runs; each
        // callback path dismisses it instead.
        loading = new ProgressDialog(getActivity(), R.style.MyTheme);
        loading.setCancelable(false);

        spinner = view.findViewById(R.id.spinnercity);

        recyclerView = view.findViewById(R.id.shoplist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        imgerror = view.findViewById(R.id.notfound);

        mPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mobile = mPref.getString("prefuserid", "");

        connectionDetector = new ConnectionDetector(getActivity());
        isInternetPresent = connectionDetector.isConnectingToInternet();

        // Only a warning: setup goes on, and shopdata checks the network again before every fetch.
        if (!isInternetPresent) {
            connectionDetector.showAlertDialog(getActivity(),
                    "Internet Connection",
                    "You don't have internet connection.", true);

        }

        handler = new Handler();

        cities = new ArrayList<String>();
        spinner.setTitle("Select City");

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.city, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Read from the same array resource as the adapter, so a spinner position indexes the
        // matching city name.
        options = getActivity().getResources().getStringArray(R.array.city);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {

                // Android also reports the first item once the spinner is laid out, so a fetch
                // runs for the default city without a tap; each later pick replaces city and
                // fetches again.
                city = options[position];

                shopdata();

            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A synthetic touch-up event makes the spinner react as if tapped, opening its city picker
        // as soon as the view is created.
        spinner.onTouch(view, MotionEvent.obtain(1L, 1L, MotionEvent.ACTION_UP, 1f, 1f, 1));

        return view;
    }

    private void shopdata() {

        // Without a network no dialog appears and nothing is requested; the user only sees a
        // toast.
        if (AppManager.getInstance().isNetwork(getActivity())) {
            loading.show();
            // The answer may come after the user has left, when getActivity() is null.
            final Context context = getActivity().getApplicationContext();
            // A new adapter is built for each request; each interface method's path is appended to
            // Constants.BASE_URL.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Constants.BASE_URL)
                    .build();

            RetrofitInterface retrofitInterface = restAdapter.create(RetrofitInterface.class);

            // Retrofit runs the POST off the calling thread and hands the result to this callback
            // on the main thread, where the views can be changed; "repair" goes as the key field.
            retrofitInterface.shopdata("repair", city, new Callback<Response>() {

                        @Override
                        public void success(Response result, Response response) {

                            // Both the JSON parse below and the Gson parse read this same decoded
                            // body.
                            String str = new String(((TypedByteArray) result
                                    .getBody()).getBytes());
                            // A reply that is not JSON ends in the error branch, not with the
                            // status of the city before.
                            status = null;
                            try {
                                JSONObject jsonObj = new JSONObject(str);
                                // status is read before message, so a reply such as {"status":"1"}
                                // keeps status "1" even though the missing "message" throws and is
                                // caught.
                                status = jsonObj.getString("status");
                                message = jsonObj.getString("message");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Comparing from the literal also copes with a null status.
                            if ("1".equals(status)) {
                                loading.dismiss();

                                GsonBuilder builder = new GsonBuilder();
                                Gson gson = builder.create();
                                // A reply without a "list" key leaves the list null here.
                                Shoplist shopList = gson.fromJson(str, Shoplist.class);

                                // A null result, a missing list and an empty list all end in the
                                // not-found image instead of an empty RecyclerView.
                                if(shopList!=null&&shopList.getList()!=null&&shopList.getList().size()>0)
                                {
                                    // A fresh adapter replaces the one bound for the previous
                                    // city.
                                    ShopRecycleAdapter adapter = new ShopRecycleAdapter(getActivity(), shopList.getList());

                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    imgerror.setVisibility(View.GONE);

                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    imgerror.setVisibility(View.VISIBLE);
                                }



                            } else {
                                loading.dismiss();
                                recyclerView.setVisibility(View.GONE);
                                imgerror.setVisibility(View.VISIBLE);

                                TastyToast.makeText(context,
                                        "Data Not Found", TastyToast.LENGTH_LONG,

                                        TastyToast.ERROR);

                            }

                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {

                            // Only the dialog changes here; the list or error image from the
                            // previous request stays on screen while the error text is printed and
                            // toasted.
                            loading.dismiss();

                            String error_response = retrofitError.toString();

                            System.out.println(error_response);

                            TastyToast.makeText(context,
                                    error_response, TastyToast.LENGTH_LONG,
                                    TastyToast.ERROR);

                        }
                    });

        } else {
            TastyToast.makeText(getActivity().getApplicationContext(),
                    "Check your internet connection", TastyToast.LENGTH_LONG,
                    TastyToast.ERROR);

        }
    }

}
