/*
 * Wraps the Apache HTTP client for one-shot requests. Each fetch or post method first turns the
 * URL string into a URI, then builds a fresh client through createHttpClient and sends a GET or a
 * form POST with an Accept header for JSON. URL, protocol and I/O failures and out-of-memory
 * errors are logged and turned into a null result rather than thrown. The text methods read the
 * body through readStream, fetchBytes buffers the raw body, and fetchEntity and fetchResponse hand
 * back library objects to the caller. The connectivity checks query ConnectivityManager, and
 * createHttpClient uses the Wi-Fi check to decide whether to route through the system proxy. The
 * single instance reached through getInstance holds no state.
 */
package com.galderix.wallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.galderix.util.HotLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkClient {
	
	/**
	 * Private so that the only way in is getInstance.
	 */
	private NetworkClient(){}
	
	private static NetworkClient instance = null;
	
	/**
	 * Creates the instance on the first call; the second null check inside the lock stops a thread
	 * that was waiting on the lock from building another one.
	 */
	public static NetworkClient getInstance(){
		if(instance == null){
			synchronized(NetworkClient.class){
				if(instance == null){
					instance = new NetworkClient();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Reads the whole stream as text, decoding with the platform default charset, and adds a
	 * newline after every line, so two lines "a" and "b" ending in CRLF come back as "a\nb\n" and
	 * an empty body as an empty string.
	 */
	private String readStream(InputStream is){
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();

		try{
	        String line = null;
			while((line = reader.readLine()) != null){
	        	builder.append(line + "\n");
	        }
	        return builder.toString();  
			
		}catch(IOException ioException){
			// On a read error any text read so far is dropped and the method returns null after
			// the stream is closed.
			HotLog.logError(ioException);
			
		}finally{
			// The stream is closed here on both the success and the error path, so callers get it
			// back already closed.
			if(is != null){
				try{
					is.close();
				}catch(IOException ioException){
					HotLog.logError(ioException);
				}
			}
		}		
		return null;
	}

	
    /**
     * Builds a new client for every request, so no connection state carries over between calls;
     * fetchText, postText and fetchBytes shut its connection manager down in their finally blocks.
     */
    private HttpClient createHttpClient(Context context){
        HttpParams params = new BasicHttpParams();

        /* Timeout (ms) we wait for connection */
        HttpConnectionParams.setConnectionTimeout(params, 20000);

        /* Timeout (ms) we wait for data */
        HttpConnectionParams.setSoTimeout(params, 30000);

        /* Set the buffer size */
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        /* Follow redirects */
        HttpClientParams.setRedirecting(params, true);

        /* No connection keep-alive */
        params.setParameter("Connection", "closed");
        
        /* Use the system proxy when not on Wi-Fi */
        String host = Proxy.getHost(context);
        int port = Proxy.getPort(context);
		// Both conditions must hold: with Wi-Fi connected, or with a null or empty proxy host,
		// requests go straight to the server.
		if( ! isWifiConnected(context) && !TextUtils.isEmpty(host)){
			HttpHost proxyHost = new HttpHost(host, port);
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
        }

        return new DefaultHttpClient(params);
    }
	
    
    /**
     * Returns the response body as text, or null when the URL does not parse, the status is not
     * 200, the response has no entity, or a protocol, I/O or out-of-memory error occurs.
     */
    public String fetchText(Context context, String url){
		
        URI uri = null;
		try{
			// Going through URL first rejects strings without a known protocol, and toURI then
			// rejects characters that are not legal in a URI, such as an unescaped space.
			uri = new URL(url).toURI();
			
		}catch(MalformedURLException malformedURLException){
			HotLog.logError(malformedURLException);
			return null;
			
		}catch (URISyntaxException uriSyntaxException){
            HotLog.logError(uriSyntaxException);
            return null;
		}
		
		HttpClient httpClient = createHttpClient(context);
		InputStream is = null;
		
		try{		
			HttpGet httpGet = new HttpGet(uri);
			httpGet.setHeader("Accept", "application/json");
			
			HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200, for example 404, 500 or even 201, becomes an IOException
            // so that it takes the same logged, null-returning path as network errors.
            if (statusCode != HttpStatus.SC_OK) {
		        throw new IOException("statusCode=" + statusCode);
		    }
    		
            HttpEntity entity = response.getEntity();	
            if (entity == null){
            	return null;
            }
            
            is = entity.getContent();
            return readStream(is);
			
		}catch (OutOfMemoryError  outOfMemoryError) {
			// System.gc only requests a collection; the method still logs and falls through to
			// return null.
			System.gc();
			HotLog.logError(outOfMemoryError);
			
		}catch(ClientProtocolException clientProtocolException){
			HotLog.logError(clientProtocolException);
			
		}catch(IOException ioException){
			HotLog.logError(ioException);
			
		}finally{
			if(is != null){
				try{
					is.close();
				}catch(IOException ioException){
					HotLog.logError(ioException);
				}
			}
			
			// Runs after the return value has been built, so the text is already in memory when
			// the client's connections are released.
			httpClient.getConnectionManager().shutdown();
		}

        return null;
	}
	
	/**
	 * Sends params as a UTF-8 form body and returns the response text, with the same null results
	 * as fetchText. Keys and values must be Strings: any other type throws ClassCastException, and
	 * a null map throws NullPointerException, neither of which is caught here.
	 */
	public String postText(Context context, String url, Map params){

        URI uri = null;
		try{
			uri = new URL(url).toURI();
			
		}catch(MalformedURLException malformedURLException){
			HotLog.logError(malformedURLException);
			return null;
			
		}catch (URISyntaxException uriSyntaxException){
            HotLog.logError(uriSyntaxException);
            return null;
		}
		
		HttpClient httpClient = createHttpClient(context);
		InputStream is = null;
		
		try{		
			HttpPost httpPost = new HttpPost(uri);
			httpPost.setHeader("Accept", "application/json");
			
			List nameValuePairs = new ArrayList();
		    // Pairs are added in the map's iteration order; for example, the key q with the value
		    // "red car" is sent as the body q=red+car.
		    for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
		        Map.Entry entry = (Map.Entry) it.next();
		        nameValuePairs.add(new BasicNameValuePair((String)entry.getKey(),  (String)entry.getValue()));
		    }
		    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			
			HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
		        throw new IOException("statusCode=" + statusCode);
		    }
		 
            HttpEntity entity = response.getEntity();
            if (entity == null){
            	return null;
            }
            
            is = entity.getContent();
            /* gzip bodies are read the same way as plain ones */
            Header contentHeader = response.getFirstHeader("Content-Encoding");
            if (contentHeader != null && contentHeader.getValue().equalsIgnoreCase("gzip")){
            	return readStream(is);
            }
            
            return readStream(is);
			
		}catch (OutOfMemoryError  outOfMemoryError) {
			System.gc();
			HotLog.logError(outOfMemoryError);
			
		}catch(ClientProtocolException clientProtocolException){
			HotLog.logError(clientProtocolException);
			
		}catch(IOException ioException){
			HotLog.logError(ioException);
			
		}finally{
			if(is != null){
				try{
					is.close();
				}catch(IOException ioException){
					HotLog.logError(ioException);
				}
			}
			
			httpClient.getConnectionManager().shutdown();
		}

        return null;
	}
	
	
	/**
	 * True only when the device has a mobile network and it is connected; a null result from
	 * getNetworkInfo gives false, and so does any exception, such as one from a null context,
	 * after it is logged.
	 */
	public boolean isMobileConnected(Context context){
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(mobileInfo != null && mobileInfo.isConnected()) {
                isConnected = true;
            }
        } catch (Exception exception) {
        	HotLog.logError(exception);
        }
        return isConnected;
    }

	/**
	 * Same test as isMobileConnected but for the Wi-Fi network type; createHttpClient relies on it
	 * for its proxy decision.
	 */
	public boolean isWifiConnected(Context context){
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifiInfo != null && wifiInfo.isConnected()) {
                isConnected = true;
            }
            
        } catch (Exception exception) {
        	HotLog.logError(exception);
        }
        return isConnected;
    }
	
	public boolean isOnline(Context context){
        // Wi-Fi is checked first, and the mobile check runs only when Wi-Fi is not connected.
        if(isWifiConnected(context) || isMobileConnected(context)) {
            return true;
        }else{
        	return false;
        }
    }
	
	/**
	 * Returns the entity of a 200 response without reading it, or null on the same failures as
	 * fetchText or when the response has no body. Unlike the text methods, it does not shut down
	 * the client, so the caller can still read the entity's content.
	 */
	public HttpEntity fetchEntity(Context context, String url){
        URI uri = null;
		try{
			uri = new URL(url).toURI();
			
		}catch(MalformedURLException malformedURLException){
			HotLog.logError(malformedURLException);
			return null;
			
		}catch (URISyntaxException uriSyntaxException){
            HotLog.logError(uriSyntaxException);
            return null;
		}
		
		HttpClient httpClient = createHttpClient(context);
		HttpEntity entity = null;
		try{		
			HttpGet httpGet = new HttpGet(uri);
			httpGet.setHeader("Accept", "application/json");
			
			HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
		        throw new IOException("statusCode=" + statusCode);
		    }
    		
            entity = response.getEntity();	
            return entity;
			
		}catch (OutOfMemoryError  outOfMemoryError) {
			System.gc();
			HotLog.logError(outOfMemoryError);
			
		}catch(ClientProtocolException clientProtocolException){
			HotLog.logError(clientProtocolException);
			
		}catch(IOException ioException){
			HotLog.logError(ioException);
			
		}

        return null;
	}
	
	/**
	 * Returns the response whatever its status, since no status check is made here, so callers
	 * must inspect the status line themselves; null means only that the URL was bad or the request
	 * itself failed.
	 */
	public HttpResponse fetchResponse(Context context, String url){
        URI uri = null;
		try{
			uri = new URL(url).toURI();
			
		}catch(MalformedURLException malformedURLException){
			HotLog.logError(malformedURLException);
			return null;
			
		}catch (URISyntaxException uriSyntaxException){
            HotLog.logError(uriSyntaxException);
            return null;
		}
		
		HttpResponse response = null;
		
		HttpClient httpClient = createHttpClient(context);
		try{		
			HttpGet httpGet = new HttpGet(uri);
			httpGet.setHeader("Accept", "application/json");
			
			response = httpClient.execute(httpGet);
            return response;
			
		}catch (OutOfMemoryError  outOfMemoryError) {
			System.gc();
			HotLog.logError(outOfMemoryError);
			
		}catch(ClientProtocolException clientProtocolException){
			HotLog.logError(clientProtocolException);
			
		}catch(IOException ioException){
			HotLog.logError(ioException);
			
		}

        return null;
	}
	
	/**
	 * Downloads the body into a byte array and returns null unless the status is 200, the server
	 * declared a positive Content-Length and exactly that many bytes arrived.
	 */
	public byte[] fetchBytes(Context context, String url){

        URI uri = null;
		try{
			uri = new URL(url).toURI();
			
		}catch(MalformedURLException malformedURLException){
			HotLog.logError(malformedURLException);
			return null;
			
		}catch (URISyntaxException uriSyntaxException){
            HotLog.logError(uriSyntaxException);
            return null;
		}
		
		HttpClient httpClient = createHttpClient(context);
		InputStream is = null;
		ByteArrayOutputStream os = null;
		
		try{		
			HttpGet httpGet = new HttpGet(uri);
			httpGet.setHeader("Accept", "application/json");
			
			HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
		        throw new IOException("statusCode=" + statusCode);
		    }
     
            HttpEntity entity = response.getEntity();
            long contentLength = entity.getContentLength();
            long actualLength = 0;
            
            is = entity.getContent();
            // getContentLength is negative when the length is unknown, so such bodies and
            // zero-length bodies return null before any bytes are read.
            if (is == null || contentLength <= 0) {
                return null;
            }
            
            os = new ByteArrayOutputStream();
            // Reads in 8 KB chunks while counting bytes; if each read fills the buffer, a declared
            // length of 20000 takes three reads of 8192, 8192 and 3616 bytes.
            byte[] buffer = new byte[8192];
            int numBytesRead;
            while ((numBytesRead = is.read(buffer)) != -1) {
                actualLength += numBytesRead;
                os.write(buffer, 0, numBytesRead);
            }
            os.flush();
            
            /* Only hand out the bytes when the whole body arrived */
            if (actualLength == contentLength) {
                return os.toByteArray();
            }else {
                // A stream that ends early, say after 16384 of 20000 declared bytes, lands here,
                // and the partial data is discarded.
                return null;
            }
			
		}catch (OutOfMemoryError  outOfMemoryError) {
			System.gc();
			HotLog.logError(outOfMemoryError);
			
		}catch(ClientProtocolException clientProtocolException){
			HotLog.logError(clientProtocolException);
			
		}catch(IOException ioException){
			HotLog.logError(ioException);
			
		}finally{
			if(is != null){
				try{
					is.close();
				}catch(IOException ioException){
					HotLog.logError(ioException);
				}
			}
			if(os != null){
				try{
					os.close();
				}catch(IOException ioException){
					HotLog.logError(ioException);
				}
			}
			
			httpClient.getConnectionManager().shutdown();
		}

        return null;
	}
	
	
}
