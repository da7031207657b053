/*
 * Declares an activity with no behaviour beyond BaseActivity.
 */
package com.altato.saintsLocation;

import com.altato.home.BaseActivity;

public class SearchGooglePlacesActivity extends BaseActivity {
}
