/*
 * Shows the panchang details for one selected day. onCreate binds the views of the calender_detail
 * layout and reads three intent extras. It copies each string from the passed DAy_data_model into
 * its value view, then calls showdayshindi. That method reads assets/days.json and fills the eight
 * day and eight night chaughadiya labels from the array entry chosen by the "position" extra. The
 * value texts therefore come from the caller's model, while the label texts depend only on that
 * index.
 */
package com.altato.calendar;

import android.os.Bundle;
import android.widget.TextView;

import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailCalender extends BaseListActivity {
	/**
	 * The views ending in _value receive the day's data from the model in onCreate; the plain
	 * tvD1–tvD8 and tvN1–tvN8 views receive their labels from days.json in showdayshindi.
	 */
	private TextView tvCurrentDate, tvTithi_value, tvPaksh_value,
	tvMahina_value, tvVikram_value, tvVeer_value, tvSangyak_value,
	tvSuryoday_value, tvSuryast_value, tvDin_chaughadiye,
	tvRaat_chaughadiye, tvD1, tvD1_value, tvD2, tvD2_value, tvD3,
	tvD3_value, tvD4, tvD4_value, tvD5, tvD5_value, tvD6,
	tvD6_value, tvD7, tvD7_value, tvD8, tvD8_value, tvN1, tvN1_value,
	tvN2, tvN2_value, tvN3, tvN3_value, tvN4, tvN4_value, tvN5,
	tvN5_value, tvN6, tvN6_value, tvN7, tvN7_value, tvN8,
	tvN8_value;
	/**
	 * currentdate is displayed verbatim; dayvalue holds the array index as text and is only parsed
	 * in showdayshindi.
	 */
	private String currentdate, currentdatedata,dayvalue;
	private DAy_data_model dayModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.calender_detail);
		setScreenTitle("Panchang");
		tvCurrentDate = (TextView) findViewById(R.id.current_date);
		tvTithi_value = (TextView) findViewById(R.id.tv_tithi_value);
		tvPaksh_value = (TextView) findViewById(R.id.tv_paksh_value);
		tvMahina_value = (TextView) findViewById(R.id.tv_mahina_value);
		tvVikram_value = (TextView) findViewById(R.id.tv_vikram_value);
		tvVeer_value = (TextView) findViewById(R.id.tv_veer_value);
		tvSuryoday_value = (TextView) findViewById(R.id.tv_suryoday_value);
		tvSuryast_value = (TextView) findViewById(R.id.tv_suryast_value);
		tvSangyak_value = (TextView) findViewById(R.id.tv_sangyak_value);
		tvD1_value = (TextView) findViewById(R.id.tv_d1_value);
		tvD2_value = (TextView) findViewById(R.id.tv_2_value);
		tvD3_value = (TextView) findViewById(R.id.tv_d3_value);
		tvD4_value = (TextView) findViewById(R.id.tv_4_value);
		tvD5_value = (TextView) findViewById(R.id.tv_5_value);
		tvD6_value = (TextView) findViewById(R.id.tv_6_value);
		tvD7_value = (TextView) findViewById(R.id.tv_7_value);
		tvD8_value = (TextView) findViewById(R.id.tv_8_value);
		tvN1_value = (TextView) findViewById(R.id.tv_n1_value);
		tvN2_value = (TextView) findViewById(R.id.tv_n2_value);
		tvN3_value = (TextView) findViewById(R.id.tv_n3_value);
		tvN4_value = (TextView) findViewById(R.id.tv_n4_value);
		tvN5_value = (TextView) findViewById(R.id.tv_n5_value);
		tvN6_value = (TextView) findViewById(R.id.tv_n6_value);
		tvN7_value = (TextView) findViewById(R.id.tv_n7_value);
		tvN8_value = (TextView) findViewById(R.id.tv_n8_value);

		tvD1 = (TextView) findViewById(R.id.tv_d1);
		tvD2 = (TextView) findViewById(R.id.tv_d2);
		tvD3 = (TextView) findViewById(R.id.tv_d3);
		tvD4 = (TextView) findViewById(R.id.tv_d4);
		tvD5 = (TextView) findViewById(R.id.tv_d5);
		tvD6 = (TextView) findViewById(R.id.tv_d6);
		tvD7 = (TextView) findViewById(R.id.tv_d7);
		tvD8 = (TextView) findViewById(R.id.tv_d8);
		
		tvN1 = (TextView) findViewById(R.id.tv_n1);
		tvN2 = (TextView) findViewById(R.id.tv_n2);
		tvN3 = (TextView) findViewById(R.id.tv_n3);
		tvN4 = (TextView) findViewById(R.id.tv_n4);
		tvN5 = (TextView) findViewById(R.id.tv_n5);
		tvN6 = (TextView) findViewById(R.id.tv_n6);
		tvN7 = (TextView) findViewById(R.id.tv_n7);
		tvN8 = (TextView) findViewById(R.id.tv_N8);
		
		tvDin_chaughadiye = (TextView) findViewById(R.id.tv_d_detail);
		tvRaat_chaughadiye = (TextView) findViewById(R.id.tv_n_detail);

		// Preconditions for the caller: "position" must be a decimal integer string, and
		// "currentdatedata" must carry a DAy_data_model, because the getter calls below
		// dereference dayModel directly.
		currentdate = getIntent().getStringExtra("currentdate");
		dayvalue = getIntent().getStringExtra("position");
		dayModel = (DAy_data_model) getIntent().getSerializableExtra("currentdatedata");
		String tithi = dayModel.getTithi_eh();
		String paksh = dayModel.getPaksh_h();
		String month = dayModel.getMahina_h();
		String vikram_samvat = dayModel.getVikram_samvat();
		String veer_samvat = dayModel.getVeer_samvat();
		String suryoday = dayModel.getSuryoday();
		String suryast = dayModel.getSuryast();
		String sangyak = dayModel.getSangyak();
		String d1 = dayModel.getD1();
		String d2 = dayModel.getD2();
		String d3 = dayModel.getD3();
		String d4 = dayModel.getD4();
		String d5 = dayModel.getD5();
		String d6 = dayModel.getD6();
		String d7 = dayModel.getD7();
		String d8 = dayModel.getD8();
		String n1 = dayModel.getN1();
		String n2 = dayModel.getN2();
		String n3 = dayModel.getN3();
		String n4 = dayModel.getN4();
		String n5 = dayModel.getN5();
		String n6 = dayModel.getN6();
		String n7 = dayModel.getN7();
		String n8 = dayModel.getN8();

		// Each value view takes its string straight from the model, with no formatting or fallback
		// text.
		tvTithi_value.setText(tithi);
		tvPaksh_value.setText(paksh);
		tvMahina_value.setText(month);
		tvVikram_value.setText(vikram_samvat);
		tvVeer_value.setText(veer_samvat);
		tvSuryoday_value.setText(suryoday);
		tvSuryast_value.setText(suryast);
		tvSangyak_value.setText(sangyak);
		tvD1_value.setText(d1);
		tvD2_value.setText(d2);
		tvD3_value.setText(d3);
		tvD4_value.setText(d4);
		tvD5_value.setText(d5);
		tvD6_value.setText(d6);
		tvD7_value.setText(d7);
		tvD8_value.setText(d8);
		tvN1_value.setText(n1);
		tvN2_value.setText(n2);
		tvN3_value.setText(n3);
		tvN4_value.setText(n4);
		tvN5_value.setText(n5);
		tvN6_value.setText(n6);
		tvN7_value.setText(n7);
		tvN8_value.setText(n8);
		
		tvCurrentDate.setText(currentdate);
		
		// Must run after the findViewById calls above, because it writes to the tvD and tvN label
		// views bound there.
		showdayshindi();
	}

	// Fills the chaughadiya labels for the selected weekday from assets/days.json
	private void showdayshindi() {
		// Parsed before the asset is opened, so a null or non-numeric "position" throws
		// NumberFormatException before any file work; for example "3" later selects the fourth
		// entry of the array.
		int dayIndex = Integer.parseInt(dayvalue);
		// readLine drops line endings, so the file's lines are joined with no separator; JSON
		// still parses because line breaks only ever sit between tokens.
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = null;
		try {

			reader = new BufferedReader(new InputStreamReader(getAssets().open("days.json")));

			// read the file line by line until the end
			String temp;
			while ((temp = reader.readLine()) != null) {
				sb.append(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally { 
			// Closing in finally releases the asset stream both after a full read and after a read
			// error.
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String myjsonstring = sb.toString();
		try {
			// Expected shape: a top-level object with a "chaugadiya" array whose entries are
			// objects with string keys d1–d8 and n1–n8.
			JSONObject jsonObjMain = new JSONObject(myjsonstring);
			JSONArray jsonArray = jsonObjMain.getJSONArray("chaugadiya");
			// The index must be below the array length, otherwise getJSONObject throws
			// JSONException, which the catch below handles.
			JSONObject jsonobjValue = jsonArray.getJSONObject(dayIndex);

			// Every key is read before any label is set, so a single missing key throws
			// JSONException and leaves all sixteen labels unchanged.
			String d1 = jsonobjValue.getString("d1");
			String d2 = jsonobjValue.getString("d2");
			String d3 = jsonobjValue.getString("d3");
			String d4 = jsonobjValue.getString("d4");
			String d5 = jsonobjValue.getString("d5");
			String d6 = jsonobjValue.getString("d6");
			String d7 = jsonobjValue.getString("d7");
			String d8 = jsonobjValue.getString("d8");
			
			String n1 = jsonobjValue.getString("n1");
			String n2 = jsonobjValue.getString("n2");
			String n3 = jsonobjValue.getString("n3");
			String n4 = jsonobjValue.getString("n4");
			String n5 = jsonobjValue.getString("n5");
			String n6 = jsonobjValue.getString("n6");
			String n7 = jsonobjValue.getString("n7");
			String n8 = jsonobjValue.getString("n8");
		
			// Each label here pairs with the value view of the same number set in onCreate, for
			// example tvD1 with tvD1_value.
			tvD1.setText(d1);
			tvD2.setText(d2);
			tvD3.setText(d3);
			tvD4.setText(d4);
			tvD5.setText(d5);
			tvD6.setText(d6);
			tvD7.setText(d7);
			tvD8.setText(d8);
			
			tvN1.setText(n1);
			tvN2.setText(n2);
			tvN3.setText(n3);
			tvN4.setText(n4);
			tvN5.setText(n5);
			tvN6.setText(n6);
			tvN7.setText(n7);
			tvN8.setText(n8);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Left empty; this screen binds no list adapter.
	 */
	@Override
	protected void setAdaptorToList() {

	}

	/**
	 * Left empty; filter text has no effect on this screen.
	 */
	@Override
	protected void filterTextInList(String filterString) {

	}

}
