/*
 * Hosts the Flutter UI; onCreate only calls super, so all behaviour comes from FlutterActivity.
 */
package com.fl.app.quanshi;

import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;

public final class MainActivity extends FlutterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
