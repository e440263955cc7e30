/*
 * Shows the stored crash message and hands the close button to CrashLogClickListener. It joins
 * ActivityStack.activities in onCreate and leaves it in onDestroy, so the shared list holds it
 * only while it is alive.
 */
package com.priledor.mycar.crash;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.priledor.mycar.R;

import androidx.appcompat.app.AppCompatActivity;

import app.core.util.ActivityStack;
import app.core.util.PrefsHelper;
import app.crash.CrashLogClickListener;

public class CrashLogActivity extends AppCompatActivity {

	public TextView logView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.activities.add(this);
		setContentView(R.layout.activity_crash_log);
		logView = findViewById(R.id.tv_log);
		String text = (String) PrefsHelper.getValue("KEY_ERROR_MESSAGE", "");
		// An empty or missing message leaves the layout's default text in the view.
		if (!TextUtils.isEmpty(text)) {
			logView.setText(text);
		}
		findViewById(R.id.btn_close).setOnClickListener(new CrashLogClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack.activities.remove(this);
	}
}
