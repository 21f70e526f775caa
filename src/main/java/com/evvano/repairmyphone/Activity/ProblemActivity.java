/*
 * Collects a customer's name, phone number and problem text and posts them as a repair request to
 * the server through Retrofit, along with device details read from default SharedPreferences. The
 * device family title under "prefmenutitle" is written by RepairNavigation's bottom bar. onCreate
 * loads the stored device values and warns when offline. The submit button runs validation, which
 * calls insertproblem only when all three fields are filled. A reply whose status is "1" returns
 * the user to RepairNavigation, while any other reply or a network failure shows an error toast
 * and keeps the form open.
 */
package com.evvano.repairmyphone.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evvano.repairmyphone.Helper.IntentUtils;
import com.evvano.repairmyphone.Interface.RetrofitInterface;
import com.evvano.repairmyphone.NetworkChecking.ConnectionDetector;
import com.evvano.repairmyphone.R;
import com.evvano.repairmyphone.Singleton.AppManager;
import com.evvano.repairmyphone.Singleton.Constants;
import com.sdsmdg.tastytoast.TastyToast;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ProblemActivity extends AppCompatActivity {

    /**
     * The three form values are copied in on each submit and the device fields once in onCreate;
     * status and message hold the latest server reply.
     */
    private String strname, strphone, strproblem, strbrand, strmodel, strmodelid, strcusid, stros, status, message;
    private SharedPreferences mPref;
    private EditText edtname, edtphone, edtproblem;
    private Button btnsubmit;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent = false;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        Toolbar toolbar = findViewById(R.id.problemtool);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Problem");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);

        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        edtname = findViewById(R.id.name);
        edtphone = findViewById(R.id.phone);
        edtproblem = findViewById(R.id.problem);
        btnsubmit = findViewById(R.id.submit);

        // Each key falls back to an empty string, so a missing preference is sent as "" rather
        // than null.
        stros = mPref.getString("prefmenutitle", "");
        strbrand = mPref.getString("prefiphone", "");
        strmodel = mPref.getString("prefmodelname", "");
        strmodelid = mPref.getString("prefmodelid", "");
        strcusid = mPref.getString("prefcuslid", "");
        System.out.println("id " + strcusid);

        connectionDetector = new ConnectionDetector(this);
        // Connectivity is checked only once here, and the alert does not block the form;
        // insertproblem checks the network again before every request.
        isInternetPresent = this.connectionDetector.isConnectingToInternet();
        if (!isInternetPresent) {
            connectionDetector.showAlertDialog(ProblemActivity.this, "Internet Connection", "You don't have internet connection.", true);
        }

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitproblem();
            }
        });
    }

    private void submitproblem() {
        // Trimming means input made only of spaces counts as empty in the checks below.
        strname = edtname.getText().toString().trim();
        strphone = edtphone.getText().toString().trim();
        strproblem = edtproblem.getText().toString().trim();

                // Fields are checked in on-screen order and only the first empty one is reported;
                // for example, a blank name and a blank phone show just the name prompt.
                if (TextUtils.isEmpty(strname)) {
                    TastyToast.makeText(ProblemActivity.this, "Please Enter Your Name", TastyToast.LENGTH_LONG, TastyToast.INFO);
                    return;
                } else if (TextUtils.isEmpty(strphone)) {
                    TastyToast.makeText(ProblemActivity.this, "Please Enter Your Mobile Number", TastyToast.LENGTH_LONG, TastyToast.INFO);
                    return;
                } else if (TextUtils.isEmpty(strproblem)) {
                    TastyToast.makeText(ProblemActivity.this, "Please Enter Your Problem", TastyToast.LENGTH_LONG, TastyToast.INFO);
                    return;
                } else {
                    insertproblem();
                }


    }


    private void insertproblem() {
        if(AppManager.getInstance().isNetwork(this)) {
            // The dialog was made non-cancelable in onCreate, so it blocks further taps until one
            // of the callbacks dismisses it.
            loading.show();
            System.out.println("mobile"+strphone);
            RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.BASE_URL).build();
            RetrofitInterface api = adapter.create(RetrofitInterface.class);
            // The argument order must match RetrofitInterface.insertRepair: the fixed "repair"
            // value, model id, model name, brand, device title and customer id, then the three
            // form fields.
            api.insertRepair("repair", strmodelid,strmodel , strbrand, stros, strcusid, strname,strphone,strproblem,new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    // The raw body bytes are turned into a String with the platform default
                    // charset before JSON parsing.
                    String json = new String(((TypedByteArray) response.getBody()).getBytes());
                    // A reply that is not JSON, or lacks "status", leaves these, so it ends in the
                    // error branch with this message.
                    status = null;
                    message = "Invalid server response";
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        status = jsonObj.getString("status");
                        message = jsonObj.getString("message");
                        // If "status" is "1" but "message" is missing, getString throws after
                        // status is already set, so the success toast is skipped but the check
                        // below still navigates.
                        if ("1".equals(status)) TastyToast.makeText(ProblemActivity.this, message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Example: {"status":"1","message":"Saved"} shows Saved as a success toast and
                    // opens RepairNavigation, while {"status":"0","message":"Failed"} shows Failed
                    // as an error toast and leaves the form in place.
                    if ("1".equals(status)) {
                        loading.dismiss();
                        IntentUtils.fireIntent(ProblemActivity.this,RepairNavigation.class,true);

                    } else {
                        loading.dismiss();
                        TastyToast.makeText(ProblemActivity.this, message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                }
                @Override
                public void failure(RetrofitError retrofitError) {
                    // On a network or HTTP error the dialog is dismissed and the error is shown.
                    loading.dismiss();
                    TastyToast.makeText(ProblemActivity.this, retrofitError.toString(), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            });

        } else {
            TastyToast.makeText(ProblemActivity.this, "Check your internet connection", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar Up arrow through onBackPressed, so both paths lead to
        // RepairNavigation.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default Back handling runs, RepairNavigation is started explicitly.
        IntentUtils.fireIntent(ProblemActivity.this,RepairNavigation.class,true);
    }
}
