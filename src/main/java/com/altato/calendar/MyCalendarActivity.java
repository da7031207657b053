/*
 * Empty class with no members; @TargetApi only affects lint's API-level checks.
 */
package com.altato.calendar;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class MyCalendarActivity {

}
