/*
 * Takes a mobile number, validates it and sends it to the server through submitPhoneNo, moving on
 * to OTPActivity when the reply status is "1". onCreate only warns through ConnectionDetector when
 * offline; the login button is wired either way, and each tap runs login. login trims the input,
 * rejects empty text and anything isValidMobile refuses, and passes the rest to startLoginService.
 * On status "1" the number is stored under "prefmobile", where OTPActivity reads it; every other
 * outcome closes the progress dialog and shows a toast.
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

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class LoginActivity extends AppCompatActivity {
    private EditText edtphone;
    private String strphone;
    private Button btnlogin;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent;
    private SharedPreferences mPref;
    private String status;
    private String message;
    /**
     * Non-cancelable; each callback branch dismisses it so the screen is not left blocked.
     */
    private ProgressDialog loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        edtphone = findViewById(R.id.phone);
        btnlogin = findViewById(R.id.login);

        connectionDetector = new ConnectionDetector(this);
        isInternetPresent = connectionDetector.isConnectingToInternet();
        // Only a warning: the listener below is still set, so an offline tap reaches the
        // AppManager check in startLoginService.
        if (!isInternetPresent) {
            connectionDetector.showAlertDialog(LoginActivity.this, "Internet Connection",
                    "You don't have internet connection.", true);
        }
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }
    private void login()
    {
        // Trimming lets input such as " 9876543210 " pass the ten-character check.
        strphone = edtphone.getText().toString().trim();
         if (TextUtils.isEmpty(strphone) ) {
            TastyToast.makeText(this, "Please Enter Your 10 Digit Mobile Number", TastyToast.LENGTH_LONG, TastyToast.INFO);
        } else if (!isValidMobile(strphone)) {
            TastyToast.makeText(this, "Please Enter Your Valid Mobile Number", TastyToast.LENGTH_LONG, TastyToast.INFO);
        }else {

        startLoginService(strphone);

         }


    }

    private void startLoginService(final String mobile) {

        // When AppManager reports no network, only the toast at the end is shown.
        if (AppManager.getInstance().isNetwork(this)) {

            // login already rejects empty input, so this branch is reached only by a caller that
            // skips login.
            if (mobile.equalsIgnoreCase("")) {
                TastyToast.makeText(this, "Enter Mobile Number", TastyToast.LENGTH_SHORT, TastyToast.INFO);

            } else {

                loading.show();
                String refercode = mPref.getString("prefrefercode", "");
                if (refercode != null) {
                    if (refercode.equalsIgnoreCase("")) {
                    }
                } else {
                }

                RestAdapter restAdapter = new RestAdapter.Builder()
                        .setEndpoint(Constants.BASE_URL)
                        .build();
                RetrofitInterface service = restAdapter.create(RetrofitInterface.class);
                // The request carries the fixed "repair" value and the number; Retrofit reports
                // back through success or failure.
                service.submitPhoneNo("repair",mobile, new Callback<Response>() {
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
                            // status is set before "otp" is read, so a reply with status "1" but
                            // no "otp" throws, skips the success toast, and still takes case "1"
                            // below.
                            status = jsonObject.getString("status");
                            message = jsonObject.getString("message");
                            // the response must carry an OTP; it is not logged
                            jsonObject.getString("otp");

                            if ("1".equals(status)) TastyToast.makeText(LoginActivity.this, message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A null status becomes "null" and falls to default instead of throwing.
                        switch (String.valueOf(status)) {

                            case "1": {
                                loading.dismiss();
                                // Stored before leaving so OTPActivity can send the same number
                                // with the code.
                                mPref.edit().putString("prefmobile", mobile).apply();
                                IntentUtils.fireIntent(LoginActivity.this, OTPActivity.class, true);
                                break;
                            }
                            // Any status but "1" shows the server's message, or the fallback when
                            // the reply could not be read.
                            default:
                                loading.dismiss();
                                TastyToast.makeText(LoginActivity.this, message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                break;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Shadows the field; the transport error's text is shown as is.
                        String message = error.toString();
                        loading.dismiss();
                        TastyToast.makeText(LoginActivity.this, message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                });
            }
        } else {
            TastyToast.makeText(this, "Check your internet connection", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }
    private boolean isValidMobile(String mobile) {
        // A first digit of 6 to 9 followed by nine more digits.
        String regex = "^?[6789]\\d{9}$";
        // The length guard rejects anything not exactly ten characters before the regex runs:
        // "98765" returns false at once, "9876543210" passes both, and "5876543210" fails the
        // regex on its first digit.
        if (mobile.length() == 10) {

            return (Pattern.compile(regex).matcher(mobile).matches());

        }
        return false;
    }
}
