/*
 * Shows a read-only screen of the ad and analytics settings built into the app. onCreate sets the
 * layout, tints the status bar on newer devices, then calls populateAdSections. That method first
 * has bindAppInfo fill the key, token, package and version labels, then builds one list per ad
 * network. Each network gets a label made from a string resource and a config constant, and a list
 * of non-empty ids that AdIdProvider returns for 1-based slot numbers. The inner AdIdListAdapter
 * turns each collected string into one row, reusing row views through a view holder.
 */
package master.app.libad.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import master.app.libad.R;
import master.app.libad.config.AdjustConfig;
import master.app.libad.config.AdmobConfig;
import master.app.libad.config.AltaConfig;
import master.app.libad.config.AppNextConfig;
import master.app.libad.config.DapConfig;
import master.app.libad.config.FacebookConfig;
import master.app.libad.config.MopubConfig;
import master.app.libad.config.TopmobConfig;
import master.app.libad.util.AdIdProvider;
import master.app.libad.settings.AppSettingsHelper;
import master.app.libad.view.CustomListView;

/**
 * Display-only activity; it keeps no state of its own beyond its views, and the back button simply
 * finishes it.
 */
public class AdInfoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_info);

		// Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
		// default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setStatusBarColor(getResources().getColor(R.color.full_screen_bg_start_color));

		}
		// Must run after setContentView, otherwise every findViewById below returns null and the
		// first setText throws.
		populateAdSections();
	}

	private void populateAdSections() {
		bindAppInfo();
		findViewById(R.id.adinfo_back_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView textView = (TextView) findViewById(R.id.facebook_app_id);
		String idTextTemplate = getResources().getString(R.string.facebook_app_id_text);
		String fbAppId = FacebookConfig.FACEBOOK_APP_ID;
		// The resource template needs one placeholder for the id; String.format with %s prints a
		// null constant as "null" instead of failing.
		textView.setText(String.format(idTextTemplate,fbAppId));
		String[] fbFullScreenAdIds = FacebookConfig.FACEBOOK_FULL_SCREEN_IDS;
		CustomListView listView = (CustomListView) findViewById(R.id.facebook_list_view);
		ArrayList<String> adIds = new ArrayList<>();
		// Slots are probed from 1 up to the config array's length, and the array's contents are
		// not read here. With three configured ids, for example, the provider is asked for slots
		// 1, 2 and 3.
		for (int adIndex = 1; adIndex <= fbFullScreenAdIds.length; adIndex++) {
			// Empty results are skipped but labels keep the slot number. If slot 2 is empty, the
			// rows read "ad id 1" and "ad id 3". The provider is called twice per kept slot, once
			// to test and once to append.
			if (!TextUtils.isEmpty(AdIdProvider.getFacebookAdId(this, adIndex)))
			adIds.add("Facebook ad id "+adIndex+": \n" + AdIdProvider.getFacebookAdId(this, adIndex));
		}
		AdIdListAdapter adapter = new AdIdListAdapter(adIds);
		listView.setAdapter(adapter);

		//admob
		textView = (TextView) findViewById(R.id.admob_app_id);
		idTextTemplate = getResources().getString(R.string.admob_app_id_text);
		String admobAppId = AdmobConfig.ADMOB_APP_ID;
		textView.setText(String.format(idTextTemplate,admobAppId));
		String[] admobFullscreenAdIds = AdmobConfig.ADMOB_FULL_SCREEN_IDS;
		listView = (CustomListView) findViewById(R.id.admob_list_view);
		adIds = new ArrayList<>();
		for (int adIndex = 1; adIndex <= admobFullscreenAdIds.length; adIndex++) {
			if (!TextUtils.isEmpty(AdIdProvider.getAdmobAdId(this, adIndex)))
				adIds.add("Admob ad id "+adIndex+": \n" + AdIdProvider.getAdmobAdId(this, adIndex));
		}
		adapter = new AdIdListAdapter(adIds);
		listView.setAdapter(adapter);

		//mopub
		String[] mopubFullscreenAdIds = MopubConfig.MOPUB_FULL_SCREEN_IDS;
		listView = (CustomListView) findViewById(R.id.amopub_list_view);
		adIds = new ArrayList<>();
		for (int adIndex = 1; adIndex <= mopubFullscreenAdIds.length; adIndex++) {
			if (!TextUtils.isEmpty(AdIdProvider.getMopubAdId(adIndex)))
				adIds.add("Mopub ad id "+adIndex+": \n" + AdIdProvider.getMopubAdId(adIndex));
		}
		adapter = new AdIdListAdapter(adIds);
		listView.setAdapter(adapter);

		//Alta
		textView = (TextView) findViewById(R.id.alta_app_id);
		idTextTemplate = getResources().getString(R.string.alta_app_id_text);
		String altaAppid = AltaConfig.ALTA_APP_ID;
		textView.setText(String.format(idTextTemplate,altaAppid));
		String[] altaFullscreenAdIds = AltaConfig.ALTA_FULL_SCREEN_IDS;
		adIds = new ArrayList<>();
		for (int adIndex = 1; adIndex <= altaFullscreenAdIds.length; adIndex++) {
			if (!TextUtils.isEmpty(AdIdProvider.getAltaAdId(this, adIndex)))
				adIds.add("Alta ad id "+adIndex+": \n" + AdIdProvider.getAltaAdId(this, adIndex));
		}
		// The adapter is created before the list view is looked up. The order is harmless because
		// the view only reads the list once setAdapter is called.
		adapter = new AdIdListAdapter(adIds);
		listView = (CustomListView) findViewById(R.id.alta_list_view);
		listView.setAdapter(adapter);

		//Dap
		textView = (TextView) findViewById(R.id.dap_app_id);
		idTextTemplate = getResources().getString(R.string.dap_app_id_text);
		String dapAppid = DapConfig.DAP_APP_ID;
		textView.setText(String.format(idTextTemplate,dapAppid));
		String[] dapFullscreenAdIds = DapConfig.DAP_FULL_SCREEN_IDS;
		adIds = new ArrayList<>();
		for (int adIndex = 1; adIndex <= dapFullscreenAdIds.length; adIndex++) {
			if (!TextUtils.isEmpty(AdIdProvider.getDapAdId(this, adIndex)))
				adIds.add("Dap ad id "+adIndex+": \n" + AdIdProvider.getDapAdId(this, adIndex));
		}
		adapter = new AdIdListAdapter(adIds);
		listView = (CustomListView) findViewById(R.id.dap_list_view);
		listView.setAdapter(adapter);

		//AppNext
		textView = (TextView) findViewById(R.id.appnext_app_id);
		idTextTemplate = getResources().getString(R.string.appnext_app_id_text);
		String appNextAppid = AppNextConfig.APPNEXT_APP_ID;
		textView.setText(String.format(idTextTemplate,appNextAppid));
		String[] appNextFullscreenAdIds = AppNextConfig.APP_NEXT_FULL_SCREEN_ID;
		adIds = new ArrayList<>();
		for (int adIndex = 1; adIndex <= appNextFullscreenAdIds.length; adIndex++) {
			if (!TextUtils.isEmpty(AdIdProvider.getAppNextAdId(this, adIndex)))
				adIds.add("AppNext ad id "+adIndex+": \n" + AdIdProvider.getAppNextAdId(this, adIndex));
		}
		adapter = new AdIdListAdapter(adIds);
		listView = (CustomListView) findViewById(R.id.appNext_list_view);
		listView.setAdapter(adapter);

	}

	private void bindAppInfo() {
		// Each label below repeats one pattern: load a format template, then insert a single
		// config value into it.
		TextView textView = (TextView) findViewById(R.id.topmob_app_key);
		String idTextTemplate = getResources().getString(R.string.topmob_app_key_read);
		String topmobAppKey = TopmobConfig.TOPMOB_APP_KEY;
		textView.setText(String.format(idTextTemplate, topmobAppKey));

		textView = (TextView) findViewById(R.id.adjust_dev_key);
		idTextTemplate = getResources().getString(R.string.adjust_dev_key_read);
		String adjustKey = AdjustConfig.ADJUST_DEV_KEY;
		textView.setText(String.format(idTextTemplate, adjustKey));

		textView = (TextView) findViewById(R.id.adjust_admob_show_token);
		idTextTemplate = getResources().getString(R.string.adjust_admob_show_token);
		textView.setText(String.format(idTextTemplate, AdjustConfig.ADMOB_SHOW_TOKEN));

		textView = (TextView) findViewById(R.id.adjust_admob_click_token);
		idTextTemplate = getResources().getString(R.string.adjust_admob_click_token);
		textView.setText(String.format(idTextTemplate, AdjustConfig.ADMOB_CLICK_TOKEN));

		textView = (TextView) findViewById(R.id.adjust_test123_token);
		idTextTemplate = getResources().getString(R.string.adjust_test123_token);
		textView.setText(String.format(idTextTemplate, AdjustConfig.TEST123_TOKEN));

		textView = (TextView) findViewById(R.id.adjust_secret_id);
		// getString here is the same resource lookup as getResources().getString used elsewhere.
		idTextTemplate = getString(R.string.adjust_secret_id);
		textView.setText(String.format(idTextTemplate, AdjustConfig.ADJUST_SECRET_ID));

		textView = (TextView) findViewById(R.id.adjust_info1);
		idTextTemplate = getString(R.string.adjust_info1);
		textView.setText(String.format(idTextTemplate, AdjustConfig.ADJUST_INFO1));

		textView = (TextView) findViewById(R.id.adjust_info2);
		idTextTemplate = getString(R.string.adjust_info2);
		textView.setText(String.format(idTextTemplate, AdjustConfig.ADJUST_INFO2));

		textView = (TextView) findViewById(R.id.adjust_info3);
		idTextTemplate = getString(R.string.adjust_info3);
		textView.setText(String.format(idTextTemplate, AdjustConfig.ADJUST_INFO3));

		textView = (TextView) findViewById(R.id.adjust_info4);
		idTextTemplate = getString(R.string.adjust_info4);
		textView.setText(String.format(idTextTemplate, AdjustConfig.ADJUST_INFO4));

		textView = (TextView) findViewById(R.id.package_name);
		idTextTemplate = getString(R.string.package_name);
		// The package name comes from the running context rather than a config constant, so it
		// reflects the installed build.
		textView.setText(String.format(idTextTemplate, getPackageName()));


		// These views are filled only inside the try block below, so they stay as the layout
		// defines them if the package lookup fails.
		final TextView appNameView = (TextView) findViewById(R.id.app_name);
		final ImageView iconView = (ImageView) findViewById(R.id.app_icon);
		final TextView appVersionNameView = (TextView) findViewById(R.id.version_name);
		final TextView appVersionCodeView = (TextView) findViewById(R.id.version_code);

		textView = (TextView) findViewById(R.id.fcmmessage_received_time);
		idTextTemplate = getResources().getString(R.string.fcmmessage_received_time);
		// The received time is turned into a String by concatenation, so the template's
		// placeholder must take a string. A %d would throw IllegalFormatConversionException.
		textView.setText(String.format(idTextTemplate, AppSettingsHelper.getInstance(this).getFcmMessageReceivedTime()+""));



		final PackageManager packageManager = getApplicationContext().getPackageManager();

		try {
			// Flags 0 request no extra metadata; the label and icon need only the basic
			// ApplicationInfo.
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
			final CharSequence appName = packageManager.getApplicationLabel(applicationInfo);
			idTextTemplate = getResources().getString(R.string.app_name_read);
			appNameView.setText(String.format(idTextTemplate, appName));
			iconView.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));

			// A second lookup is needed because versionCode and versionName live on PackageInfo,
			// not ApplicationInfo.
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			final int vc = packageInfo.versionCode;
			final String vn = packageInfo.versionName;
			idTextTemplate = getResources().getString(R.string.version_code);
			// The int version code is passed as a string for the same reason as the received time
			// above.
			appVersionCodeView.setText(String.format(idTextTemplate, vc+""));

			idTextTemplate = getResources().getString(R.string.version_name);
			appVersionNameView.setText(String.format(idTextTemplate, vn));


		} catch (final PackageManager.NameNotFoundException e) {
			// Only the stack trace is logged. Labels set before the try keep their text, and the
			// name, icon and version views are left untouched.
			e.printStackTrace();
		}
	}

	/**
	 * Adapter over one network's formatted id strings. It holds the list passed in without copying
	 * it.
	 */
	class AdIdListAdapter extends BaseAdapter {

		private ArrayList<String> adIds;

		public AdIdListAdapter(ArrayList<String> adIds) {
			this.adIds = adIds;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so a section without ids shows no rows instead of
			// throwing.
			if (adIds == null || adIds.size() == 0) return 0;
			return adIds.size();
		}

		@Override
		public Object getItem(int position) {
			// Throws IndexOutOfBoundsException outside 0..getCount()-1; the list view only asks
			// for positions in that range.
			return adIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id because rows have no other stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			AdIdViewHolder holder;

			// A new row is inflated only when no recycled view is offered. The holder is stored in
			// the tag so recycled rows skip findViewById.
			if (convertView == null) {
				// attachToRoot is false because the list view adds the row itself; parent is still
				// passed so the row's layout params resolve.
				convertView = LayoutInflater.from(AdInfoActivity.this).inflate(R.layout.ad_item_layout, parent, false);
				holder = new AdIdViewHolder();
				holder.adIdView = (TextView) convertView.findViewById(R.id.ad_id);
				convertView.setTag(holder);
			}
			else {
				holder = (AdIdViewHolder) convertView.getTag();
			}

			// Runs for new and recycled rows alike, so a reused row never keeps the previous
			// item's text.
			holder.adIdView.setText(adIds.get(position));

			return convertView;
		}

		/**
		 * Caches the row's text view; it is set once when the row is inflated and read back from
		 * the tag afterwards.
		 */
		class AdIdViewHolder {
			TextView adIdView;
		}
	}
}
