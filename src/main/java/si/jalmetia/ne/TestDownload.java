/*
 * Downloads one file over HTTP into a local folder, then deletes it if its size differs from the
 * length the server reported. main prepares the directory and file, configures a GET connection
 * with timeouts and connects, then passes both to process. process stores the reported content
 * length in lenghtOfFile and streams the response body into the file. main then compares that
 * stored length with the file's length, so process must run before getLenghtOfFile is read.
 */
package si.jalmetia.ne;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class TestDownload {

    protected static final int SECOND_IN_MILLIS = 1000;
    public static final int DOWNLOADING = 0;
    public static final int COMPLETE = 1;
    public static String FILENAME = "nutrition_explorer.db";
    private static final int MAX_BUFFER_SIZE = 1024;
    public static String databasePathOnSdCard = "/testDownload/Ne";
    private double _downloaded;
    /**
     * main passes this to setReadTimeout, while TIMEOUT_SOCKET goes to setConnectTimeout.
     */
    public final int TIMEOUT_CONNECTION = 30000; // milliseconds aka 30 sec.
    public final int TIMEOUT_SOCKET = 30000;
    private int _status = DOWNLOADING;
    /**
     * Holds the connection's content length, which is -1 when the server sends no length; a file's
     * length is never negative, so main then always deletes the file.
     */
    private int lenghtOfFile;
    public static void main(String args[]) {
            TestDownload test = new TestDownload();
        // The local file where the download is stored.
        File path = new File ("C:/aa");
        if(!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, FILENAME);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String fileURL = "http://www.downloads.example/Productfiles/" + FILENAME;
        HttpURLConnection c = null;
        URL u = null;
        try {
            u = new URL(fileURL);
        } catch (MalformedURLException e) {
        }

        try {
            c = (HttpURLConnection)u.openConnection();
        } catch (IOException e) {
        }

        try {
            c.setRequestMethod("GET");
        } catch (ProtocolException e) {
        }
        c.setReadTimeout(test.TIMEOUT_CONNECTION);
        c.setConnectTimeout(test.TIMEOUT_SOCKET);
        c.setDoOutput(true);

        try {
            c.connect();
        } catch (IOException e1) {
        }

        try {
            test.process(file,  c);
        } catch (IOException e) {
            e.printStackTrace();
        }

        path = new File ("C:/aa");
        file = new File(path, FILENAME);
        if (file.exists()) {
            // Remove an incomplete download
            if(test.getLenghtOfFile() != file.length()) {
                // For example, a reported length of 2048 with only 1024 bytes written gives a
                // mismatch and the file is removed.
                file.delete();
            }
        }
    }
    
    public void process(File file, HttpURLConnection c) throws IOException {
        // getContentLength returns an int and gives -1 for a body too large to fit in one.
        lenghtOfFile = c.getContentLength();
        // This is where the file is actually created.

        FileOutputStream out = new FileOutputStream(file);
        // Beginning the actual download.
        try {
            // The output stream opened above truncates any earlier content; the nested finally
            // blocks close the input before the output, even when a read or write throws.
            InputStream in = c.getInputStream();
            try {
                byte[] buffer = new byte[MAX_BUFFER_SIZE];
                long total = 0;
                int count;
                // A read may return fewer than MAX_BUFFER_SIZE bytes, so only count bytes are written; -1
                // marks end of stream.
                while ((count = in.read(buffer)) != -1) {
                    total += count;
                    out.write(buffer, 0, count);
                    }
            } finally {
                in.close();
                }
        } finally {
            out.close();
            }
    }
    /**
     * @return the lenghtOfFile
     */
    private long getLenghtOfFile() {
        return lenghtOfFile;
    }
}
