/*
 * Tests the personal centre and the screens it leads to, under Robolectric against the test
 * server. The areas covered are the header and each row's target, screens reached with no
 * logged-in driver, and editing the profile with its upload on leaving. Also covered are the
 * nickname length rule, the comments list with paging and its empty state, and the settings pages,
 * tone switch and logout. Session state lives in the static Constants.driver and in SPUtils
 * preferences, and several tests set or clear these directly. setUp() runs the shared reset step
 * before each test.
 */
package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.datewheel.WheelView;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.SPUtils;

import host.Device;

/** The personal centre, personal info, my comments and the settings. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

	@Before
	public void setUp() {
		reset();
	}

	/**
	 * The centre is reached through the home screen's top-left icon, as a user would, rather than
	 * launched directly.
	 */
	private static Activity centre() {
		return fromHome(R.id.top_left_img);
	}

	@Test
	public void centreShowsTheDriverAndEachRowOpensItsScreen() {
		login("13800000001");
		Activity c = centre();
		assertEquals("张老板", text(c, R.id.driver_nickname_txt));
		assertEquals("13800000001", text(c, R.id.driver_phone_txt));
		assertEquals("上海顺通运输有限公司", text(c, R.id.driver_company_name_txt));
		assertEquals(View.VISIBLE, c.findViewById(R.id.driver_company_name_lly).getVisibility());
		assertEquals(View.VISIBLE, c.findViewById(R.id.driver_verification_img).getVisibility());
		final ImageView head = (ImageView) c.findViewById(R.id.driver_head_pic_img);
		// The head picture arrives after the screen is shown, so the test waits for a drawable
		// before trying the rows.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return head.getDrawable() != null;
			}
		});
		// opens() gives the short class name of the screen a tap started, so each row's target is
		// checked without driving that screen.
		assertEquals(".activity.PersonalInfoActivity", opens(c, R.id.driver_info_lly));
		assertEquals(".activity.DriverAuthActivity", opens(c, R.id.driver_authentication_rly));
		assertEquals(".activity.MyCarInfoActivity", opens(c, R.id.my_car_rly));
		assertEquals(".activity.MyCommentActivity", opens(c, R.id.my_evaluate_rly));
		assertEquals(".activity.OrderListLDActivity", opens(c, R.id.my_order_rly));
		assertEquals(".activity.SettingActivity", opens(c, R.id.my_setting_rly));

		// With the static driver cleared, the relaunched centre toasts on creation. The toast is
		// reset so the next check proves that the order row toasts again and starts nothing.
		Constants.driver = null;
		c = Device.launch(PersonalCenterActivity.class);
		assertEquals("用户未登录，请先登录", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertNull(opens(c, R.id.my_order_rly));
		assertEquals("用户未登录，请先登录", ShadowToast.getTextOfLatestToast());
	}

	/** Screens reached with no driver logged in ask to log in, and stay. */
	@Test
	public void screensWithoutADriverAskToLogIn() {
		// No login() precedes these launches, so each screen meets an empty session; this one also
		// hides its submit button.
		Activity car = Device.launch(MyCarInfoActivity.class);
		assertEquals("用户未登录，请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, car.findViewById(R.id.submit_txt).getVisibility());
		ShadowToast.reset();
		tap(Device.launch(PersonalNickActivity.class), R.id.top_right_txt);
		assertEquals("用户未登录，请先登录", ShadowToast.getTextOfLatestToast());
		Activity help = Device.launch(ByCarInfoActivity.class);
		// The toast is reset after this screen is created, so the check below concerns the unbind
		// tap alone. The refusal leaves the screen open.
		ShadowToast.reset();
		tap(help, R.id.unbound_lly);
		assertEquals("用户未登录，请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(help.isFinishing());
		ShadowToast.reset();
		Device.launch(OrderDetailsActivity.class);
		assertEquals("用户未登录，请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void personalInfoUploadsTheChangesAndTheCentreShowsThem() throws Exception {
		login("13800000002");
		Activity c = centre();
		assertEquals(View.GONE, c.findViewById(R.id.driver_company_name_lly).getVisibility());
		final Activity info = open(c, R.id.driver_info_lly);
		tap(info, R.id.select_head_pic);
		// The picked picture must come back with the success toast before the edits that follow.
		// Without it, the head-picture upload checked at the end would have nothing to send.
		pickPicture(info, true, 0xffff0000);
		assertEquals("获取图片成功", ShadowToast.getTextOfLatestToast());

		Activity nick = open(info, R.id.personal_nick_rly);
		assertEquals("李师傅", text(nick, R.id.nick_cet));
		type(nick, R.id.nick_cet, "老李");
		tap(nick, R.id.top_right_txt);
		back(info, nick);
		Activity address = open(info, R.id.personal_adress_rly);
		type(address, R.id.nick_cet, "上海市静安区1号");
		tap(address, R.id.top_right_txt);
		back(info, address);
		tap(info, R.id.personal_brithday_rly);
		((WheelView) popup(R.id.year)).setCurrentItem(90);
		((WheelView) popup(R.id.month)).setCurrentItem(2);
		((WheelView) popup(R.id.day)).setCurrentItem(4);
		popup(R.id.ok_txt).performClick();
		assertEquals("1990-3-5", text(info, R.id.brithday_txt));

		// Leaving by the top-left icon is what uploads the changes. The wait covers that upload
		// before the driver fields are read.
		tap(info, R.id.top_left_img);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return info.isFinishing();
			}
		});
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("老李", Constants.driver.getNickName());
		assertEquals("1990-3-5", Constants.driver.getBirthday());
		assertEquals("上海市静安区1号", Constants.driver.getAddress());
		assertTrue(Constants.driver.getLogoUrl().endsWith(".jpg"));
		// back() passes the finished info screen's result to the centre, which then shows the new
		// nickname.
		back(c, info);
		assertEquals("老李", text(c, R.id.driver_nickname_txt));
	}

	@Test
	public void nickLengthRuleAndLeavingUnchangedUploadsNothing() throws Exception {
		login("13800000002");
		Driver before = Constants.driver;
		Activity info = Device.launch(PersonalInfoActivity.class);
		tap(info, R.id.select_head_pic);
		popup(R.id.get_image_gallery_btn).performClick();
		// The gallery request is answered with RESULT_CANCELED and no data, which the screen
		// reports as a failed image.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());

		Activity nick = open(info, R.id.personal_nick_rly);
		// Eleven characters and the empty string both break the 1-to-10 rule, and each leaves the
		// nick screen open. The toast is reset every round so the first pass's toast cannot
		// satisfy the second.
		for (String bad : new String[] {"一二三四五六七八九十百", ""}) {
			ShadowToast.reset();
			type(nick, R.id.nick_cet, bad);
			tap(nick, R.id.top_right_txt);
			assertEquals("长度为1至10个！", ShadowToast.getTextOfLatestToast());
			assertFalse(nick.isFinishing());
		}
		// Saving the unchanged nickname does not close the screen either.
		type(nick, R.id.nick_cet, "李师傅");
		tap(nick, R.id.top_right_txt);
		assertFalse(nick.isFinishing());

		// With nothing changed, leaving finishes with RESULT_CANCELED and the same Driver object
		// in place, so no upload replaced it.
		tap(info, R.id.top_left_img);
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());
		assertSame(before, Constants.driver);
	}

	@Test
	public void commentsShowTheAverageAndCountAndLoadPageByPage() {
		login("13800000001");
		final Activity comments = open(centre(), R.id.my_evaluate_rly);
		final ListView list = (ListView) comments.findViewById(R.id.list_view);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() > 1;
			}
		});
		// The average and the total of 12 come from the server apart from the rows. The list count
		// holds one view beyond the comments, hence the minus 1: 10 comments on the first page,
		// and the footer tap brings the other 2.
		assertEquals(4.5f, ((RatingBar) comments.findViewById(R.id.general_appraise_ratingbar)).getRating(), 0f);
		assertEquals("12", text(comments, R.id.general_appraise_count));
		assertEquals(10, list.getCount() - 1);
		assertEquals(View.VISIBLE, comments.findViewById(R.id.ptr_frame).getVisibility());
		comments.findViewById(com.dorvabex.lib.R.id.xlistview_footer_content).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() - 1 == 12;
			}
		});

		// An account with no comments shows the empty label and hides the pull-to-refresh frame.
		login("13800000004");
		final Activity none = Device.launch(MyCommentActivity.class);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return none.findViewById(R.id.no_comment_txt).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, none.findViewById(R.id.ptr_frame).getVisibility());
	}

	@Test
	public void settingsShowPagesSwitchTheToneAndLogOut() {
		login("13800000001");
		Activity c = centre();
		Activity settings = open(c, R.id.my_setting_rly);
		assertEquals("1.0", text(settings, R.id.version_txt));
		Activity about = open(settings, R.id.about_me_rly);
		assertEquals("关于我们", text(about, R.id.title_name_txt));
		assertEquals(server.getBaseUrl() + "protocol/5",
				shadowOf((WebView) about.findViewById(R.id.my_browser)).getLastLoadedUrl());
		Activity licence = open(settings, R.id.software_protocol_rly);
		assertEquals("软件许可服务协议", text(licence, R.id.title_name_txt));
		assertEquals(server.getBaseUrl() + "protocol/2",
				shadowOf((WebView) licence.findViewById(R.id.my_browser)).getLastLoadedUrl());

		ImageView tone = (ImageView) settings.findViewById(R.id.voice_on_off_btn);
		// Drawables are compared by the resource they were created from. After one tap, the
		// sp_key_close_tone preference is true and a freshly launched settings screen also starts
		// with the closed icon, so the switch persists through that preference.
		assertEquals(R.drawable.lg_voice_open, shadowOf(tone.getDrawable()).getCreatedFromResId());
		tap(settings, R.id.voice_on_off_btn);
		assertEquals(true, SPUtils.get(settings, "sp_key_close_tone", false));
		assertEquals(R.drawable.lg_voice_close, shadowOf(tone.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.lg_voice_close, shadowOf(((ImageView) Device.launch(SettingActivity.class)
				.findViewById(R.id.voice_on_off_btn)).getDrawable()).getCreatedFromResId());

		tap(settings, R.id.log_out);
		// Logout starts the login screen, clears the static driver and the login flag preference,
		// and finishes both the centre and the settings screens.
		Intent next = Device.nextStartedActivity(10000);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNull(Constants.driver);
		assertEquals(false, SPUtils.get(settings, "sp_key_login_flag", true));
		assertTrue(c.isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void logoutRefusedByTheServerKeepsTheLogin() {
		login("13800000001");
		Activity settings = open(centre(), R.id.my_setting_rly);
		// A driver id the server does not hold makes the logout request fail, so the session and
		// the settings screen stay as they were.
		Constants.driver = new Gson().fromJson("{\"id\":\"404\",\"phoneNumber\":\"13800000001\"}", Driver.class); // not on the server
		tap(settings, R.id.log_out);
		untilToast("登出失败");
		assertFalse(settings.isFinishing());
		assertEquals("13800000001", Constants.driver.getPhoneNumber());
	}
}
