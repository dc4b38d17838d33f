/*
 * Uploads a photo in the background as a multipart POST and reports the outcome through an
 * UploadCallback. doInBackground runs sendImage, which returns the response body, or null after an
 * IOException, and turns any RuntimeException into its message. onPostExecute then runs on the
 * main thread and calls onSuccess only when the reply contains the server's success text; every
 * other result, including null, calls onFailure. The listener field must be set before the task
 * finishes, or no callback fires.
 */
package com.melrevo.kidtracker.events;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class SendImageTask extends AsyncTask<Void, Void, String>{

	/**
	 * Public and nullable, and read only in onPostExecute.
	 */
	public UploadCallback listener;
	private String imagePath = "";
	private String photoName = "";
	private String login = "";
	private String password = "";
	private Context context;
	
	public SendImageTask(Context context, String imagePath, String photoName, String login, String password) {
		super();
		this.context = context;
		this.imagePath = imagePath;
		this.photoName = photoName;
		this.login = login;
		this.password = password;
	}
	
	private String sendImage() {
        String response = null;
    	Log.d("SendImageToServer", "Wysy\u0142anie zdj\u0119cia");
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://app.server.example:8585/AppServer/Photo");
        try {
        	Log.d("SendImageToServer", "sendImage, pobrano u\u017cytkownika");
	            // Fields are added in the order action, photo_name, login, password, then image,
	            // and the loop below keeps that order in the multipart body.
	            List<NameValuePair> values = new ArrayList<NameValuePair>();
				values.add(new BasicNameValuePair("action", "upload"));
				values.add(new BasicNameValuePair("photo_name", photoName));
				values.add(new BasicNameValuePair("login", login));
				values.add(new BasicNameValuePair("password", password));
				
				Log.d("SendImageToServer", "image path =" + imagePath);
				// An empty path sends only the text fields, with no image part.
				if (!imagePath.equals(""))
					values.add(new BasicNameValuePair("image", imagePath));
				
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				entity.writeTo(new ByteArrayOutputStream((int) entity.getContentLength()));
				for (int index = 0; index < values.size(); index++) {
				    // The "image" entry is sent as a file part read from that path, and every
				    // other entry becomes a text part.
				    if (values.get(index).getName().equals("image")) {
				        FileBody cbFile = new FileBody(new File(values.get(index).getValue()));
				        entity.addPart(values.get(index).getName(), cbFile);
				    }
				    else {
				    	StringBody cbName = new StringBody(values.get(index).getValue());
				        entity.addPart(values.get(index).getName(), cbName);
				    }
				}
				
				Log.d("SendImageToServer", "Za\u0142adowano wszystkie elementy");
				httpPost.setEntity(entity);
				
			    HttpResponse resp = httpClient.execute(httpPost);
		        Log.d("SendImageToServer", "post=" + photoName);
		    
		        // The whole body is read as a string so onPostExecute can search it.
		        response = EntityUtils.toString(resp.getEntity());
		        Log.d("SendImageToServer", "response=" + response);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("SendImageToServer", "Error: " + e.getMessage());
        }
        return response;
   }

	@Override
	protected final String doInBackground(Void... params) {
		String result = "";
		try {
			 result = sendImage();
		 } catch (IllegalStateException illegalStateException) {
			 // Both branches return the exception message, which may be null and then counts as a
			 // failure.
			 result = illegalStateException.getMessage();
		 } catch (RuntimeException runtimeException) {
			 result = runtimeException.getMessage();
		 }
		return result;
	}

	@Override
	protected final void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.d("SendImageToServer", "Wys\u0142ano posta=" + result);
		if (listener != null) {
			// Matching uses contains, so the success text may appear anywhere in the body.
			if (result != null && result.contains("Correctly added photo")) {
				listener.onSuccess();
			} else {
				listener.onFailure();
			}
		}
	}
}
