package com.altato.calendar;

import android.annotation.TargetApi;

@TargetApi(3)
public class MyCalendarActivity {

}
