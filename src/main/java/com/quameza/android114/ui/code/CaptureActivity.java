/*
 * Runs a camera preview that decodes QR codes and sends the user to the screen that matches the
 * scanned content. onResume opens the camera, either at once when the preview surface already
 * exists or later from surfaceCreated; initCamera then creates the DecodeHandler that drives
 * decoding and later calls handleDecode. A marked code carries a Base64-encoded JSON payload whose
 * "service" field picks the target activity, and a plain web address is opened directly. onPause
 * stops the handler and closes the camera driver, so every resume rebuilds both.
 */
package com.quameza.android114.ui.code;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.InactivityTimer;
import com.google.zxing.client.android.camera.CameraManager;
import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.Base64Codec;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.code.decode.DecodeHandler;
import com.quameza.android114.ui.code.view.ViewfinderView;
import com.quameza.android114.ui.mall.MallProductDetail;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans QR codes with the camera and opens the screen that matches the
 * scanned content.
 */
public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback {

    /**
     * Exists only between a successful openDriver in initCamera and the next onPause; getHandler
     * exposes it, and restart messages are sent to it after a rejected scan.
     */
    private DecodeHandler captureHandler;
    /**
     * Created once in onCreate, told of activity on each decode, and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    
    /*ViewfinderView view*/
	private ViewfinderView viewfinderView;
	/*surface has created*/
	private boolean hasSurface;
	/*prepared parameters for decoding,can be null*/
	private Vector decodeFormats;
	/*prepared parameters for decoding,can be null*/
	private String characterSet;
	/*shows the scanning hint*/
	private TextView resultTextView;
	/**
	 * Whether the BEEP sound is played when the bar code has been scanned.
	 * */
    private boolean playBeep;
    /**Whether the phone vibrates when the bar code has been scanned*/
    private boolean vibrate;
    /**
     * Stays null when the ringer is not in normal mode or the beep resource failed to load, so
     * every use checks for null first.
     */
    private MediaPlayer mediaPlayer;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.capture);
        // Must run before the CameraManager.get calls in onResume and onPause.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        resultTextView = (TextView) findViewById(R.id.txtResult);
        resultTextView.setText("请将二维码置于扫描框内，软件将自动识别。");
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface kept from an earlier resume will not fire surfaceCreated again, so the camera
        // is opened directly in that case.
        if (hasSurface) {
            // The surface still exists, so surfaceCreated() won't be called; init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Reset on every resume; both are passed as null to a new DecodeHandler.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off, and initBeepSound then creates no
        // player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped before the driver closes, so no decode step runs against a closed
        // camera.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * Handler scan result
     * 
     * @param result the decoded result
     * @param barcode the scanned image
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Resets the inactivity timeout on every scan.
        inactivityTimer.onActivity();
        viewfinderView.drawResultBitmap(barcode);
        playBeepSoundAndVibrate();
        
        String text = result.getText();
        // Only a marker with at least one character before it takes the payload branch; any other
        // text falls to the URL check.
        int index = text.indexOf("bj114_lifeassistant_qrcode");
        if(index>0){//含有标识
	        // Skips the marker plus one separator character: with the 26-character marker found at
	        // index 10, start is 10 + 26 + 1 = 37.
	        int start = index+"bj114_lifeassistant_qrcode".length()+1;
	        text= text.substring(start, text.length()).trim();
	        byte[] decode = Base64Codec.decode(text.getBytes());
	        // An undecodable payload gives an empty object, so service is empty and the scan is
	        // rejected below.
	        JSONObject data = AppUtil.parseJsonObjectOrEmpty(new String(decode));
	        String service = AppUtil.optString(data, "service");
	        Intent intent = new Intent();
	        if(service.equals("QrcodeComment")){
	        	intent.setClass(this, CodeCommentActivity.class);
	        }else if(service.equals("QrcodeVote")){
	        	intent.setClass(this, CodeVoteActivity.class);
	        }else if(service.equals("QrcodeRichtext")){
	        	intent.setClass(this,CodeRichtextActivity.class);
	        	
	        }else if(service.equals("QrcodeInvestgation")){
	        	intent.setClass(this, CodeInvestgationActivity.class);
	        }else if(service.equals("QrcodeCommodity")){
	        	// Product scans pass on only the product id, renamed from productId to id, in a
	        	// new object.
	        	intent.setClass(this, MallProductDetail.class);
	        	JSONObject jso = new JSONObject();
				try {
					
					jso.put("id",AppUtil.optString(data,"productId"));
					
				} catch (JSONException e) {
					// If the put fails, the empty object is still passed on as the data.
					AppUtil.logError("CaptureActivity"+e.toString());
				}
	        	
	        	data = jso;
	        }
	        // No service matched, so the intent has no target: the preview is restarted for
	        // another scan and a toast is shown.
	        if (intent.getComponent() == null) {
	        	Message obtain = Message.obtain(captureHandler, R.id.restart_preview);
	        	obtain.sendToTarget();
	        	UiUtil.showToast(this, "该二维码不是114有效二维码,暂无法识别!", 1000);
	        	return;
	        }
	        // Every target screen reads this JSON string from the "data" extra.
	        intent.putExtra("data", data.toString());
	        startActivity(intent);
        }else{
        	// Unmarked text that is a web address is opened; anything else restarts the preview
        	// with the same toast.
        	if(UiUtil.isHttpUrl(text)){//如果是网址类型的二维码
        		UiUtil.openUrl(text,this,true);
        	}else{//不是114的二维码
        		Message obtain = Message.obtain(captureHandler, R.id.restart_preview);
        		obtain.sendToTarget();
        		UiUtil.showToast(this, "该二维码不是114有效二维码,暂无法识别!", 1000);
        	}
        }
    }

    /**
     * @return the viewfinder view
     */
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

    /**
     * @return the handler
     */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		// Removes the frozen result image that handleDecode drew, so the live viewfinder shows
		// again.
		viewfinderView.clearResultBitmap();
	}

	/**初始化摄像头*/
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Any failure to open the camera returns early without a decode handler, so nothing is
        // scanned.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Prevents a second handler when the camera is reopened while one still exists.
        if (captureHandler == null) {
            captureHandler = new DecodeHandler(this, decodeFormats,characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only on the first callback after the surface appears.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume register the callback again instead of opening the camera at
        // once.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds so the next start replays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    //===================================================================
    /**Play the Beep-Sound, if the user switch on;<br>
     * Play the Vibrate, if the user switch on*/
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds.
			vibrator.vibrate(200);
		}
	}

	private void initBeepSound() {
		// onResume calls this every time, so the player is built only once and only while the beep
		// is enabled.
		if (playBeep && mediaPlayer == null) {
			// The beep is played on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor can be closed once the data source has been set.
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On a load failure the player is dropped, so later scans vibrate without a beep.
				mediaPlayer.release();
				try {
					file.close();
				} catch (IOException ignored) {
				}
				mediaPlayer = null;
			}
		}
	}

}
