/*
 * A holder for one day's calendar values, all kept as Strings and read only through getters. No
 * constructor or method in the class writes a field, so a freshly constructed instance returns
 * null from every getter. Implementing Serializable lets the whole object be put into an Intent
 * extra.
 */
package com.altato.calendar;

import java.io.Serializable;

/**
 * One day's panchang values, handed to DetailCalender as the "currentdatedata" extra.
 */
public class DAy_data_model implements Serializable {

	/**
	 * Every field is a String, so default Java serialization covers the whole object. With no
	 * serialVersionUID declared, the runtime derives one from the class shape, so adding, removing
	 * or renaming a field changes it.
	 */
	private String tithi_eh;
	private String paksh_h;
	private String mahina_h;
	private String vikram_samvat;
	private String veer_samvat;
	private String suryoday;
	private String suryast;
	private String sangyak;
	private String d1;
	private String d2;
	private String d3;
	private String d4;
	private String d5;
	private String d6;
	private String d7;
	private String d8;
	private String n1;
	private String n2;
	private String n3;
	private String n4;
	private String n5;
	private String n6;
	private String n7;
	private String n8;

	public String getTithi_eh() {
		return tithi_eh;
	}

	public String getPaksh_h() {
		return paksh_h;
	}

	public String getMahina_h() {
		return mahina_h;
	}

	public String getVikram_samvat() {
		return vikram_samvat;
	}

	public String getVeer_samvat() {
		return veer_samvat;
	}

	public String getSuryoday() {
		return suryoday;
	}

	public String getSuryast() {
		return suryast;
	}

	public String getSangyak() {
		return sangyak;
	}

	public String getD1() {
		return d1;
	}

	public String getD2() {
		return d2;
	}

	public String getD3() {
		return d3;
	}

	public String getD4() {
		return d4;
	}

	public String getD5() {
		return d5;
	}

	public String getD6() {
		return d6;
	}

	public String getD7() {
		return d7;
	}

	public String getD8() {
		return d8;
	}

	public String getN1() {
		return n1;
	}

	public String getN2() {
		return n2;
	}

	public String getN3() {
		return n3;
	}

	public String getN4() {
		return n4;
	}

	public String getN5() {
		return n5;
	}

	public String getN6() {
		return n6;
	}

	public String getN7() {
		return n7;
	}

	public String getN8() {
		return n8;
	}

}
