/*
 * Shows the members of one category as a list, built from a JSON response already cached in shared
 * preferences under "memberDataResponse". onCreate shows banner ads, sets the screen title from
 * the "title" extra and maps that title to a member_type value. setListData then parses the cached
 * JSON, keeps the entries whose member_type matches, and hands them to setAdaptorToList. Filter
 * text from the base list screen reaches the adapter only once one has been set.
 */
package com.altato.members;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.altato.ads.AdsHandler;
import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembersListActivity extends BaseListActivity {

	String categoryName;
	private MemberListAdapter memberListAdapter;
	private List<MemberInfo> memberInfoList;

	private String title;

	private AdsHandler adsHandler;
	private LinearLayout adsLayout;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		/* Framework Setup. */
		super.onCreate(savedInstanceState);
		adsHandler = new AdsHandler(this.activity);
		adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("Prashnotri",adsLayout);
		/* Screen Title. */

		title = getIntent().getStringExtra("title");

		setScreenTitle(title);

		// Only these three titles give a category; any other title leaves categoryName null, so no
		// entry matches in setListData and no adapter is ever set.
		if (title.equalsIgnoreCase("Lifetime member - Silver"))
			categoryName = "one_year";
		else if (title.equalsIgnoreCase("Lifetime member - Gold"))
			categoryName = "three_year";
		else if (title.equalsIgnoreCase("Lifetime member - Diamond"))
			categoryName = "lifetime";

		// Has to come after categoryName is chosen, because the loop compares each entry against
		// it.
		setListData();
	}

	private void setListData() {
		try {
			JSONObject mainObject;

			// When nothing is cached the null default reaches the JSONObject constructor, which
			// throws; like any parse failure, this lands in the catch below and the list stays
			// without an adapter.
			mainObject = new JSONObject(SharedPreferencesUtil.getPreferences(
					getApplicationContext(), "memberDataResponse", null));

			// For any other status, memberInfoList is not built, and setAdaptorToList then does
			// nothing.
			if (mainObject.getString("StatusCode").equalsIgnoreCase("1")) {

				JSONArray dataArray = mainObject.getJSONArray("data");

				if (dataArray != null && dataArray.length() > 0) {
					JSONObject dataObject;
					memberInfoList = new ArrayList<MemberInfo>();
					for (int i = 0; i < dataArray.length(); i++) {
						dataObject = dataArray.getJSONObject(i);
						MemberInfo memberInfo = new MemberInfo();

						// Example: title "Lifetime member - Gold" gives categoryName "three_year",
						// so only objects whose member_type is "three_year" in any letter case are
						// kept.
						if ((dataObject.getString("member_type"))
								.equalsIgnoreCase(categoryName)) {
							memberInfo.setuId(dataObject.getString("uid"));
							memberInfo.setUsername(dataObject
									.getString("username"));
							memberInfo.setfName(dataObject.getString("fname"));
							memberInfo.setlName(dataObject.getString("lname"));
							memberInfo.setImage(dataObject
									.getString("profile_pic"));
							memberInfo.setMobileNumber(dataObject
									.getString("mobile_no"));
							memberInfo.setEmail(dataObject.getString("email"));
							memberInfo.setMember_type(dataObject
									.getString("member_type"));

							memberInfoList.add(memberInfo);
						}

					}
				}

			}

			setAdaptorToList();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void setAdaptorToList() {
		// A null or empty result sets no adapter, which also makes filterTextInList a no-op.
		if (memberInfoList != null && memberInfoList.size() > 0) {
			memberListAdapter = new MemberListAdapter(this, memberInfoList);
			listBase.setAdapter(memberListAdapter);
		}

	}

	@Override
	protected void filterTextInList(String filterString) {
		if (memberListAdapter != null) {
			memberListAdapter.filter(filterString);
		}
	}

}
