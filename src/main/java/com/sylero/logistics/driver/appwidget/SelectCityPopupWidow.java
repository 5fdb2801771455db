/*
 * Shows a full-screen popup with three linked wheels for province, city and district. The data
 * comes from a JSON asset that is parsed once into static arrays shared by every instance. The
 * constructor loads that data and preselects the names passed in. It then wires the province wheel
 * to reset the city and district wheels, and the city wheel to reset the district wheel.
 * Confirming reads the three current indices, hands the matching names to the callback if one is
 * set, and dismisses. Tapping the area around the content panel dismisses with no callback.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.datewheel.ArrayWheelAdapter;
import com.sylero.logistics.driver.appwidget.datewheel.OnWheelChangedListener;
import com.sylero.logistics.driver.appwidget.datewheel.WheelView;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 省、市、区三级联动选择。数据来自 assets/city.json：每个省是 [省, [市, 区...], ...]，
 * 第一个省是"全国"；某市没有列出区时，区一栏显示该市本身。
 */
public class SelectCityPopupWidow extends PopupWindow {

	/**
	 * The three arrays are indexed in parallel: sCities[p] lists province p's cities, and
	 * sAreas[p][c] lists the districts of city c. Any p and c that are valid in one array are
	 * valid in the others. sProvinces is assigned last in loadData and also serves as the loaded
	 * flag.
	 */
	private static String[] sProvinces;
	private static String[][] sCities;
	private static String[][][] sAreas;

	private Activity mContext;
	private View mMenuView;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView areaWheel;
	private SelectCityCallBack callback;

	public SelectCityPopupWidow(Activity context, String province, String city, String area) {
		super(context);
		mContext = context;
		// loadData must run before the lookups below, because they index the static arrays.
		loadData(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.custom_select_city, null);
		provinceWheel = (WheelView) mMenuView.findViewById(R.id.province_wheel);
		cityWheel = (WheelView) mMenuView.findViewById(R.id.city_wheel);
		areaWheel = (WheelView) mMenuView.findViewById(R.id.area_wheel);

		// 预选传入的地区，找不到时选第一项
		int p = indexOf(sProvinces, province);
		// The lookups chain: c is searched only within province p, and a only within city c. An
		// unknown province therefore leaves p at 0, and the city and district are then looked up
		// in the first province's lists.
		int c = indexOf(sCities[p], city);
		int a = indexOf(sAreas[p][c], area);
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, sProvinces));
		provinceWheel.setCurrentItem(p);
		// setCities must install the city adapter before setAreas reads it. The listeners are
		// added after this, so these first setCurrentItem calls do not run the cascade that would
		// reset c and a to 0.
		setCities(p, c);
		setAreas(p, c, a);

		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Any province change resets city and district to their first entries.
				// WheelView.setCurrentItem fires this listener, so changes made from code reset
				// them too.
				setCities(newValue, 0);
				setAreas(newValue, 0, 0);
			}
		});
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// When this runs through setCities from the province listener, provinceWheel
				// already reports the new province, because WheelView stores the index before it
				// notifies listeners.
				setAreas(provinceWheel.getCurrentItem(), newValue, 0);
			}
		});

		TextView okTxt = (TextView) mMenuView.findViewById(R.id.ok_txt);
		okTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These indices stay within the arrays: each wheel's adapter wraps exactly the
				// array indexed here, and WheelView clamps its current item to the adapter's
				// count.
				int p = provinceWheel.getCurrentItem();
				int c = cityWheel.getCurrentItem();
				int a = areaWheel.getCurrentItem();
				if (callback != null) {
					callback.returnDate(sProvinces[p], sCities[p][c], sAreas[p][c][a]);
				}
				dismiss();
			}
		});
		// 点内容框以外的地方关闭，不回调
		mMenuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		LinearLayout contentLly = (LinearLayout) mMenuView.findViewById(R.id.select_city_content_lly);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The content panel is 24/25 of the screen width and 3/10 of its height, rounded down. For
		// example, a 1080x1920 screen gives a panel of 1036x576 pixels.
		int width = wm.getDefaultDisplay().getWidth() * 24 / 25;
		int height = wm.getDefaultDisplay().getHeight() * 3 / 10;
		contentLly.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setContentView(mMenuView);
		// The popup fills the whole window, so taps around the content panel land on mMenuView's
		// click handler.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void setCallback(SelectCityCallBack callback) {
		this.callback = callback;
	}

	private void setCities(int p, int c) {
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, sCities[p]));
		cityWheel.setCurrentItem(c);
	}

	private void setAreas(int p, int c, int a) {
		areaWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, sAreas[p][c]));
		areaWheel.setCurrentItem(a);
	}

	/**
	 * Linear search by exact equals. It returns 0 for a null name or a name that is not found, so
	 * callers get index 0 whenever there is no match.
	 */
	private static int indexOf(String[] names, String name) {
		if (name != null) {
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(name)) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Synchronized and guarded by sProvinces, so the asset is parsed once. It reads city.json into
	 * memory, decodes it as UTF-8 and builds all three arrays in locals before publishing them. A
	 * read or parse error becomes an IllegalStateException and leaves the static fields unset, so
	 * a later call tries again.
	 */
	private static synchronized void loadData(Context context) {
		if (sProvinces != null) {
			return;
		}
		try {
			InputStream in = context.getAssets().open("city.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONArray provinces = new JSONArray(out.toString("UTF-8"));
			String[] names = new String[provinces.length()];
			String[][] cities = new String[names.length][];
			String[][][] areas = new String[names.length][][];
			for (int i = 0; i < names.length; i++) {
				JSONArray province = provinces.getJSONArray(i);
				names[i] = province.getString(0);
				// Element 0 of a province array is its name and the remaining elements are city
				// arrays. For example, [name, c1, c2] yields 2 cities.
				cities[i] = new String[province.length() - 1];
				areas[i] = new String[cities[i].length][];
				for (int j = 0; j < cities[i].length; j++) {
					JSONArray city = province.getJSONArray(j + 1);
					cities[i][j] = city.getString(0);
					// A city array that holds only its name gets a one-item district list
					// containing that name. Every other city gets length minus one districts, so
					// no city's district list is empty.
					if (city.length() == 1) {
						areas[i][j] = new String[] { cities[i][j] };
					} else {
						areas[i][j] = new String[city.length() - 1];
						for (int k = 0; k < areas[i][j].length; k++) {
							areas[i][j][k] = city.getString(k + 1);
						}
					}
				}
			}
			// sProvinces is published last because the early-return check reads it.
			sCities = cities;
			sAreas = areas;
			sProvinces = names;
		} catch (Exception e) {
			throw new IllegalStateException("city.json", e);
		}
	}

	/**
	 * Receives the confirmed province, city and district names, each taken from the parsed asset.
	 */
	public static interface SelectCityCallBack {
		public void returnDate(String province, String city, String area);
	}
}
