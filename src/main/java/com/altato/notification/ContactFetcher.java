/*
 * Builds the contact list with two queries. The first maps each contact id to a phone number; the
 * second makes one Contact per e-mail row, sorted by display name, and looks up the phone by
 * contact id.
 */
package com.altato.notification;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the phone's contacts that have an e-mail address: name, e-mail and first phone number.
 */
public class ContactFetcher {

	private Context context;

	public ContactFetcher(Context context) {
		this.context = context;
	}

	public ArrayList<Contact> getNameEmailContactDetails() {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		ContentResolver resolver = context.getContentResolver();

		HashMap<String, String> phones = new HashMap<String, String>();
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, null);
		// A null cursor leaves the map empty, so every contact's phone comes out null.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// Only the first number seen for each contact is kept; later numbers with the same
				// id are skipped.
				if (!phones.containsKey(phoneCursor.getString(0))) {
					phones.put(phoneCursor.getString(0), phoneCursor.getString(1));
				}
			}
			phoneCursor.close();
		}

		Cursor emailCursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Email.ADDRESS },
				null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		if (emailCursor != null) {
			while (emailCursor.moveToNext()) {
				// There is one entry per e-mail row, so a contact with two addresses appears twice
				// with the same name and phone. A contact with no phone row gets null, and every
				// entry starts unticked.
				contacts.add(new Contact(emailCursor.getString(1), phones.get(emailCursor.getString(0)), emailCursor.getString(2), false));
			}
			emailCursor.close();
		}
		return contacts;
	}
}
