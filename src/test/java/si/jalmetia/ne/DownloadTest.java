package si.jalmetia.ne;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import si.jalmetia.ne.tasks.DownloadTask;
import si.jalmetia.ne.tasks.DownloadTaskWithProgressBar;
import si.jalmetia.ne.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final byte[] served = new byte[5000];
	private boolean chunked;
	private int status = 200;
	private HttpServer server;
	private HomeActivity home;

	@Before
	public void startServer() throws Exception {
		// Seed 7 gives the same body on every run.
		new Random(7).nextBytes(served);
		// Port 0 lets the system choose a free port, which getAddress reports back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/Productfiles/nutrition_explorer.db", exchange -> {
			// A length of 0 makes the server send the body chunked, with no Content-Length header.
			exchange.sendResponseHeaders(status, chunked ? 0 : served.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(served);
			}
		});
		server.start();
		// Set before startAccepted, so every task started in the test targets this server.
		Constants.URL_BMT = "http://127.0.0.1:" + server.getAddress().getPort() + "/Productfiles/";
		home = AppTestSupport.startAccepted();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * The downloaded database under the given folder of external storage.
	 */
	private static File saved(String folder) {
		return new File(Environment.getExternalStorageDirectory(), folder + "/nutrition_explorer.db");
	}

	@Test
	public void downloadTaskSavesTheServedDatabase() throws Exception {
		new DownloadTask(home).execute();
		AppTestSupport.finishTasks();

		assertArrayEquals(served, Files.readAllBytes(saved("Database/Ne").toPath()));
	}

	@Test
	public void downloadTaskWithProgressBarSavesTheServedDatabase() throws Exception {
		new DownloadTaskWithProgressBar(home).execute();
		AppTestSupport.finishTasks();

		assertArrayEquals(served, Files.readAllBytes(saved("testDownload/Ne").toPath()));
		assertEquals(saved("testDownload/Ne").getPath(), DownloadTaskWithProgressBar.getSdCardFileName(Environment.getExternalStorageDirectory()));
	}

	@Test
	public void downloadsOfUnannouncedLengthAreRemoved() throws Exception {
		// Both tasks must reject a body whose length isn't announced and leave no file behind.
		chunked = true;
		new DownloadTask(home).execute();
		new DownloadTaskWithProgressBar(home).execute();
		AppTestSupport.finishTasks();

		assertFalse(saved("Database/Ne").exists());
		assertFalse(saved("testDownload/Ne").exists());
	}

	@Test
	public void failedDownloadsKeepTheExistingDatabase() throws Exception {
		// copied is the database placed by startAccepted. older is written where
		// DownloadTaskWithProgressBar saves.
		byte[] copied = Files.readAllBytes(saved("Database/Ne").toPath());
		byte[] older = { 1, 2, 3 };
		saved("testDownload/Ne").getParentFile().mkdirs();
		Files.write(saved("testDownload/Ne").toPath(), older);

		// The first round gets 404, and after server.stop the second round cannot connect; neither
		// may change the existing files.
		status = HttpURLConnection.HTTP_NOT_FOUND;
		new DownloadTask(home).execute();
		new DownloadTaskWithProgressBar(home).execute();
		AppTestSupport.finishTasks();
		server.stop(0);
		new DownloadTask(home).execute();
		new DownloadTaskWithProgressBar(home).execute();
		AppTestSupport.finishTasks();

		assertArrayEquals(copied, Files.readAllBytes(saved("Database/Ne").toPath()));
		assertArrayEquals(older, Files.readAllBytes(saved("testDownload/Ne").toPath()));
	}

	@Test
	public void testDownloadProcessWritesWhatTheServerSends() throws Exception {
		File file = folder.newFile("nutrition_explorer.db");
		HttpURLConnection connection = (HttpURLConnection) new URL(Constants.URL_BMT + TestDownload.FILENAME).openConnection();

		// process gets the target file and an open connection directly, without a task.
		new TestDownload().process(file, connection);

		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
	}
}
