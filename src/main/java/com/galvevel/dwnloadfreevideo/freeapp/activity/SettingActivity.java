/*
 * Settings screen with a title bar, a feedback mail link, a rating prompt and an auto-save toggle
 * stored as the AUTOSAVEALUM boolean preference. initViews reads that preference once to label the
 * toggle yes or no. onClick dispatches registered views by id: the rating dialog branches on its
 * 4-5 and 1-3 buttons, and the toggle writes the chosen value back through SettingsStore and
 * relabels itself.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.s.w;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.base.DefaultBaseActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.config.prefs.SettingsStore;

public class SettingActivity extends DefaultBaseActivity implements View.OnClickListener {
	public TextView saveAlumText;
	public RelativeLayout saveAlumLayout;
	 
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_setting);
	}

	@SuppressLint("WrongConstant")
	@Override
	public void initViews() {
		initTitleBar();
		titleBackButton.setOnClickListener(this);
		titleText.setText(getResources().getString(R.string.setting));
		
		titleAction.setVisibility(View.GONE);
		findViewById(R.id.page_feedback).setOnClickListener(this);
		findViewById(R.id.rate_us).setOnClickListener(this);
		saveAlumText=(TextView)findViewById(R.id.text_save_alum);
		saveAlumLayout=(RelativeLayout)findViewById(R.id.rela_save_alum);
		saveAlumLayout.setOnClickListener(this);
		// A preference that has never been set reads as false, so a fresh install shows no.
		saveAlumText.setText(getResources().getString(SettingsStore.getInstance(context).prefs.getBoolean("AUTOSAVEALUM", false) ? R.string.yes : R.string.no));
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.check_update:
			w.a(context, getPackageName());
			break;
		case R.id.rate_us:{
			MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
			builder.content(getResources().getString(R.string.rate_message));
			// The two buttons take different paths: 4-5 calls w.a with the package name, while 1-3
			// opens a mail composer addressed from R.string.myemail.
			builder.positiveText("4-5");
			builder.onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog materialDialog, DialogAction whichButton) {
					w.a(context, getPackageName());
				}
			});
			builder.negativeText("1-3");
			builder.onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog materialDialog, DialogAction whichButton) {
					try {
						// ACTION_SENDTO with a mail uri opens a mail app. startActivity throws
						// when no app can handle it, and the catch then passes the not-installed
						// message to w.c.
						Intent intent = new Intent(Intent.ACTION_SENDTO);
						intent.setData(Uri.parse(getString(R.string.myemail)));
						intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_submit_app));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						w.c(context, getString(R.string.you_have_not_yet_installed_mailbox_client));
					}
				}
			});
			MaterialDialog materialDialog = builder.build();
			materialDialog.show();
			break;
		}
		case R.id.page_feedback:
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:feedback@mail.example"));
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				w.c(context, getString(R.string.you_have_not_yet_installed_mailbox_client));
			}
			break;
		case R.id.disclaimer_of_liability:
			startActivity(new Intent(activity, DisclaimerActivity.class));
			break;
			case R.id.rela_save_alum:
				// Item order matters: position 0 is yes and any other position is no, matching the
				// which check below.
				final String[] items =new String[] {getResources().getString(R.string.yes), getResources().getString(R.string.no)};

				AlertDialog.Builder builder=new AlertDialog.Builder(SettingActivity.this).setTitle(getResources().getString(R.string.choose)).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (which==0) {
							SettingsStore mPrefManager = SettingsStore.getInstance(context);
							// The value is committed before the label changes, so the label
							// matches what initViews will read the next time the screen opens.
							mPrefManager.editor.putBoolean("AUTOSAVEALUM", true);
							mPrefManager.editor.commit();
							saveAlumText.setText(getResources().getString(R.string.yes));
						}

						else
						{
							SettingsStore mPrefManager = SettingsStore.getInstance(context);
							mPrefManager.editor.putBoolean("AUTOSAVEALUM", false);
							mPrefManager.editor.commit();
							saveAlumText.setText(getResources().getString(R.string.no));
						}
					}
				});

				builder.create().show();
				break;
		}
	}

}
