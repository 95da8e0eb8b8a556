/*
 * Loads a bitmap for a URL in the background, preferring an on-SD-card cache file named by the MD5
 * hex of the URL and otherwise downloading it. A downloaded image is decoded as RGB_565, then
 * re-encoded as PNG into that cache file when the card is mounted. loadAndCache stores a soft
 * reference in the application's image cache under the same MD5 key and sends the handler a
 * message carrying the key. The message uses what 0 for success and 1 for failure. onPostExecute
 * then hands the bitmap, which may be null, to the onBitmapLoaded hook on the UI thread.
 */
package com.quameza.android114.common.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过网络读数据，返回Bitmap对象
 * 
 */
public class ImageLoadTask extends AsyncTask {
	
	private Context context;
	private Handler handler;
    private MyApplication application;
	
	public ImageLoadTask(Context context, MyApplication application,  Handler handler) {
		this.context = context;
		this.handler = handler;
        this.application = application;
    }
	
	private Bitmap loadBitmap(String avatarUrl) {
		Bitmap bitmap = null;
		
		try {
			File file = null;
			if (AppUtil.isSdCardMounted()) {
				File dir = new File(AppUtil.leaderDir + "/cache/images/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				
				// Hashing the URL gives each URL one stable file name, so repeated loads hit the
				// same cache entry.
				file = new File(AppUtil.leaderDir + "/cache/images/" + AppUtil.md5Hex(avatarUrl));
				if (!file.exists()) {
					// The first visit creates an empty file; because only a non-empty file counts
					// as cached, a file left empty by a failed download is fetched again next
					// time.
					file.createNewFile();
				} else if (file.length() > 0) {
					// load from cached file
					ByteArrayOutputStream outstream = new ByteArrayOutputStream(1024);
					FileInputStream inputStream = new FileInputStream(file);               
			        byte[] buffer = new byte[1024]; 			        
			        int count = 0;
			        while ((count = inputStream.read(buffer)) != -1) {
			        	outstream.write(buffer, 0, count);
			        }
			        inputStream.close();
			        // The cached file is read fully into memory and decoded with default options,
			        // unlike the network path below.
			        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(outstream.toByteArray()));
			        return bitmap;  
				}
			}
			
			// load from web
	        if (AppUtil.isNetworkConnected(context)) {
	            URL url = new URL(avatarUrl);
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	            conn.connect();
	            if (conn.getResponseCode() == 200) {
	                InputStream inputStream = conn.getInputStream();
	                  
	                BitmapFactory.Options options = new BitmapFactory.Options();    
	                // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving memory
	                // for opaque images.
	                options.inPreferredConfig = Bitmap.Config.RGB_565;    
	                options.inPurgeable = true;    
	                options.inInputShareable = true;    
	                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
	            
	                if (AppUtil.isSdCardMounted()) {
		            	// cache image
	                    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();  
	                    // PNG is lossless and ignores the quality argument; the cache holds the
	                    // re-encoded bitmap, not the server's original bytes.
	                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputstream);  
	                    OutputStream outputStream = new FileOutputStream(file);  
	                    outputStream.write(outputstream.toByteArray());  
	                    outputStream.flush();  
	                    outputStream.close();
	                    outputstream.close();       
	                }
	                
	                inputStream.close();
	            }
	        }
		} catch (Exception e) {
		    // Any exception is only logged, and the bitmap decoded so far (possibly null) is
		    // returned.
		    AppUtil.logVerbose(e.getMessage());
		}
		
		return bitmap;
	}
	
	protected Bitmap loadAndCache(String... params) {
		Bitmap bitmap = loadBitmap(params[0]);
		
		// 发送消息给UI绑定数据
		Message message = new Message();
		// Defaults to failure (1), switched to success (0) only when a bitmap was obtained.
		message.what = 1;
		if (bitmap != null) {
			message.what = 0;
            // The soft reference lets the system reclaim the bitmap under memory pressure, so
            // readers of imageCache must handle a cleared reference.
            application.imageCache.put(AppUtil.md5Hex(params[0]), new SoftReference<Bitmap>(bitmap));
		}
		// The key is sent even on failure, so the handler can tell which URL the message concerns.
		message.obj = AppUtil.md5Hex(params[0]);
		// Sent from the background thread; the handler's looper decides which thread processes it,
		// which happens before onBitmapLoaded runs.
		handler.sendMessage(message);		
		return bitmap;
	}
	
    /**
     * Empty hook for subclasses, called on the UI thread with the loaded bitmap or null.
     */
    protected void onBitmapLoaded(Bitmap bitmap) {
    }
    
	@Override
	protected Object doInBackground(Object... params) {
		// The parameters must be passed as a String[] whose first element is the image URL, or the
		// cast fails.
		Bitmap bitmap = loadAndCache((String[]) params);
		return bitmap;
	}
    
	@Override
	protected void onPostExecute(Object result) {
	    onBitmapLoaded((Bitmap) result);	    
	}
}
