/*
 * A mutable bean for one member, filled field by field through setters. Only the name, image,
 * mobile number, email and member type have getters.
 */
package com.altato.members;

/**
 * One member of getAllMembersLists.
 */
public class MemberInfo {
	/**
	 * uId and username can be set but cannot be read back through this class.
	 */
	private String uId;
	private String username;
	private String fName;
	private String lName;
	private String image;
	private String mobileNumber;
	private String email;
	/**
	 * Compare MemberFormActivity.getMemberType for the member_type strings it posts.
	 */
	private String member_type;

	public void setuId(String uId) {
		this.uId = uId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public String getlName() {
		return lName;
	}

	public void setlName(String lName) {
		this.lName = lName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMember_type() {
		return member_type;
	}

	public void setMember_type(String member_type) {
		this.member_type = member_type;
	}
}
