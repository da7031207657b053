/*
 * Adapter for a ListView of temples that draws each row with the temple's name, address and a
 * nested list of phone numbers, and keeps a separate display copy for search. getView wires three
 * per-row actions: tapping a number passes it to Utils.makeCall, share sends the details as plain
 * text through a chooser, and the wrong-information link opens a correction form. The form
 * validates its fields and hands them to sendTempleDetailOnServer, which posts them in an
 * AsyncTask and closes both the progress dialog and the form when done. The form dialog is kept in
 * businessDialog so the task can dismiss it later.
 */
package com.altato.temple;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.notification.ConnectionDetector;
import com.altato.utils.CustomTextViewRoboto;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TempleListActivityAdapter extends BaseAdapter {

	/**
	 * Full list as passed in; filter always rebuilds the shown list from it.
	 */
	private List<Temple> temples;
	/**
	 * Rows actually displayed; getCount, getItem and getView all read this list, not temples.
	 */
	private List<Temple> tempTemples;
	private LayoutInflater inflater = null;

	/**
	 * Created in onPreExecute and dismissed after the request, so it refers to the most recent
	 * send.
	 */
	private ProgressDialog pDialog;
	private Dialog businessDialog;
	private Context activity;
	/**
	 * Written by the send button from the form fields just before validation; each tap overwrites
	 * them.
	 */
	private String mobileNumber, name, templeMobileNumber, message, templeName;
	private Activity globaActivity;
	ConnectionDetector connectionDetector;

	public TempleListActivityAdapter(Context a, List<Temple> templeList,
			Activity globalActivity) {
		activity = a;
		this.globaActivity = globalActivity;
		temples = templeList;
		this.tempTemples = new ArrayList<Temple>();
		// Starts as a full copy so every temple shows before any filter call; clearing it later
		// leaves temples untouched.
		this.tempTemples.addAll(temples);
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tempTemples.size();
	}

	@Override
	public Object getItem(int arg0) {
		return tempTemples.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final Temple temple = tempTemples.get(position);
		// Only a null convertView is inflated; a recycled row keeps its layout, and every view
		// below is re-bound so it shows the temple at this position.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.layout_temple_list, null);
		}
		CustomTextViewRoboto text_name = (CustomTextViewRoboto) vi
				.findViewById(R.id.tv_text_name);
		CustomTextViewRoboto text_address = (CustomTextViewRoboto) vi
				.findViewById(R.id.tv_text_address);
		TextView text_share = (TextView) vi.findViewById(R.id.tv_text_share);

		TextView text_wrong_information = (TextView) vi
				.findViewById(R.id.tv_wrong_information);

		ListView listView = (ListView) vi.findViewById(R.id.mobileListView);
		text_name.setText(temple.getTempleTitle());
		text_address.setText(temple.getTempleAddress());
		// One simple text row per string in getPhoneNumber; an empty list gives an empty nested
		// ListView.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, temple.getPhoneNumber());

		// Assign adapter to ListView
		listView.setAdapter(adapter);
		Utils.setListViewHeightBasedOnChildren(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dials the tapped number string; this inner position indexes the phone list, not
				// the temple rows.
				Utils.makeCall(activity, parent.getAdapter().getItem(position)
						.toString());
			}
		});
		text_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Built from the temple captured for this row, with its phone numbers joined by
				// Utils.combinedString using a comma.
				String temple_info = "Temple Name-: \n"
						+ temple.getTempleTitle()
						+ "\n\nTemple Address-: \n"
						+ temple.getTempleAddress()
						+ "\n\nPhone Number-: \n"
						+ Utils.combinedString(temple.getPhoneNumber(), ",");
				String content = temple_info
						+ "\n\nTo get more such  temple information download JainLibrary iPhone/iPad/Android application today :http://short-link.example/app\n\nWebsite : http://www.app-site.example/";
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_TEXT, content);
				// The chooser lets the user pick which app receives the plain-text share.
				activity.startActivity(Intent.createChooser(i,
						"Jain Library Share"));
			}
		});

		// Listeners are set anew on each bind, so a recycled row's handlers point at this row's
		// temple rather than the one it showed before.
		text_wrong_information.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listTempleCorrectionForm(temple);

			}
		});

		return vi;
	}

	// Filters temples by title or address
	public void filter(String charText) {
		// The query, titles and addresses are all lowercased with the default locale, so matching
		// ignores case; "MAND" and "mand" find the same temples.
		charText = charText.toLowerCase(Locale.getDefault());
		tempTemples.clear();
		// An empty query restores every temple in its original order.
		if (charText.length() == 0) {
			tempTemples.addAll(temples);
		} else {

			// Substring match on title or address; for example "pune" keeps a temple whose address
			// contains "Pune" even if its title does not.
			for (Temple temple : temples) {
				String title = temple.getTempleTitle();
				String address = temple.getTempleAddress();
				if (title.toLowerCase(Locale.getDefault()).contains(charText)
						|| address.toLowerCase(Locale.getDefault()).contains(
								charText)) {
					tempTemples.add(temple);
				}
			}
		}
		// Refreshes the ListView so getCount and getView see the new subset.
		notifyDataSetChanged();
	}

	private void listTempleCorrectionForm(final Temple temple) {

		// Built on globaActivity rather than the adapter's Context; with setCancelable(false) only
		// the cancel link or a finished send closes it.
		final Dialog dialog = new Dialog(globaActivity);

		dialog.setCancelable(false);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.share_your_temple_dialog);

		// Remembered so onPostExecute can close the form after a send.
		this.businessDialog = dialog;
		TextView businessTitle = (TextView) dialog.findViewById(R.id.textView1);
		TextView businessDescription = (TextView) dialog
				.findViewById(R.id.textView2);

		businessTitle.setText("Share Temple Information");
		businessDescription
				.setText("Share Temple Correct Information with JainLibrary");

		final EditText edtName = (EditText) dialog.findViewById(R.id.edt_name);
		final EditText edtEmail = (EditText) dialog.findViewById(R.id.edt_email);
		final EditText edtMobileno = (EditText) dialog
				.findViewById(R.id.edt_mobileno);
		final EditText edtMessage = (EditText) dialog
				.findViewById(R.id.edt_message);
		final EditText edt_mobileno_temple = (EditText) dialog
				.findViewById(R.id.edt_mobileno_temple);
		// The email and message fields are reused for temple name and address; their hints are
		// changed and they start filled with the current values.
		edtEmail.setHint("Temple Name");
		edtMessage.setHint("Temple Address");
		edtEmail.setText(temple.getTempleTitle());
		edtMessage.setText(temple.getTempleAddress());

		// Only the first phone number is prefilled; a temple with no numbers leaves the field
		// empty.
		if (temple.getPhoneNumber().size() > 0) {
			edt_mobileno_temple.setText(temple.getPhoneNumber().get(0));
		}

		TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);

		TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);

		tvSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each value is trimmed, so a name of only spaces counts as empty.
				name = edtName.getText().toString().trim();
				mobileNumber = edtMobileno.getText().toString().trim();
				templeName = edtEmail.getText().toString().trim();
				message = edtMessage.getText().toString().trim();
				templeMobileNumber = edt_mobileno_temple.getText().toString()
						.trim();

				// Checks run in order, and the first failure shows its toast and stops. Both phone
				// numbers need at least seven characters after trimming, so "12345" is rejected.
				// The send starts only when every check passes and the network is available.
				if (TextUtils.isEmpty(name)) {
					NotificationUtils.showNotificationToast(activity,
							"Please Enter Name");
				} else if (mobileNumber.length() < 7) {
					NotificationUtils.showNotificationToast(activity,
							"Please Enter Valid Mobile Number");
				} else if (TextUtils.isEmpty(templeName)) {
					NotificationUtils.showNotificationToast(activity,
							"Please Enter Temple Name");

				} else if (templeMobileNumber.length() < 7) {
					NotificationUtils.showNotificationToast(activity,
							"Please Enter Valid Temple Mobile Number");

				} else if (TextUtils.isEmpty(message)) {
					NotificationUtils.showNotificationToast(activity,
							"Please Enter Temple Address");

				} else if (!Utils.isNetworkAvailable(activity)) {
					NotificationUtils.showNetworkStatusToastAndReturn(globaActivity);
				} else {
					// The temple name goes in as EmailAddress and the address as Message, the
					// server fields built below.
					sendTempleDetailOnServer(templeName, message, name,
							mobileNumber, templeMobileNumber);
				}

			}
		});

		// Shown before the cancel listener is attached; cancel just dismisses the dialog and
		// discards the input.
		dialog.show();
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

	}

	@SuppressWarnings("deprecation")
	private void sendTempleDetailOnServer(final String templeName,
			final String message, final String name, final String phoneNumber,
			final String templeMobileNumber) {

		// doInBackground runs the request off the UI thread, while onPreExecute and onPostExecute
		// run on the UI thread and handle the dialogs.
		AsyncTask<Void, Void, Void> addBusiness = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				// Cancelable, so the user can hide the progress dialog without stopping the
				// request.
				pDialog = new ProgressDialog(activity);
				pDialog.setCancelable(true);
				pDialog.setMessage("sending details...");
				pDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {

				try {

					// Building post parameters, key and value pair
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							1);
					nameValuePairs.add(new BasicNameValuePair("FullName", name));
					nameValuePairs.add(new BasicNameValuePair("PhoneNo",
							phoneNumber));
					nameValuePairs.add(new BasicNameValuePair("Subject",
							"Temple Details (Android)"));
					nameValuePairs.add(new BasicNameValuePair("Message",
							message));
					// The temple name and its mobile number are packed into EmailAddress,
					// separated by a newline, while the address travels as Message.
					nameValuePairs.add(new BasicNameValuePair("EmailAddress",
							templeName + "\n "
									+ "Temple Mobile Number-: "
									+ templeMobileNumber));

					nameValuePairs.add(new BasicNameValuePair("For", "JL"));
					// Making a request to url and getting response

					ServiceHandler jsonParser = new ServiceHandler();
					// POSTs the pairs; a null result skips parsing and the task just ends.
					String strResult = jsonParser.makeServiceCall("https://api.example/testing/API/common.api.php?action=SaveFeedback", ServiceHandler.POST, nameValuePairs);
					if (strResult != null) {

						try {
							JSONObject jsonObject = new JSONObject(strResult);
							String status = jsonObject.getString("StatusCode");

							// Only a StatusCode of "1" (compared ignoring case) shows success;
							// other codes and JSON errors show nothing to the user.
							if (status.equalsIgnoreCase("1")) {

								// Toasts must be shown on the UI thread, hence runOnUiThread from
								// the background method.
								globaActivity.runOnUiThread(new Runnable() {

									@Override
									public void run() {

										NotificationUtils.showNotificationToast(activity,
												"Detail Sent");

									}
								});

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				} catch (Exception e) {
					// Any failure is logged and the progress dialog closed; because the exception
					// is caught here, onPostExecute still runs and closes the form too.
					Log.e("Business", e.getMessage(), e);

					globaActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							pDialog.dismiss();

						}
					});

				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The isShowing check skips a second dismiss when the error path has already
				// closed the dialog.
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				if (businessDialog != null) {

					businessDialog.dismiss();

				}
			}

		};

		// Starts the task; each tap on send that passes validation starts a new one.
		addBusiness.execute();
	}

}
