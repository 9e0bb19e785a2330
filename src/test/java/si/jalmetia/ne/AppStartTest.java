package si.jalmetia.ne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsHomeActivityWithItsButtons() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("si.jalmetia.ne");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		assertEquals(HomeActivity.class.getName(), found.get(0).activityInfo.name);

		HomeActivity home = AppTestSupport.launch().get();
		assertTrue(home.findViewById(R.id.home_btn_feature1).isShown());
		assertTrue(home.findViewById(R.id.home_btn_feature2).isShown());
	}
}
