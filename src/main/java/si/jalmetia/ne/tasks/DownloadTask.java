/*
 * Downloads the database from Constants.URL_BMT plus FILENAME into a fixed folder on external
 * storage in the background, with a spinner dialog. onPreExecute freezes orientation, takes a wake
 * lock and shows the dialog. doInBackground calls downloadFile, which prepares the folder and file
 * and opens an HttpURLConnection only to check the status and read the announced length. process
 * then fetches the body again through Apache HttpClient and writes it to the file. onPostExecute
 * releases everything through clean and deletes the file when its size disagrees with the
 * announced length. All failures are swallowed, so a caller learns the outcome only from the file
 * on the card.
 */
package si.jalmetia.ne.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import si.jalmetia.ne.utils.Constants;

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

	public static final int DOWNLOADING = 0;
	public static final int COMPLETE = 1;
	protected static final int SECOND_IN_MILLIS = 1000;
	private static final int MAX_BUFFER_SIZE = 1024;
	
	private static String TAG = "DownloadTask";
	public static String FILENAME = "nutrition_explorer.db";
	public static String databasePathOnSdCard = "/Database/Ne";
	
    /**
     * 30 seconds each, in milliseconds, applied to the connection in downloadFile.
     */
    public final int TIMEOUT_CONNECTION = 30000;
    public final int TIMEOUT_SOCKET = 30000;

	protected Activity _context;
	protected WakeLock _wakeLock;
	protected int _requestedOrientation;
	private int _status = DOWNLOADING;
	private ProgressDialog _progressDialog;	
	private double _downloaded;
	private int lenghtOfFile;
	
	public DownloadTask(Activity a) {
		_context = a;
		PowerManager pm = (PowerManager) _context
				.getSystemService(Context.POWER_SERVICE);
		// We want to prevent the device from going to sleep while we are
		// downloading the database
		_wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);		
				
		// Initialize a new ProgressDialog that we will use to let the user know
		// that we are downloading the file		
		_progressDialog = new ProgressDialog(a);
		_progressDialog.setMessage("Downloading the database. Please wait...");
		_progressDialog.setIndeterminate(false);
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		_downloaded = 0;
		_status = DOWNLOADING;
	}
	
    /**
     * Joins this class's folder with DownloadTaskWithProgressBar's file name, whose value equals
     * FILENAME here.
     */
    public static String getSdCardFileName(File sdCard) {
    	return sdCard.getAbsolutePath() + databasePathOnSdCard + "/" + DownloadTaskWithProgressBar.FILENAME;
    }
	
	@Override
    protected void onPreExecute() {
		// Preferably we want to prevent the user from changing orientation
		// during the download
		_requestedOrientation = _context.getRequestedOrientation();
		_context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// Acquire the WakeLock so our download is not interrupted by the device
		// going into sleep mode
		_wakeLock.acquire();

		// Finally show the progress dialog
		_progressDialog.show();
    }	

	@Override
	protected Boolean doInBackground(String... sUrl) {
        try {        	
        	downloadFile(Constants.URL_BMT + FILENAME);
        } catch (Exception e) {
        }
        // Always null; onPostExecute ignores the result and judges the outcome from the file
        // alone.
        return null;
	}	
	
	public void downloadFile(String fileURL) {
		 
	    try {

			File sdCard = Environment.getExternalStorageDirectory(); 
	        File dir = new File(sdCard.getAbsolutePath() + databasePathOnSdCard);
	        if(!dir.exists()) {
	        	dir.mkdirs();		// Multiple dir
	        }

	        File file = new File (dir, FILENAME);
	        // Created empty ahead of time; the FileOutputStream in process truncates it anyway.
	        if(!file.exists()) {
	        	file.createNewFile();
	        }	       	        	        
	        
	        URL u = new URL(fileURL);	        
	        HttpURLConnection c = (HttpURLConnection) u.openConnection();
	        c.setRequestMethod("GET");
	        c.setReadTimeout(TIMEOUT_CONNECTION);
	        c.setConnectTimeout(TIMEOUT_SOCKET);
	        c.setDoOutput(false);
	        c.connect();	        
	        
			// Any exception, such as no network or a timeout, is dropped here and lenghtOfFile
			// keeps its earlier value, 0 on a first run.
			process(file, c, fileURL);
			
	    } catch (Exception ignore) {
	    }
	}
	
	private void process(File file, HttpURLConnection c, String fileURL) throws IOException {
		// On a non-200 status nothing is written and lenghtOfFile stays 0, so onPostExecute leaves
		// the existing file alone.
		if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return;
		}
		// getContentLength is -1 when no length is announced, and -1 matches no file length, so
		// onPostExecute then deletes the file.
		this.lenghtOfFile = c.getContentLength();
		// The body is requested a second time through HttpClient; the first connection supplied
		// only the status and length.
		HttpGet get = new HttpGet(fileURL);
    	HttpClient client = new DefaultHttpClient();
        HttpResponse clientResponse = client.execute(get);   	        
        HttpEntity httpEntity = clientResponse.getEntity(); 
        
    	FileOutputStream out = new FileOutputStream(file);
    	// The whole entity is streamed into the file with no progress updates, matching the
    	// spinner style set in the constructor.
    	httpEntity.writeTo(out);
    	out.close();
	}	
	
    // Called when the download is done.
	@Override
    protected void onPostExecute(Boolean result) {    	
		clean();		
		
		File sdCard = Environment.getExternalStorageDirectory(); 
        File dir = new File(sdCard.getAbsolutePath() + DownloadTask.databasePathOnSdCard);
        File file = new File (dir, DownloadTask.FILENAME);
        
        // A length of 0 means that nothing was downloaded, so the file on the card was not touched.
        if(file.exists() && this.lenghtOfFile != 0 && this.lenghtOfFile != file.length()) {
        	// E.g. 2048000 bytes announced but 1500000 on disk means an incomplete download, so
        	// the file is removed.
        	file.delete();
        }
    }	
	
	/**
	 * Each step checks its state first, so a dialog already closed or a lock not held is skipped.
	 */
	protected void clean() {
		if (_progressDialog != null && _progressDialog.isShowing()) {
			_progressDialog.dismiss();
		}

		if (_wakeLock.isHeld()) {
			_wakeLock.release();
		}

		// Change the screen orientation back to what it was before the download
		_context.setRequestedOrientation(_requestedOrientation);
	}
}
