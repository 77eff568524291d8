/*
 * Shows the popupmenu layout as the whole content of a dialog whose theme the caller picks when
 * constructing it.
 */
package prisaren.oa.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import prisaren.oa.R;

/**
 * 等待对话框：转圈和“请稍候”
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupmenu);
	}
}
