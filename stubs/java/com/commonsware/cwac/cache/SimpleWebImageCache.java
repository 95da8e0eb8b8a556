// Stands in for CWAC's SimpleWebImageCache: images by URL, from memory, the disk folder, or downloaded there in the background; each ready image is announced on the bus.
package com.commonsware.cwac.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.commonsware.cwac.bus.AbstractBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleWebImageCache extends CacheBase<String, Drawable> {

    private static final String TAG = "SimpleWebImageCache";

    private final ExecutorService loader = Executors.newFixedThreadPool(2);
    private AbstractBus bus;

    public SimpleWebImageCache(File cacheRoot, DiskCachePolicy policy, int maxSize) {
        super(cacheRoot, policy, maxSize);
    }

    public void setBus(AbstractBus bus) {
        this.bus = bus;
    }

    public AbstractBus getBus() {
        return bus;
    }

    /** Sends message on the bus once the image of url is in memory: at once if it is, else after loading it. */
    public void notify(final String url, final Object message) {
        if (get(url) != null) {
            send(message);
            return;
        }
        loader.execute(new Runnable() {
            public void run() {
                try {
                    if (load(url)) {
                        send(message);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Exception loading image " + url, e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void send(Object message) {
        if (bus != null) {
            bus.send(message);
        }
    }

    private boolean load(String url) throws IOException {
        File file = new File(getCacheRoot(), name(url));
        if (getFreshFile(file) == null) {
            download(url, file);
        }
        InputStream in = new FileInputStream(file);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            file.delete();
            return false;
        }
        put(url, new BitmapDrawable(bitmap));
        return true;
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        File part = new File(file.getPath() + ".part");
        try {
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot store " + file);
            }
        } finally {
            connection.disconnect();
            part.delete();
        }
    }

    /** The file name of a URL: its MD5 in hex. */
    private static String name(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
