/*
 * Sends a password reset request for an email address to the backend and reports the outcome in an
 * alert. doInBackground posts the email, with the app's locale string as lang, as a form-encoded
 * body. onPostExecute closes the owner's progress dialog and stops the dialog's timer before
 * showing a success or error alert. Only a response body containing the text "password changed"
 * counts as success.
 */
package com.melrevo.kidtracker.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtrackerparent.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class PasswordResetTask extends AsyncTask<String, Void, String> {
    final LoginActivty$ResetPasswordDialog dialog;

    public PasswordResetTask(LoginActivty$ResetPasswordDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns the raw response body, or null when sending the request or reading the response
     * fails with an IOException.
     */
    private String requestPasswordReset(String email) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://api.service.example:8585/Backend/PasswordReset");
        Log.d("LoginActivty", "email: " + email);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("lang", this.dialog.owner.getString(R.string.locale)));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            Log.d("LoginActivty", "post=" + nameValuePairs.toString());
            String responseBody = EntityUtils.toString(response.getEntity());
            Log.d("LoginActivty", "response=" + responseBody);
            return responseBody;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("LoginActivty", "Error: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first parameter is read, so execute must be called with the email address
        // first.
        return requestPasswordReset(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (this.dialog.owner.progressDialog != null) {
            this.dialog.owner.progressDialog.dismiss();
        }
        this.dialog.timer.stop();
        // A null result from a network failure and any body without that phrase, such as a server
        // error message, both lead to the error alert.
        if (result == null || !result.contains("password changed")) {
            InfoAlertDialog.showDialogWithClickAction(this.dialog.context, this.dialog.context.getString(R.string.error_text), this.dialog.context.getString(R.string.reset_password_error_message), new PasswordResetErrorListener(this));
        } else {
            InfoAlertDialog.showDialogWithClickAction(this.dialog.context, this.dialog.context.getString(R.string.succes), this.dialog.context.getString(R.string.reset_password_succes_message), new PasswordResetSuccessListener(this));
        }
    }
}
