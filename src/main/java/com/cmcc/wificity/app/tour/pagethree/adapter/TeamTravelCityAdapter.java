/*
 * Backs a city picker list that shows each TeamTravelCity under a letter header taken from the
 * first character of its pinyin, and supports jumping to a letter and filtering by text. The list
 * passed to the constructor is the adapter's own row list. Filtering rewrites that list in place,
 * and sortByCharater reorders it. getFilter copies the list once, and every later filter run
 * searches that copy rather than the current rows. setReCall turns the letter headers off.
 */
package com.cmcc.wificity.app.tour.pagethree.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.pagethree.bean.TeamTravelCity;
import com.cmcc.wificity.plus.core.utils.HzToPy;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TeamTravelCityAdapter extends ArrayAdapter<TeamTravelCity> implements
		SectionIndexer, Filterable {

	private Filter filter;
	/**
	 * This is the same list instance handed to super, so clearing or refilling it changes what
	 * getCount and getItem return.
	 */
	private List<TeamTravelCity> mHotelCities;
	/**
	 * Copy of the full list made on the first getFilter call. It is the source for all filtering,
	 * so rows cleared by one filter can come back with the next.
	 */
	private List<TeamTravelCity> tmpHotelCities;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private String appid;
	public TeamTravelCityAdapter(Context context, List<TeamTravelCity> hotelCities,String appid) {
		super(context, 0, hotelCities);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mHotelCities = hotelCities;
		this.appid = appid;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// '#' maps to the top of the list
		if (section=='#') {
			return 0;
		}

		// Linear scan that returns the first row whose uppercase pinyin initial equals section.
		// For example, rows Anqing, Beijing, Baoding with section 'B' give 1, and a letter with no
		// rows gives -1.
		for (int i = 0; i < mHotelCities.size(); i++) {
			TeamTravelCity hotelCity = mHotelCities.get(i);
			char code = hotelCity.getPinYin().toUpperCase().charAt(0);
			if (code == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = XmlInflater.inflate(mContext, Utility.getLayoutPath(appid, "app2_teamtravel_citylist_item.xml"), null);
		LinearLayout sectionLinearLayout = (LinearLayout) view.findViewWithTag("section");
		TextView viewText = (TextView) view.findViewWithTag("textView");
		TeamTravelCity hotelCity = getItem(position);
		String city = hotelCity.getCity();
		char cn2py = hotelCity.getPinYin().toUpperCase().charAt(0);
		// When reCall is set, the header starts hidden and nothing below makes it visible again,
		// so setSection only adds a letter to a hidden container.
		if(reCall){
			sectionLinearLayout.setVisibility(View.GONE);
		}else{
			sectionLinearLayout.setVisibility(View.VISIBLE);
		}
		
		char preString;
		// Row 0 is compared against "@", which differs from any letter initial, so the first row
		// always gets a header.
		if (position == 0) {
			TeamTravelCity pre = new TeamTravelCity();
			pre.setPinYin("@");
			preString = pre.getPinYin().toUpperCase().charAt(0);
		} else {
			TeamTravelCity pre = getItem(position - 1);
			preString = pre.getPinYin().toUpperCase().charAt(0);
		}
		// A header appears only where the initial changes from the previous row. For example,
		// Anqing then Beijing then Baoding puts a "B" header on Beijing but none on Baoding, which
		// depends on rows being sorted by initial.
		if (cn2py != preString) {
			setSection(sectionLinearLayout, cn2py);
		} else {
			sectionLinearLayout.setVisibility(View.GONE);
		}
		viewText.setText(city);
		view.setTag(viewText);
		return view;
	}

	/**
	 * Builds the header label in code and appends it to the section container with fixed colours,
	 * size and padding.
	 */
	private void setSection(LinearLayout sectionLinearLayout, Character mChar) {
		TextView category = new TextView(mContext);
		sectionLinearLayout.setBackgroundColor(0xFFAABBCC);
		category.setTextColor(0xFF222222);
		category.setText(mChar.toString());
		category.setTextSize(20);
		category.setPadding(5, 0, 0, 0);
		category.setGravity(Gravity.CENTER_VERTICAL);
		sectionLinearLayout.addView(category);
	}

	public Filter getFilter() {
		// The copy is taken only once, so cities added to the list after the first getFilter call
		// are not searched.
		if (filter == null) {
			tmpHotelCities = new ArrayList<TeamTravelCity>();
			tmpHotelCities.addAll(mHotelCities);
			filter = new CityFilter();
		}
		return filter;
	}

	public class CityFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			// A city matches if its full pinyin from HzToPy.cn2py, or its own name, contains the
			// constraint. A null or empty constraint returns the whole copy.
			if (constraint != null && constraint.length() > 0) {

				ArrayList<TeamTravelCity> fBills = new ArrayList<TeamTravelCity>();

				for (TeamTravelCity hotelCity : tmpHotelCities) {
					String city = hotelCity.getCity();
					String py = HzToPy.cn2py(city);
					if (py.contains(constraint)) {
						fBills.add(hotelCity);
					} else if (city.contains(constraint)) {
						fBills.add(hotelCity);
					}
				}

				results.values = fBills;
				results.count = fBills.size();
				return results;

			} else {
				results.values = tmpHotelCities;
				results.count = tmpHotelCities.size();
				return results;
			}
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Zero matches empties the rows. mHotelCities is the list given to
			// super, so rewriting it changes the adapter's rows.
			if (results.count > 0) {
				mHotelCities.clear();
				mHotelCities.addAll((ArrayList<TeamTravelCity>) results.values);
				notifyDataSetChanged();

			} else {
				mHotelCities.clear();
				notifyDataSetInvalidated();
			}
		}
	}

	public void sortByCharater() {
		// Orders rows by uppercase pinyin initial only, which groups cities under the headers
		// getView draws; cities sharing an initial compare as equal.
		sort(new CharacterComparator());
	}

	static final class CharacterComparator implements
			Comparator<TeamTravelCity> {
		@Override
		public int compare(TeamTravelCity obj1, TeamTravelCity obj2) {
			int compareResult = 0;
			char cn2py1 = obj1.getPinYin().toUpperCase().charAt(0);
			char cn2py2 = obj2.getPinYin().toUpperCase().charAt(0);
			if (cn2py1 > cn2py2) {
				compareResult = 1;
			} else if (cn2py1 < cn2py2) {
				compareResult = -1;
			}
			return compareResult;
		}
	}
	
	/**
	 * Read when getView runs. setReCall does not notify the list, so a change shows only on rows
	 * drawn afterwards.
	 */
	private boolean reCall;
	public void setReCall(boolean reCall){
		this.reCall = reCall;
	}
	
	public boolean getReCall(){
		return reCall;
	}
}
