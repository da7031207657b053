package com.altato.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.altato.jainlibrary.R;

/**
 * Base of the list screens: a search box above a list. What is typed goes to
 * {@link #filterTextInList(String)}; subclasses fill the list in {@link #setAdaptorToList()}.
 */
public abstract class BaseListActivity extends BaseActivity {

	protected ListView listBase;
	protected EditText editTextpoojalist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_list_activity);
		listBase = (ListView) findViewById(R.id.list);
		editTextpoojalist = (EditText) findViewById(R.id.editTextpoojalist);
		editTextpoojalist.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filterTextInList(s.toString());
			}
		});
	}

	protected void setScreenTitle(String screenTitle) {
		setTitle(screenTitle);
	}

	protected abstract void setAdaptorToList();

	protected abstract void filterTextInList(String filterString);
}
