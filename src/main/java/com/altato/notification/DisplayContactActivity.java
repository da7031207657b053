/*
 * Shows the device contacts in a searchable, checkable list and sends the chosen e-mail addresses
 * to a web service to share a notification. Contacts are loaded once into listContacts, and
 * ContactsAdapter shows them through a filtered copy of that list. Row clicks report back through
 * onSeleced, which keeps the count shown in the action bar subtitle. The send menu item checks
 * that a contact is selected and that the network is up, then starts BhagwanListAsyncTask. That
 * task posts the device id, the intent's "Id" extra and the selected e-mails, and finishes the
 * activity when the reply's StatusCode is "1".
 */
package com.altato.notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The activity acts as the CheckBoxListener that its adapter calls on row clicks, so onSeleced
 * keeps the selection count.
 */
public class DisplayContactActivity extends  ActionBarActivity implements CheckBoxListener {
	ListView lvContacts;
	ArrayList<Contact> listContacts;
	private ProgressDialog pDialog;
	ActionBar actionBar;
	ContactsAdapter adapterContacts;
	private EditText editTextpoojalist;
	private CheckBox selectAllCheckBox;
	private Activity activity;
	/**
	 * This is only a running count for the subtitle. It is changed by select-all and by row
	 * clicks, and it is never recomputed from the contacts themselves.
	 */
	private int totalSelectionCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_contact);
		activity = DisplayContactActivity.this;
		setTitle("Share News");
		actionBar = getSupportActionBar();
		actionBar.setSubtitle("0 selected");
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.Bluenew));
		// The contact list is read once here. Every later adapter and every send works on these
		// same Contact objects.
		listContacts = new ContactFetcher(this).getNameEmailContactDetails();
		lvContacts = (ListView) findViewById(R.id.lvContacts);
		editTextpoojalist = (EditText) findViewById(R.id.editTextpoojalist);
		selectAllCheckBox  = (CheckBox) findViewById(R.id.selectAllCheckBox);
		
		// The adapter holds this very list as its contactList, so selection changes made through
		// the adapter are seen by isContactSelected and listConversion.
		adapterContacts = new ContactsAdapter(DisplayContactActivity.this, listContacts, DisplayContactActivity.this);
		lvContacts.setAdapter(adapterContacts);

		selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				totalSelectionCount = 0;
				if(isChecked){
					// The count is set to the full list size, or reset to 0 on uncheck, whatever
					// filter is active at the time.
					totalSelectionCount = listContacts.size();

				}
				actionBar.setSubtitle(totalSelectionCount+" selected");
				inflateContactList(buttonView.isChecked());
			}
		});

		editTextpoojalist.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// This runs on every keystroke, so the list narrows as the user types.
				filterTextInList(editTextpoojalist.getText().toString());
			}	

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});


	}
	
	private void inflateContactList(boolean isSelected){
		ArrayList<Contact> contactList = new ArrayList<Contact>();
		// The new list is thrown away at once, because contactList now refers to listContacts. The
		// set calls below therefore replace entries in the activity's own list in place.
		contactList = listContacts;
		if(contactList != null){
			for (int i = 0; i < contactList.size(); i++) {
			
				Contact contact = contactList.get(i);
				contact = new Contact(contact.getName(), null, contact.getEmail(), isSelected);
				contactList.set(i, contact);
			}
			// A new adapter is built so that its filtered copy is rebuilt from the updated
			// contacts. This also drops any filter the old adapter had applied.
			adapterContacts = new ContactsAdapter(DisplayContactActivity.this, contactList, DisplayContactActivity.this);
			lvContacts.setAdapter(adapterContacts);
			adapterContacts.notifyDataSetChanged();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_contacts_share, menu);
		return super.onCreateOptionsMenu(menu);		
	}

	/**
	 * Rows are drawn from tempList, the filtered view, while contactList keeps every contact for
	 * filtering and sending.
	 */
	public class ContactsAdapter extends BaseAdapter {
		public ArrayList<Contact> contactList;
		private Context context;
		/**
		 * tempList holds the same Contact objects as contactList, so toggling selection through it
		 * changes the contacts that are sent.
		 */
		public ArrayList<Contact> tempList;
		private CheckBoxListener checkBoxListener;

		public ContactsAdapter(Context context, ArrayList<Contact> list, CheckBoxListener checkBoxListener) {
			this.context = context;
			this.contactList = list;
			this.checkBoxListener = checkBoxListener;

			tempList = new ArrayList<Contact>();
			tempList.addAll(contactList);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			final Contact rowItem = getItem(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_contact_item, parent, false);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvEmail = (TextView) convertView.findViewById(R.id.tvEmail);
				holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The listener is attached again on every bind, before setChecked. A recycled row's
			// checkbox then writes only to its current position and never to the row it showed
			// before.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					tempList.get(position).setSelected(isChecked);
				} 
			});
			holder.checkBox.setTag(position);

			// A row shows the phone line only when the contact has a number. Otherwise the view is
			// hidden, so a recycled row does not keep an old number.
			if(rowItem.phoneNumber != null){
				holder.tvPhone.setText(tempList.get(position).getPhoneNumber());
				holder.tvPhone.setVisibility(View.VISIBLE);
			}else{
				holder.tvPhone.setVisibility(View.GONE);
			}

			holder.checkBox.setChecked(rowItem.isSelected());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override  
				public void onClick(View v) {
					// performClick toggles the checkbox, and its listener updates the contact, so
					// rowItem.isSelected() already holds the new state when it is reported. For
					// example, a click on a checked row reports false and the count drops by one.
					holder.checkBox.performClick();
					checkBoxListener.onSeleced(rowItem.isSelected());
				}
			});
			holder.tvName.setText(tempList.get(position).getName());
			holder.tvEmail.setText(tempList.get(position).getEmail());

			return convertView;
		}

		@Override
		public int getCount() {
			return tempList.size();
		}

		@Override
		public Contact getItem(int position) {
			return tempList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row returns id 0, so the list has no stable ids to rely on.
			return 0;  
		}

		// Keeps only contacts whose name or e-mail contains the given text
		public void filter(String charText) {
			// Both the query and each name and e-mail are lowercased with the default locale, so
			// matching ignores case. For example, "AN" becomes "an" and matches the name "Dana".
			charText = charText.toLowerCase(Locale.getDefault());
			tempList.clear();
			// An empty query restores every contact. Clearing the search box therefore shows the
			// full list again.
			if (charText.length() == 0) {
				tempList.addAll(contactList);
			} else {
				for (Contact contact : contactList) {
					String contactName = contact.getName();
					String contactEmail = contact.getEmail();
					if (contactName.toLowerCase(Locale.getDefault()).contains(charText) || contactEmail.toLowerCase(Locale.getDefault()).contains(charText)) {
						tempList.add(contact);
					}
				}
			}
			notifyDataSetChanged();
		}

		class ViewHolder {
			TextView tvName;
			TextView tvEmail;
			TextView tvPhone;
			CheckBox checkBox;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.action_home:
			finish();
			break;

		case R.id.action_send:

			// The send checks the full contactList, not the filtered view, so contacts that are
			// hidden by the search still count as selected.
			if (isContactSelected(adapterContacts.contactList)) {
				if (Utils.isNetworkAvailable(activity)) {
					new BhagwanListAsyncTask().execute();
				} else {
					NotificationUtils.showNetworkStatusToastAndReturn(activity);
				}
			} else {
				NotificationUtils.showNotificationToast(activity, "Please select contact");
			}
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * This returns true as soon as one selected contact is found. A null or empty list gives
	 * false.
	 */
	private boolean isContactSelected(ArrayList<Contact> contactList) {
		boolean isSelected = false;

		if (contactList != null) {

			for (Contact contact : contactList) {
				if (contact.isSelected) {
					isSelected = true;
					break;
				}
			}
		}

		return isSelected;
	}

	
	
	/**
	 * This returns null for a null input. Otherwise it returns the e-mails of the selected
	 * contacts, in list order, and the result may be empty.
	 */
	private List<String> listConversion (List<Contact> listUpdate){
		List<String> contactList  = null;
		
		if(listUpdate != null){
			contactList = new ArrayList<String>();
			for(Contact contact: listUpdate){
				
					if(contact.isSelected){
						contactList.add(contact.email);
					}
				
			}
		}
		
		
		return contactList;
	}
	
	
	
	private class BhagwanListAsyncTask extends AsyncTask<Void, Void, Void> {
		private String imeiNumber;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(DisplayContactActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

			TelephonyManager mngr = (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE );
			// The device id is read here on the UI thread, before the background work starts, and
			// is stored for doInBackground.
			imeiNumber = mngr.getDeviceId();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Receiver e-mails are sent as one comma-separated string
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("SenderIMEINo", imeiNumber));
			nameValuePairs.add(new BasicNameValuePair("NotifyId", getIntent().getStringExtra("Id")));
			// The selected e-mails are joined with commas into one form value.
			nameValuePairs.add(new BasicNameValuePair("ReceiverEmails", Utils.combinedString(listConversion(adapterContacts.contactList), ",")));

			ServiceHandler sh = new ServiceHandler();
			String makeServiceCall = sh.makeServiceCall("https://apps.sample-host.example/allapps/API/book.api.php?action=ShareNotificationViaEmail", ServiceHandler.POST, nameValuePairs);

			// A null response shows no message. The dialog is still closed in onPostExecute and
			// the activity stays open.
			if (makeServiceCall != null) {

				try {
					JSONObject jsonObj = new JSONObject(makeServiceCall);
					final String StatusCode = jsonObj.getString("StatusCode");
					 
					// Any StatusCode other than "1" shows a toast on the UI thread, because
					// doInBackground cannot touch views.
					if (!StatusCode.equals("1")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								NotificationUtils.showNotificationToast(getApplicationContext(), "Something Wrong, Please try again!");
							}
						});
					}

					else if(StatusCode.equals("1")){
						// A StatusCode of "1" closes the screen, which counts as a successful
						// share.
						activity.finish();
					}

				} catch (final Exception e) {
					// A reply that cannot be parsed, or that lacks StatusCode, ends up here and
					// shows the same error toast.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							NotificationUtils.showNotificationToast(getApplicationContext(), "Something Wrong, Please try again!");
						}
					});
					e.printStackTrace();
				}
			} 


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
		}
	}

	/**
	 * The filter is passed to the current adapter, which may have been replaced by select-all.
	 */
	private void filterTextInList(String text){
		adapterContacts.filter(text);
	}


	/**
	 * Each row click adds one to the count or takes one away. For example, a count of 3 drops to 2
	 * when a row is unchecked, and the subtitle then reads "2 selected".
	 */
	@Override
	public void onSeleced(boolean flag){
	
		if(flag){
			totalSelectionCount++;
		}else{
			totalSelectionCount--;
		}
	
		actionBar.setSubtitle(totalSelectionCount+ " selected");
		
	}

}
