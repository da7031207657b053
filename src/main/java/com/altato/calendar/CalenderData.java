/*
 * Plain mutable holder for six string values describing a calendar month: the month, its start and
 * end, two samvat values and a days value, stored exactly as given with no parsing or checks.
 */
package com.altato.calendar;

public class CalenderData {

	private String month_m;
	private String start_m;
	private String end_m;
	private String vikram_samvat_m;
	private String veer_samvat_m;
	private String Days;
	/**
	 * Leaves every field null until the matching setters are called.
	 */
	public CalenderData() {
	}
	/**
	 * Arguments are positional and all of type String, so swapping two of them compiles silently;
	 * each is stored as passed, including null.
	 */
	public CalenderData(String month_m, String start_m, String end_m, String vikram_samvat_m, String veer_samvat_m, String days) {
		super();
		this.month_m = month_m;
		this.start_m = start_m;
		this.end_m = end_m;
		this.vikram_samvat_m = vikram_samvat_m;
		this.veer_samvat_m = veer_samvat_m;
		Days = days;
	}
	public String getMonth_m() {
		return month_m;
	}
	public void setMonth_m(String month_m) {
		this.month_m = month_m;
	}
	public String getStart_m() {
		return start_m;
	}
	public void setStart_m(String start_m) {
		this.start_m = start_m;
	}
	public String getEnd_m() {
		return end_m;
	}
	public void setEnd_m(String end_m) {
		this.end_m = end_m;
	}
	public String getVikram_samvat_m() {
		return vikram_samvat_m;
	}
	public void setVikram_samvat_m(String vikram_samvat_m) {
		this.vikram_samvat_m = vikram_samvat_m;
	}
	public String getVeer_samvat_m() {
		return veer_samvat_m;
	}
	public void setVeer_samvat_m(String veer_samvat_m) {
		this.veer_samvat_m = veer_samvat_m;
	}
	public String getDays() {
		return Days;
	}
	public void setDays(String days) {
		Days = days;
	}
}
