package io.flutter.embedding.android;

import android.app.Activity;

/**
 * Stand-in for the Flutter engine's host activity, which no registry serves: a plain Activity, so
 * that MainActivity opens as the app's main screen. It runs no engine and shows nothing.
 */
public class FlutterActivity extends Activity {
}
