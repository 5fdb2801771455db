// The start: launches the app in its stand-in host (host.Device) against the backend's stand-in.
package host;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * The start: runs the app in its host as a user starts it from the launcher. Starts the
 * backend's stand-in on loopback, launches the manifest's launcher activity, follows each
 * activity the app starts (paging on through a pager screen as a user swipes), prints each
 * activity reached and each service the app starts, and writes a PNG of each screen to target/screens/.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	private static final int MAX_SCREENS = 8;

	@Test
	public void start() throws Exception {
		Device.startServer();
		Device.setLocation(31.2304, 121.4737);
		File screens = new File(System.getProperty("screens.dir", "target/screens"));

		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(Device.app().getPackageName());
		ResolveInfo launcher = Device.app().getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

		int servicesShown = 0;
		for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
			Activity activity = Device.launch(intent);
			String name = activity.getClass().getSimpleName();
			File png = Device.screenshot(activity, screens, n + "-" + name);
			System.out.println("activity " + n + ": " + name + " (" + png.getPath() + ")");
			intent = Device.nextStartedActivity(3000);
			ViewPager pager = findPager(activity.getWindow().getDecorView());
			// a pager that leads nowhere (the home's banner) is given up after a few swipes
			for (int swipes = 0; intent == null && pager != null && !activity.isFinishing() && swipes < 5; swipes++) {
				swipeOn(pager);
				intent = Device.nextStartedActivity(1000);
			}
			for (List<String> services = Device.startedServices(); servicesShown < services.size(); servicesShown++) {
				System.out.println("service: " + services.get(servicesShown));
			}
		}
	}

	/** One swipe towards the next page; on the last page a short drag that finds no page beyond. */
	private static void swipeOn(ViewPager pager) {
		if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else {
			pager.beginFakeDrag();
			pager.fakeDragBy(-pager.getWidth() / 4f);
			pager.endFakeDrag();
		}
	}

	private static ViewPager findPager(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ViewPager pager = findPager(group.getChildAt(i));
				if (pager != null) {
					return pager;
				}
			}
		}
		return null;
	}
}
