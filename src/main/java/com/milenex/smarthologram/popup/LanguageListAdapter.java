/*
 * Backs a ListView of language rows. addItem builds a LanguageList record from its four arguments
 * and appends it, and getView binds the record at a position into a recycled or newly inflated
 * language_list_item row. Row 0 is laid out differently from all other rows: it shows a subtitle
 * instead of a second title. Callers change a record's check flag through getLanguageList and then
 * call notifyDataSetChanged so the rows are redrawn.
 */
package com.milenex.smarthologram.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.vo.LanguageList;

import java.util.ArrayList;

public class LanguageListAdapter extends BaseAdapter {
	
	/**
	 * Row records in display order; an adapter position indexes straight into this list.
	 */
	private ArrayList<LanguageList> languageLists = new ArrayList<LanguageList>();
	
	@Override
	public int getCount() {
		return languageLists.size();
	}

	@Override
	public Object getItem(int position) {
		return languageLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; this class only appends records and has no way to remove
		// or reorder them.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();

		View view = convertView;
		// Inflate only when the ListView offers no recycled row. A reused row keeps the state its
		// last binding left, so each visibility below is set in both branches.
		if (view == null) {
		    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    view = inflater.inflate(R.layout.language_list_item, parent, false);
		}
		
		TextView titleText = (TextView) view.findViewById(R.id.titleText);
		TextView titleText2 = (TextView) view.findViewById(R.id.titleText2);
		TextView subTitleText = (TextView) view.findViewById(R.id.subTitleText);
		ImageView checkImage = (ImageView) view.findViewById(R.id.checkImage);
		
		LanguageList languageList = languageLists.get(position);
		
		titleText.setText(languageList.getLanguage());
		
		checkImage.setImageDrawable(languageList.getCheckImage());
		
		if (languageList.isCheckImageBoolean()) {
			checkImage.setVisibility(View.VISIBLE);
		}else {
			checkImage.setVisibility(View.GONE);
		}
		
		// The first row is the device language entry
		if (position == 0) {
			// Row 0 puts the record's settingLanguage in the subtitle and hides the second title.
			// Other rows leave subTitleText untouched and show language2 instead.
			subTitleText.setText(languageList.getSettingLanguage());
			titleText2.setVisibility(View.GONE);
		}else {
			titleText2.setVisibility(View.VISIBLE);
			titleText2.setText(languageList.getLanguage2());
		}
		
		return view;
	}
	
	/**
	 * Stores the arguments as given, nulls included. The check flag is not set here, so the check
	 * mark's visibility comes from the record's own default until a caller sets it.
	 */
	public void addItem(Drawable checkImage, String language, String language2, String settingLanguage) {
		LanguageList languageList = new LanguageList();
		
		languageList.setCheckImage(checkImage);
		languageList.setLanguage(language);
		languageList.setLanguage2(language2);
		languageList.setSettingLanguage(settingLanguage);
		
		languageLists.add(languageList);
	}
	
	public LanguageList getLanguageList(int position) {
		return languageLists.get(position);
	}
	

}
