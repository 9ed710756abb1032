package com.cydanix.singlewikia.ui;

import android.app.Activity;

/** The wiki's home screen; the larger program fills it. */
public class HomeWikiActivity extends Activity {
}
