/*
 * An adapter that keeps two lists: the member list as given, and a shown list. getCount, getItem
 * and getView all read the shown list, while filter rebuilds it from the full list and then
 * notifies the view. The full list is the caller's own list, not a copy, so changes made to it
 * only appear after the next filter call.
 */
package com.altato.members;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altato.jainlibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists members (picture, name, mobile number, email) from a working copy that filter() narrows by
 * name.
 */
public class MemberListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MemberInfo> memberList;
	private List<MemberInfo> tempMemberList;

	public MemberListAdapter(Context context, List<MemberInfo> memberList) {
		// Kept by reference. The working copy starts with every member, so the list shows everyone
		// before any filtering.
		this.memberList = memberList;
		tempMemberList = new ArrayList<MemberInfo>();
		tempMemberList.addAll(memberList);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tempMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		return tempMemberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused when the list passes one in. Every view is set again below, so
		// a reused row never keeps a previous member's data.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.member_list_item, parent, false);
		}
		MemberInfo memberInfo = tempMemberList.get(position);
		// ImageLoader must already be initialised, as UILApplication does at start.
		ImageLoader.getInstance().displayImage(memberInfo.getImage(), (ImageView) vi.findViewById(R.id.memberImageView));
		((TextView) vi.findViewById(R.id.nameTextView)).setText(getName(memberInfo));
		((TextView) vi.findViewById(R.id.mobileNumberTextView)).setText(memberInfo.getMobileNumber());
		((TextView) vi.findViewById(R.id.emailTextView)).setText(memberInfo.getEmail());
		return vi;
	}

	private String getName(MemberInfo memberInfo) {
		// A null first or last name shows as the word "null", and filter matches against that same
		// text.
		return memberInfo.getfName() + " " + memberInfo.getlName();
	}

	/**
	 * Case-insensitive substring match on the member's name; empty text brings every member back.
	 */
	public void filter(String charText) {
		// A null argument throws here. Both sides are lower-cased with the default locale; for
		// example, first name "Ab" and last name "Cd" give "Ab Cd", so typing "b c" matches
		// because the joining space is part of the text.
		charText = charText.toLowerCase(Locale.getDefault());
		tempMemberList.clear();
		// An empty string restores every member in their original order.
		if (charText.length() == 0) {
			tempMemberList.addAll(memberList);
		} else {
			for (MemberInfo memberInfo : memberList) {
				if (getName(memberInfo).toLowerCase(Locale.getDefault()).contains(charText)) {
					tempMemberList.add(memberInfo);
				}
			}
		}
		notifyDataSetChanged();
	}
}
