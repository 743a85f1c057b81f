/*
 * Builds the slide-in side menu. onCreate reads the saved language and email from the "m2comm"
 * preferences, fills a SideMenuAdapter with ten groups, and wires up the expandable list and the
 * header buttons. Most groups carry child entries whose url fields hold page addresses. Tapping a
 * child opens WebActivity on that address, or GlanceActivity for the marker entry, while tapping a
 * group with no children opens that group's own activity. Each path that opens another screen sets
 * aniYN to false before calling finish, so the slide-out animation plays only when the menu closes
 * without navigating.
 */
package com.veltanor.ksc2018;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.veltanor.module.AnimatedExpandableListView;

import java.util.ArrayList;

public class SideMenuActivity extends Activity implements
		View.OnClickListener {

	AnimatedExpandableListView menu_list;
	SideMenuAdapter sidemenuadapter;
	LinearLayout home, login, setting, favor, close;

	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Index of the group last expanded by a tap. It starts at 0, so the first group tap checks
	 * group 0 for collapsing.
	 */
	int lastClickedPosition;
	/**
	 * Stays true only while the menu is closing without opening another screen; finish reads it to
	 * decide whether to play the slide-out transition.
	 */
	boolean aniYN = true;
	/**
	 * Either "" or "_eng". It is inserted before ".php" to choose between the Korean and English
	 * page, e.g. about/index.php versus about/index_eng.php.
	 */
	String language_code = "";

	@Override
	public void finish() {
		// The transition override has to follow super.finish so that it applies to this close;
		// slide_out_left is used for both the enter and the exit animation.
		super.finish();
		if (aniYN) {
			overridePendingTransition(R.anim.slide_out_left,
					R.anim.slide_out_left);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_side_menu);
		getWindow().setWindowAnimations(0);
		prefs = getSharedPreferences("m2comm", Activity.MODE_PRIVATE);
		editor = prefs.edit();

		// Any stored language other than "eng", including a missing one, leaves language_code
		// empty and selects the Korean labels and pages.
		if(prefs.getString("language", "").equals("eng")) {
			language_code = "_eng";
		}


		menu_list = (AnimatedExpandableListView) findViewById(R.id.menu_list);
		sidemenuadapter = new SideMenuAdapter(this, R.layout.side_menu_item);

		menu_list.setAdapter(sidemenuadapter);


		setting = (LinearLayout) findViewById(R.id.setting);
		setting.setOnClickListener(this);
		login = (LinearLayout) findViewById(R.id.login);
		login.setOnClickListener(this);
		favor = (LinearLayout) findViewById(R.id.favor);
		favor.setOnClickListener(this);
		close = (LinearLayout) findViewById(R.id.close);
		close.setOnClickListener(this);
		home = (LinearLayout) findViewById(R.id.home);
		home.setOnClickListener(this);

		// An empty email counts as logged out: the favourites button is removed, settings is
		// hidden but keeps its space, and login is shown. When logged in, the settings visibility
		// is left as the layout defines it.
		if (prefs.getString("email", "").equals("")) {
			favor.setVisibility(View.GONE);
			setting.setVisibility(View.INVISIBLE);
			login.setVisibility(View.VISIBLE);
		} else {
			favor.setVisibility(View.VISIBLE);
			login.setVisibility(View.GONE);
		}




		// Both branches build the same five pages in the same order; only the labels and the
		// language suffix differ.
		ArrayList<SubSideMenuClass> aboutLinks = new ArrayList<SubSideMenuClass>();
        if (language_code.equals("_eng")) {
			String url = Global.URL + "about/index" + language_code + ".php";
			aboutLinks
					.add(new SubSideMenuClass("\u318dGreetings", url));

			String url1 = Global.URL + "about/sub1" + language_code + ".php";
			aboutLinks.add(new SubSideMenuClass("\u318dAbout KSC", url1));

			String url2 = Global.URL + "about/sub2" + language_code + ".php";
			aboutLinks.add(new SubSideMenuClass("\u318dOrganizing Committee", url2));

			String url3 = Global.URL + "about/sub3" + language_code + ".php";
			aboutLinks.add(new SubSideMenuClass("\u318dOverview", url3));

			String url4 = Global.URL + "about/registInfo" + language_code + ".php";
			aboutLinks.add(new SubSideMenuClass("\u318dRegistration", url4));
		}else{
			String url = Global.URL + "about/index" + language_code + ".php";
			aboutLinks
					.add(new SubSideMenuClass("\u318d초대의 글", url));

			String url1 = Global.URL + "about/sub1" + language_code + ".php";
			aboutLinks.add(new SubSideMenuClass("\u318d대한심장학회", url1));

			String url2 = Global.URL + "about/sub2" + language_code + ".php";
			aboutLinks.add(new SubSideMenuClass("\u318d조직위원회", url2));

			String url3 = Global.URL + "about/sub3" + language_code + ".php";
			aboutLinks.add(new SubSideMenuClass("\u318d행사개요", url3));

			String url4 = Global.URL + "about/registInfo" + language_code + ".php";
			aboutLinks.add(new SubSideMenuClass("\u318d등록 안내", url4));
		}
		// A group with a child list and no activity expands when tapped instead of opening a
		// screen.
		sidemenuadapter.add(new SideMenuClass("KSC 2018", R.drawable.ico1, null, null,
				aboutLinks));

        // The program and abstract URLs pass the raw language and email preference values as query
        // parameters, so each list is requested for the current user. Both values come out empty
        // when they are not set.
        ArrayList<SubSideMenuClass> programLinks = new ArrayList<SubSideMenuClass>();
        String url13 = Global.URL + "program/list.php?lang=" + prefs.getString("language", "") + "&day=1011&email=" + prefs.getString("email", "");
        programLinks.add(new SubSideMenuClass("\u318dOct 11(Thu.)", url13));
        String url131 = Global.URL + "program/list.php?lang=" + prefs.getString("language", "") + "&day=1012&email=" + prefs.getString("email", "");
        programLinks.add(new SubSideMenuClass("\u318dOct 12(Fri.)", url131));
        String url132 = Global.URL + "program/list.php?lang=" + prefs.getString("language", "") + "&day=1013&email=" + prefs.getString("email", "");
        programLinks.add(new SubSideMenuClass("\u318dOct 13(Sat.)", url132));
        String url14 = Global.URL + "program/list.php?day=9999&lang=" + prefs.getString("language", "") + "&email=" + prefs.getString("email", "");
        programLinks.add(new SubSideMenuClass("\u318dNow", url14));
        // This entry holds the marker "Glance" instead of a URL, and onChildClick sends it to
        // GlanceActivity.
        programLinks.add(new SubSideMenuClass("\u318dProgram at a Glance", "Glance"));

        sidemenuadapter.add(new SideMenuClass("Program", R.drawable.ico2, null, null, programLinks));

		ArrayList<SubSideMenuClass> abstractLinks = new ArrayList<SubSideMenuClass>();
		String url17 = Global.URL + "abstract/list.php?lang=" + prefs.getString("language", "") + "&tab=1&email="
				+ prefs.getString("email", "");
		abstractLinks.add(new SubSideMenuClass("\u318dOral", url17));
		String url18 = Global.URL + "abstract/list.php?lang=" + prefs.getString("language", "") + "&tab=2&email="
				+ prefs.getString("email", "");
		abstractLinks.add(new SubSideMenuClass("\u318dMini Oral", url18));
		String url19 = Global.URL + "abstract/list.php?lang=" + prefs.getString("language", "") + "&tab=3&email="
				+ prefs.getString("email", "");
		abstractLinks.add(new SubSideMenuClass("\u318dCases", url19));
		String url20 = Global.URL + "abstract/list.php?lang=" + prefs.getString("language", "") + "&tab=4&email="
				+ prefs.getString("email", "");
		abstractLinks.add(new SubSideMenuClass("\u318dPoster", url20));
		sidemenuadapter.add(new SideMenuClass("Abstracts & Cases", R.drawable.ico3, null, null, abstractLinks));

		// Groups with no children pass null as the child list and name an activity, which the
		// group click handler opens directly.
		sidemenuadapter.add(new SideMenuClass("Faculty", R.drawable.ico4, FacultyActivity.class, null, null));

		ArrayList<SubSideMenuClass> liveLinks = new ArrayList<SubSideMenuClass>();

		String url21 = Global.URL + "program/live.php?lang=" + prefs.getString("language", "") + "&email="
				+ prefs.getString("email", "");
		liveLinks.add(new SubSideMenuClass("\u318dLive & VOD", url21));
		
		String url211 = Global.URL + "program/interview.php?lang=" + prefs.getString("language", "") + "&email="
				+ prefs.getString("email", "");
		liveLinks.add(new SubSideMenuClass("\u318dInterview", url211));
		sidemenuadapter.add(new SideMenuClass("Live & VOD", R.drawable.ico5, null, null, liveLinks));

		ArrayList<SubSideMenuClass> venueLinks = new ArrayList<SubSideMenuClass>();
		if (language_code.equals("_eng")) {
			String url22 = Global.URL + "venue/sub4" + language_code + ".php";
			venueLinks
					.add(new SubSideMenuClass("\u318dFloor Plan", url22));

			String url23 = Global.URL + "venue/venue" + language_code + ".php";
			venueLinks.add(new SubSideMenuClass(
					"\u318dVenue", url23));

			// The English transportation page uses its own fixed file name instead of adding
			// language_code.
			String url33 = Global.URL + "venue/airport01_1_en.php";
			venueLinks.add(new SubSideMenuClass(
					"\u318dTransportation", url33));

			String url24 = Global.URL + "venue/index" + language_code + ".php";
			venueLinks.add(new SubSideMenuClass(
					"\u318dAccommodation", url24));

		}else{
			String url22 = Global.URL + "venue/sub4" + language_code + ".php";
			venueLinks
					.add(new SubSideMenuClass("\u318d행사장 안내", url22));

			String url23 = Global.URL + "venue/venue" + language_code + ".php";
			venueLinks.add(new SubSideMenuClass(
					"\u318d행사장 위치", url23));

			String url33 = Global.URL + "venue/airport01_1" + language_code + ".php";
			venueLinks.add(new SubSideMenuClass(
					"\u318d교통안내", url33));

			String url24 = Global.URL + "venue/index" + language_code + ".php";
			venueLinks.add(new SubSideMenuClass(
					"\u318d숙박안내", url24));
		}

		sidemenuadapter.add(new SideMenuClass("About Venue", R.drawable.ico6, null, null, venueLinks));

		sidemenuadapter.add(new SideMenuClass("Photo Gallery", R.drawable.ico7, PhotoActivity.class, null, null));


		// A group's url, when set, is passed on as the "page" extra that WebActivity loads.
		sidemenuadapter.add(new SideMenuClass("KSC 2018 Daily", R.drawable.ico8, WebActivity.class, Global.URL + "bbs/daily.php", null));

		ArrayList<SubSideMenuClass> sponsorLinks = new ArrayList<SubSideMenuClass>();
		if (language_code.equals("_eng")) {
			String url25 = Global.URL + "about/sponsor" + language_code + ".php";
			sponsorLinks.add(new SubSideMenuClass("\u318dSponsors", url25));

			String url26 = Global.URL + "about/exhibitor" + language_code + ".php";
			sponsorLinks.add(new SubSideMenuClass("\u318dExhibitor", url26));

		}else {
			String url25 = Global.URL + "about/sponsor" + language_code + ".php";
			sponsorLinks.add(new SubSideMenuClass("\u318d스폰서", url25));

			String url26 = Global.URL + "about/exhibitor" + language_code + ".php";
			sponsorLinks.add(new SubSideMenuClass("\u318d전시안내", url26));
		}
		sidemenuadapter.add(new SideMenuClass("Sponsors", R.drawable.ico9, null, null, sponsorLinks));
		sidemenuadapter.add(new SideMenuClass("Notice", R.drawable.ico13, WebActivity.class, Global.URL + "bbs/list.php", null));
		// Tells the list to redraw once, after all ten groups have been added.
		sidemenuadapter.notifyDataSetChanged();

		
		
		menu_list
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View view, int position, long id) {

						// Records whether the tapped group was closed before any collapse happens.
						// Example: with group 1 open, tapping 1 gives false, so group 1 is
						// collapsed and not reopened; tapping 2 gives true, so 1 is collapsed and
						// 2 is expanded.
						Boolean groupexpanded = !menu_list
								.isGroupExpanded(position);
						// Collapses the previous group so that at most one group opened by taps is
						// expanded at a time.
						if (menu_list.isGroupExpanded(lastClickedPosition)) {
							menu_list.collapseGroupWithAnimation(lastClickedPosition);
						}

						menu_list.setSelection(position);

						if ((sidemenuadapter.SideMenuList.get(position).SubSideMenuList != null)) {

							if (groupexpanded) {
								menu_list.expandGroupWithAnimation(position);
							}

							lastClickedPosition = position;
							menu_list.setSelection(position);
							// Returning true marks the click as handled, so the list does not run
							// its own instant toggle on top of the animated one.
							return true;

						} else {

							// Groups without children open their activity directly
							if ((sidemenuadapter.SideMenuList.get(position).activity != null)) {
								// Navigation is happening, so finish skips the slide-out
								// animation.
								aniYN = false;
								Intent intent = new Intent(
										SideMenuActivity.this,
										sidemenuadapter.SideMenuList
												.get(position).activity);

								if (sidemenuadapter.SideMenuList.get(position).url != null) {
									intent.putExtra(
											"page",
											sidemenuadapter.getGroup(position).url);
								}
								// If the target activity is already in the task, the screens above
								// it are cleared instead of stacking another copy.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}

							return true;
						}

					}
				});
		
		

		menu_list
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// Every child tap leads to another screen, so the slide-out animation is
						// turned off up front.
						aniYN = false;

						if (sidemenuadapter.getGroup(groupPosition).SubSideMenuList.get(childPosition).url == "Glance") {
							Intent intent = new Intent(
									SideMenuActivity.this,
									GlanceActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent(
									SideMenuActivity.this,
									WebActivity.class);
							intent.putExtra(
									"page",
									sidemenuadapter.getGroup(groupPosition).SubSideMenuList.get(childPosition).url);

							// Children of the Program group add gubun=1, which makes WebActivity
							// show its program button.
							if (sidemenuadapter.getGroup(groupPosition).info.equals("Program")) {
								intent.putExtra(
										"gubun",
										1);
							}
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}

						return false;

					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.login:
			aniYN = false;
			intent = new Intent(SideMenuActivity.this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.favor:
			aniYN = false;
			intent = new Intent(SideMenuActivity.this, WebActivity.class);
			// The favourites page is requested with the stored language and email, and gubun=1 so
			// the program button appears.
			intent.putExtra(
					"page",
					Global.URL + "program/favorite.php?language=" + prefs.getString("language","") + "&email=" + prefs.getString("email", "")
					);
			intent.putExtra(
					"gubun",
					1
					);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.setting:
			aniYN = false;
			intent = new Intent(SideMenuActivity.this, SettingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.home:
			aniYN = false;
			intent = new Intent(SideMenuActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.close:
			finish();
			break;
		default:
			break;
		}
	}

}
