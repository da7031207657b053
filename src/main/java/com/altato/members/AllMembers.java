/*
 * Gson model holding a member list that starts empty rather than null; the setter replaces it,
 * null included.
 */
package com.altato.members;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class AllMembers {

	@Expose
	private List<MembersList> memberList = new ArrayList<MembersList>();

	public List<MembersList> getMembersList() {
		return memberList;
	}

	public void setMembersList(List<MembersList> list) {
		this.memberList = list;
	}

}
