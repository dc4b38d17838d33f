/*
 * Registers a new account on the server in the background. It reads login, password and email from
 * the registration activity's fields, posts them as an XML user document, and maps the HTTP
 * response to one of three result strings. onPostExecute hands that string to the
 * RegisterCallback, which matches it by exact text. The task also writes the login, hashed
 * password and email back into the activity, where later steps read them.
 */
package com.melrevo.kidtracker.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import com.melrevo.kidtracker.events.AppUtils;

final class CreateAccountTask extends AsyncTask<String, Void, String> {
    final RegisterUserActivity activity;
    private RegisterCallback listener;

    CreateAccountTask(RegisterUserActivity activity, RegisterCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /* Tworzy zapytanie POST do Openfire REST API w celu utworzenia konta na serwerze
    * Na podstawie kodu statusu i nagłówka Content-Type odpowiedzi określa czy konto zostało utworzone,
    * czy już istnieje (409) */
    private String createAccount() {
        Log.d("RegisterActivity", "Tworzenie u\u017cytkownika ");
        // This default is kept when an exception is caught or when the status matches neither rule
        // below.
        String result = "nie utworzono konta";
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost("http://app.service.example:9090/plugins/userService/users");
        try {
            activity.login = activity.mLoginEditText.getText().toString().trim();
            // The password is both stored and sent as its md5 hash, never as the typed text.
            activity.password = AppUtils.md5(activity.mPasswordEditText.getText().toString().trim());
            activity.email = activity.mEmailEditText.getText().toString().trim();
            // Username and email are HTML-escaped before they are spliced into the XML. The
            // password hash is inserted exactly as AppUtils.md5 returns it.
            StringEntity entity = new StringEntity("<user><username>" + TextUtils.htmlEncode(activity.mLoginEditText.getText().toString().trim()) +
                    "</username><password>" + AppUtils.md5(activity.mPasswordEditText.getText().toString().trim()) +
                    "</password><email>" + TextUtils.htmlEncode(activity.mEmailEditText.getText().toString().trim()) + "</email></user>");
            post.setHeader("Content-Type", "application/xml; charset=UTF-8");
            post.setHeader("Authorization", "YOUR_AUTH_SECRET");
            post.setEntity(entity);
            HttpResponse resp = client.execute(post);
            HttpEntity responseEntity = resp.getEntity();
            Log.d("RegisterActivity", "content length" + String.valueOf(responseEntity.getContentType()));
            int status = resp.getStatusLine().getStatusCode();
            // A status below 300 with no Content-Type counts as created, and 409 counts as
            // existing. For example, 201 with no Content-Type gives "openfire account created". A
            // 200 that carries a Content-Type, or a 500, leaves the default.
            if (status < 300 && responseEntity.getContentType() == null)
                result = "openfire account created";
            else if (status == 409)
                result = "openfire account exist";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The shutdown comes after the try so that the connection manager is released both on
        // success and after a caught exception.
        client.getConnectionManager().shutdown();

        return result;
    }

    @Override
    protected final String doInBackground(String... params) {
        return createAccount();
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // This runs on the UI thread, so the listener may update views directly.
        listener.onResult(result);
    }
}
