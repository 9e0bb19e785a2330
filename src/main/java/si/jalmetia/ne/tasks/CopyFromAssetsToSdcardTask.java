/*
 * Unzips a database bundled in the app's assets to a fixed folder on external storage in the
 * background, showing a percent progress bar. The constructor builds the wake lock and dialog.
 * onPreExecute, on the UI thread, freezes orientation, takes the lock and shows the dialog.
 * doInBackground runs unpackZip. onPostExecute undoes all three through clean, then either deletes
 * the copy or stores the database version in default shared preferences. lenghtOfFile, set during
 * the copy and read afterwards, carries the expected size between those steps. The static helpers
 * let a caller compare the zipped entry size with the file already on the card.
 */
package si.jalmetia.ne.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import si.jalmetia.ne.HomeActivity;

public class CopyFromAssetsToSdcardTask  extends AsyncTask<String, Integer, Boolean>  {

	private static String TAG = "CopyFromAssetsToSdcardTask";
	private static String ZIP_NAME = "nutrition_explorer.zip";
	public static String FILENAME = "nutrition_explorer.db";
	/**
	 * Appended to the external storage root; together with FILENAME it locates the copied
	 * database.
	 */
	public static String databasePathOnSdCard = "/Database/Ne";
	
	protected Activity _context;
	protected WakeLock _wakeLock;
	protected int _requestedOrientation;
	private ProgressDialog _progressDialog;	
	private int lenghtOfFile;
	
	public CopyFromAssetsToSdcardTask(Activity a) {
		_context = a;
		PowerManager pm = (PowerManager) _context
		.getSystemService(Context.POWER_SERVICE);
		// We want to prevent the device from going to sleep while we are
		// copying the database
		_wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);	
		
		// Initialize a new ProgressDialog that we will use to let the user know
		// that we are copying the file		
		_progressDialog = new ProgressDialog(a);
		_progressDialog.setMessage("Copying data to the SD card. Please wait...");
		_progressDialog.setIndeterminate(false);
		_progressDialog.setMax(100);
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);		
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
		// during the copy
		_requestedOrientation = _context.getRequestedOrientation();
		_context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// Acquire the WakeLock so our copy is not interrupted by the device
		// going into sleep mode
		_wakeLock.acquire();

		// Finally show the progress dialog
		_progressDialog.show();
    }	
	
	@Override
	protected Boolean doInBackground(String... sUrl) {
        // Any exception, checked or not, becomes false, so onPostExecute deletes whatever was
        // written.
        try {
        	return unpackZip();
        } catch (Exception ignore) {
        }
        return false;
	}	
	
	private boolean unpackZip() throws IOException {

		File sdCard = Environment.getExternalStorageDirectory(); 
		File dir = new File(sdCard.getAbsolutePath() + databasePathOnSdCard);
		
        if (!dir.exists()) {
        	dir.mkdirs();		// Multiple directories
        }
        // Created empty ahead of time; the FileOutputStream below would create it anyway and
        // truncates it.
        File file = new File(dir, FILENAME);
        if (!file.exists()) {
        	file.createNewFile();
        } 
		
        InputStream is;
		try {
			is = _context.getAssets().open(ZIP_NAME);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));          

            ZipEntry ze;
            
            // Each entry opens a new stream on the same target file, truncating it, so with
            // several entries only the last one's bytes remain.
            while ((ze = zis.getNextEntry()) != null) 
            {
            	byte[] buffer = new byte[1024];
            	// ZipEntry.getSize is -1 when the entry does not record its size; the value is
            	// compared later with the written file's length.
            	this.lenghtOfFile = (int) ze.getSize();
            	FileOutputStream fout = new FileOutputStream(file);
                int count;
                long total = 0;
                
               	while ((count= zis.read(buffer)) != -1) 
                {
            		total += count;
                    fout.write(buffer, 0, count);
                    // Percent of the uncompressed size so far, e.g. 512000 of 2048000 bytes gives
                    // 25; total is a long, so total * 100 does not overflow int.
                    this.publishProgress((int) (total * 100 / this.lenghtOfFile));
                }
                fout.close();
                zis.closeEntry();
            }

            zis.close();
            
            // Reached only after every entry has been read to its end.
            return true;
            
        } catch (IOException e) {
		}
		
        // An IOException from opening or reading the asset ends here as false, and onPostExecute
        // then removes any partial copy.
        return false;
	}
	
    // Called when the copy is done.
	@Override
    protected void onPostExecute(Boolean result) {    	
		clean();
		
		File sdCard = Environment.getExternalStorageDirectory(); 
        File dir = new File(sdCard.getAbsolutePath() + CopyFromAssetsToSdcardTask.databasePathOnSdCard);
        File file = new File (dir, CopyFromAssetsToSdcardTask.FILENAME);
        
        // && binds before ||, so the file is deleted when the copy failed, or when it succeeded
        // but the size on disk differs, e.g. 2048000 expected and 1024000 written.
        if(!result || file.exists() && this.lenghtOfFile != file.length()) {
        	file.delete();
        } else {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);		
			Editor editor = preferences.edit();
			// Written only after a successful copy whose length matched, so this preference marks
			// a complete database.
			editor.putInt(HomeActivity.KEY_DATABASE_VERSION_PREFERENCE, HomeActivity.DATABASE_VERSION);  // save newest version number
			editor.commit();
        }
    }	
	
	@Override
	public void onProgressUpdate(Integer... args) {
		// Runs on the UI thread with the percent values published from the copy loop.
		_progressDialog.setProgress(args[0]);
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

		// Change the screen orientation back to what it was before the copy
		_context.setRequestedOrientation(_requestedOrientation);
	}	
	
	public long getLenghtOfFile() {
		return lenghtOfFile;
	}

	/**
	 * Walks the whole archive and returns the size of its last entry, or 0 if the asset cannot be
	 * read.
	 */
	public static int getZippedFileLength(Activity activity) {
		int lenghtOfFile = 0;
		try {				     
	        InputStream is = activity.getAssets().open(ZIP_NAME);            
	        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
	
	        ZipEntry ze;            
	        while ((ze = zis.getNextEntry()) != null)    {
	        	lenghtOfFile = (int) ze.getSize();            	
	            zis.closeEntry();
	        }
			zis.close();
		} catch (IOException e) {
			lenghtOfFile = 0;
		}				
		return lenghtOfFile;
	}

	public static boolean sdCardFileExists() {
		File sdCard = Environment.getExternalStorageDirectory(); 
		File dir = new File(sdCard.getAbsolutePath() + databasePathOnSdCard);		
        File file = new File(dir, FILENAME);
        return file.exists();		
	}
	
	/**
	 * Cast to int to match getZippedFileLength; 0 when no file exists.
	 */
	public static int getSdCardFileLength() {
		File sdCard = Environment.getExternalStorageDirectory(); 
		File dir = new File(sdCard.getAbsolutePath() + databasePathOnSdCard);
        File file = new File(dir, FILENAME);
        if(file.exists()) {
        	 return (int) file.length();
        }else {
        	return 0;
        }        
	}
	
	/**
	 * True when the card copy has the zipped entry's size; 0 on both sides, e.g. no asset and no
	 * file, also gives true.
	 */
	public static boolean isFileLengthValid(HomeActivity homeActivity) {
		return CopyFromAssetsToSdcardTask.getZippedFileLength(homeActivity) == CopyFromAssetsToSdcardTask.getSdCardFileLength();
	}
}
