/*
 * Sends the code the user typed, together with the number saved under "prefmobile", to the
 * server's submitOTP call and opens RepairNavigation when the reply status is "1". verify trims
 * the input and rejects empty text before startSubmitOTP builds the request. In the callback,
 * status, message and "cus_uid" are read in that order, and the mobile number and customer id are
 * saved under "prefuserid" and "prefcuslid". Every callback path closes the non-cancelable
 * progress dialog; anything but status "1" ends in an error toast with the server's message or the
 * fallback.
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

public class OTPActivity extends AppCompatActivity {
    private EditText edtotp;
    private String strotp;
    private Button btnverify;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent;
    private SharedPreferences mPref;
    private String status;
    private String message;
    private ProgressDialog loading;
    /**
     * Set from "cus_uid" in a reply; as a field it keeps its value between callbacks, and case "1"
     * saves whatever it holds at that moment.
     */
    private String customerId;
    private String infoAdd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        edtotp = findViewById(R.id.otp);
        btnverify = findViewById(R.id.verify);
        connectionDetector = new ConnectionDetector(this);
        isInternetPresent = connectionDetector.isConnectingToInternet();
        if (isInternetPresent) {
            mPref = PreferenceManager.getDefaultSharedPreferences(this);
        } else {
            // Only a warning: the verify button still works, and startSubmitOTP then shows its own
            // offline toast.
            connectionDetector.showAlertDialog(OTPActivity.this, "Internet Connection",
                    "You don't have internet connection.", true);
        }
        btnverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               verify();
            }
        });
    }
    private void verify()
    {

        // Surrounding spaces are dropped, so a code typed with a trailing space is sent without
        // it.
        strotp = edtotp.getText().toString().trim();
        if (TextUtils.isEmpty(strotp)) {
            TastyToast.makeText(this, "Please Enter Your OTP", TastyToast.LENGTH_LONG, TastyToast.INFO);

        } else {
            startSubmitOTP(strotp);
        }


    }

    private void startSubmitOTP(final String otp) {

        // An empty string when LoginActivity never stored a number; the request is still sent with
        // it.
        final String mobile = mPref.getString("prefmobile", "");
        if (AppManager.getInstance().isNetwork(this)) {
            // verify already rejects empty codes, so this branch is reached only by a caller that
            // skips verify.
            if (otp.equalsIgnoreCase("")) {
                TastyToast.makeText(this, "Enter OTP", TastyToast.LENGTH_LONG, TastyToast.INFO);
            } else {
                loading.show();
                RestAdapter restAdapter = new RestAdapter.Builder()
                        .setEndpoint(Constants.BASE_URL)
                        .build();
                RetrofitInterface service = restAdapter.create(RetrofitInterface.class);
                // Sends the fixed "repair" value, the stored number and the code; the result
                // arrives through success or failure.
                service.submitOTP("repair",mobile, otp, new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                        byte[] bytes = typedByteArray.getBytes();
                        String res = new String(bytes);
                        // A reply that is not JSON, or lacks "status", leaves these, so it ends in
                        // the error branch with this message.
                        status = null;
                        message = "Invalid server response";
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            status = jsonObject.getString("status");
                            message = jsonObject.getString("message");
                             // A reply with status and message but no "cus_uid" throws here, so
                             // the two writes below and the success toast are skipped, yet status
                             // "1" still reaches case "1".
                             customerId = jsonObject.getString("cus_uid");
                            System.out.println("cusid " + customerId);


                            // Written as soon as "cus_uid" parses, whatever the status, so a reply
                            // with status "0" and a "cus_uid" still overwrites both keys.
                            mPref.edit().putString("prefuserid", mobile).apply();
                            mPref.edit().putString("prefcuslid", customerId).apply();
                            if ("1".equals(status)) TastyToast.makeText(OTPActivity.this, message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A null status becomes "null" and falls to default instead of throwing.
                        switch (String.valueOf(status)) {

                            case "1": {
                                loading.dismiss();
                                mPref.edit().putString("prefuserid", mobile).apply();
                                mPref.edit().putString("prefcuslid", customerId).apply();
                                // Leaves for RepairNavigation through IntentUtils once the stored
                                // ids are written.
                                IntentUtils.fireIntent(OTPActivity.this, RepairNavigation.class, true);
                                mPref.edit().putString("prefuserid", mobile).apply();
                                break;
                            }
                            // Any status but "1" shows the server's message, or the fallback when
                            // the reply could not be read.
                            default:
                                loading.dismiss();
                                TastyToast.makeText(OTPActivity.this, message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                break;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Transport failures close the dialog and show the error.
                        String message = error.toString();
                        loading.dismiss();
                        TastyToast.makeText(OTPActivity.this, message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                });
            }
        } else {
            // Offline, nothing is sent and the progress dialog is never shown.
            TastyToast.makeText(this, "Check your internet connection", TastyToast.LENGTH_LONG, TastyToast.INFO);
        }
    }
}
