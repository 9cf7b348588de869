package com.welvatec.hwebcommunicator.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.service.communication.VolleyHelper;
import com.welvatec.hwebcommunicator.service.models.general.RestError;
import com.welvatec.hwebcommunicator.util.general.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Parent of activities
 * include header if true
 * header consists of menu and back buttons
 */
public abstract class BaseActivity extends AppCompatActivity {

	public SharedPreferences preferences;
	public ProgressDialog progressDialog;
	public SimpleDateFormat displayFormater,timeFormater, webServiceFormater,dateTimeFormater;
	public Controller controller;
	public Locale locale;

	public static final String NEW_NOTIFICATION = "new_notification";
	public static final String NOTE_NOTIFICATION = "note_notification";
	public static final String DEMAND_NOTIFICATION = "deman_notification";


	public AlertDialog.Builder alertbox;

	public abstract int getLayoutResource();

	public boolean includeHeader(){
		return true;
	}

	/**
	 * receiver to show notification message at the bottom of each activity
	 */
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		// Registered only between onResume and onPause, so only the activity in front shows the
		// message and plays the sound.
		@Override
		public void onReceive(Context context, Intent intent) {
			// get all extras values
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				// MediaPlayer.create returns null when the sound cannot be loaded, so mp.start()
				// below would then throw.
				MediaPlayer mp;
				//if notification came from order
				if(bundle.getString("screenName", "").equalsIgnoreCase("order")){
					// play sound from drop
					mp = MediaPlayer.create(getApplicationContext(), R.raw.drop);

				}else if(bundle.getString("screenName", "").equalsIgnoreCase("demand")){
					//if notification came from demand
					// play sound from ding
					mp = MediaPlayer.create(getApplicationContext(), R.raw.ding);
					//send a demand notification to refresh the demand list
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(DEMAND_NOTIFICATION));
				}else{
					// play sound from ding
					mp = MediaPlayer.create(getApplicationContext(), R.raw.ding);
					//check if notification come from note
					if(!StringUtils.isNullOrEmpty(bundle.getString("demandId"))){
						//if notification came from current open demand
						if(Integer.parseInt(bundle.getString("demandId")) == controller.getCurrentDemandId()){
							//send a note notification
							LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(NOTE_NOTIFICATION));
						}
					}
					//send a demand notification marked as note
					Intent i = new Intent(DEMAND_NOTIFICATION);
					// The "note" extra lets the demand list tell a note notification apart from a
					// demand notification.
					i.putExtra("note", "note");
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
				}
				// The player is released once the sound has played.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				//start playing the sound
				mp.start();
				//show notification message in snackbar view at the bottom of each activity
				showSnackBar(bundle.getString("message"));
				
				// Like the check above, this one skips an empty id, so the stored
				// notification demand is only replaced by a non-empty id.
				if(!StringUtils.isNullOrEmpty(bundle.getString("demandId")))
		            Controller.getInstance().setNotificationDemandId(Integer.parseInt(bundle.getString("demandId")));
			}
		}

	};

	/**
	 * show notification message in snackbar view at the bottom of each activity
	 * @param message
	 */
	private void showSnackBar(String message){
		  Snackbar bar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
		  // Red text on the snackbar marks it as an incoming notification.
		  bar.setTextColor(Color.RED);
		  bar.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the header lookups below, otherwise findViewById returns
		// null.
		setContentView(getLayoutResource());

		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		progressDialog = new ProgressDialog(this);

		controller  = Controller.getInstance();

		Configuration config = getBaseContext().getResources().getConfiguration();

		locale = controller.getLocale();
		//get device locale if not defined previously in the controller
		if(locale ==null){
			locale = new Locale(config.locale.getLanguage(), config.locale.getCountry());
			controller.setLocale(config.locale);
		}


		displayFormater = new SimpleDateFormat("dd.MM.yyyy",locale);
		dateTimeFormater = new SimpleDateFormat("dd.MM.yyyy HH:mm",locale);
		timeFormater = new SimpleDateFormat("HH:mm",locale);
		// Matches timestamps such as 2024-01-31T14:05:00; there is no time zone field, so the
		// device default time zone applies.
		webServiceFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",locale);

		// Subclasses that return false from includeHeader need no header buttons in their layout;
		// with true, both ids must exist or this throws.
		if(includeHeader()){
			findViewById(R.id.btn_menu_header_action).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Controller.showMenuScreen(BaseActivity.this);					
				}
			});
			findViewById(R.id.btn_back_header_action).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					finish();
				}
			});

		}
	}


	public void dismissProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	public void onPause() {
		//unregister from receiver 
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		//listen to new notification broadcasts
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mBroadcastReceiver, new IntentFilter(NEW_NOTIFICATION));

		super.onResume();
	}

	public void showAlertDialog(String message,final boolean isFinishActivity){

		alertbox = new AlertDialog.Builder(BaseActivity.this);
		alertbox.setMessage(message);
		alertbox.setCancelable(false);
		//set ok button
		alertbox.setPositiveButton(getResources().getString((R.string.action_ok)),new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isFinishActivity){
					finish();
				}


			}
		});

		// Showing a dialog on a finishing activity can fail with a window error, so the dialog is
		// skipped at that point.
		if(!isFinishing()){
			alertbox.show();
		}

	}


	public void showWSProgressDialog(final String wsRequestTag,final boolean isFinishActivity){
		if(progressDialog!=null){
			// An earlier dialog is dismissed first so the same ProgressDialog can be set up again
			// for the new request.
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(getResources().getString((R.string.wait_message)));
			progressDialog.setCancelable(true);

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog also cancels queued requests with this tag, so their
					// responses do not arrive for a screen the user left.
					VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue(wsRequestTag);

					if(isFinishActivity){
						finish();
					}
				}
			});

			progressDialog.show();
		}
	}

	public void showWSUserMessageDialog(RestError restError,boolean isFinishActivity){

		// Message priority: user message, then description, then a generic failure text when
		// neither is set or restError is null.
		String showMsg=restError!=null?(restError.getUserMessage()!=null?restError.getUserMessage():(restError.getDescription()!=null?restError.getDescription():getString(R.string.ws_not_successfull))):getString(R.string.ws_not_successfull);
		showAlertDialog(showMsg,isFinishActivity);
	}

}
