/*
 * Shows a dialog at the bottom of the screen, as wide as the screen, with an edit field and a send
 * button. The keyboard opens with the dialog. The listener must be set with setListener before
 * send is tapped, because the click handler calls it directly.
 */
package com.lanvifen.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lanvifen.base.BaseDialog;
import com.lanvifen.base.FiveDialog;
import com.lanvifen.yidabang.R;

/**
 * A reply input at the bottom of the screen. Send passes the typed text to the listener and closes
 * the dialog; the listener checks for blank text.
 */
public class ReplayDialog extends BaseDialog {
	public interface OnReplayListener {
		void OnReplay(String text);
	}

	private OnReplayListener listener;

	public ReplayDialog(Activity activity) {
		super(activity, true);
	}

	public void setListener(OnReplayListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replay_dialog);
		// The field is final so the click handler can read its text at the moment send is tapped.
		final EditText edit = (EditText) findViewById(R.id.replay_dialog_edit);
		findViewById(R.id.replay_dialog_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnReplay(edit.getText().toString());
				// The dialog closes right after the listener returns, whatever the listener did
				// with the text.
				dismiss();
			}
		});
		setLocation(FiveDialog.DialogMode.BOTTOM);
		getWindow().getAttributes().width = getScreenWidth();
		// SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard as soon as the
		// dialog gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
