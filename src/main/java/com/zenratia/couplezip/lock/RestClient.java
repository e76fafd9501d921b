package com.zenratia.couplezip.lock;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL and keeps the answer's body.
 */
public class RestClient {
	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	/**
	 * Fetches the URL. 0 is GET, the one request method the app makes. The response stays null
	 * when the fetch fails or the server answers with an error.
	 */
	public void execute(int requestMethod) {
		response = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							connection.getInputStream(), "UTF-8"));
					StringBuilder body = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						body.append(line).append('\n');
					}
					reader.close();
					response = body.toString();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.e("RestClient", e.toString());
		}
	}

	public String getResponse() {
		return response;
	}
}
