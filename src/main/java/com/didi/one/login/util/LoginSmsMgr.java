/*
 * Opens the system SMS composer for a number and then watches for a new message to appear. sendSms
 * first registers the listener and observer and, with READ_SMS granted, snapshots the message
 * count and the newest message date. When the conversations URI changes, SmsObserver calls
 * checkSmsState, which compares fresh readings with that snapshot. If a newer or extra message
 * exists, each registered listener gets a cursor on the newest message. The snapshot lives in the
 * singleton, so a later sendSms replaces the baseline of an earlier one.
 */
package com.didi.one.login.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.didi.sdk.util.SingletonHolder;

import java.util.ArrayList;
import java.util.List;

public class LoginSmsMgr {

	Uri smsUri = Uri.parse("content://sms");
	Uri mmsConversationsUri = Uri.parse("content://mms-sms/conversations");

	/**
	 * Baseline from the last sendSms that held READ_SMS; both stay 0 until then.
	 */
	int smsCount = 0;
	long maxDate = 0;

	private List<SmsListener> listeners;

	private LoginSmsMgr() {
		listeners = new ArrayList<>();
	}

	public static LoginSmsMgr getInstance() {
		return SingletonHolder.getInstance(LoginSmsMgr.class);
	}

	public void sendSms(Context context, String cellNum, String content,
						SmsObserver observer, SmsListener listener) {

		addListener(listener);

		// Registered with notifyForDescendants true, so changes below the conversations URI also
		// reach the observer.
		registerObserver(context, observer);

		// Without READ_SMS the baseline keeps its previous values.
		if (hasPermission(context, Manifest.permission.READ_SMS)) {
			smsCount = getSmsCount(context);
			maxDate = getLatestSmsDate(context);
			Log.d("LoginSmsMgr", "[sendSms] mSmsCount: " + smsCount + ", mMaxDate: " + maxDate);
		}

		Uri uri = Uri.parse("smsto:" + cellNum);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", content);

		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(context instanceof Activity)) {
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(it);
	}

	public void registerObserver(Context context, ContentObserver observer) {
		context.getContentResolver().registerContentObserver(mmsConversationsUri, true, observer);
	}

	public void unregisterObserver(Context context, ContentObserver observer) {
		ContentResolver resolver = context.getContentResolver();
		if (resolver != null) {
			resolver.unregisterContentObserver(observer);
		}
	}

	public void addListener(SmsListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(SmsListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * The test reads as id == -1 || (id <= maxDate && count <= smsCount). With a baseline of 40
	 * messages and date 1000, a new date of 1200 fires the listeners even if the count is still
	 * 40. A date of -1 means the query returned null, and nothing fires.
	 */
	public void checkSmsState(Context context) {
		long id = getLatestSmsDate(context);
		int count = getSmsCount(context);

		Log.d("LoginSmsMgr", "[checkSmsState] id: " + id + ", count: " + count);

		if (id == -1 || id <= maxDate && count <= smsCount) {
			return;
		}

		Log.d("LoginSmsMgr", "[checkSmsState] mListeners called.");
		synchronized (listeners) {
			// The copy is iterated so that a listener removing itself on this thread, allowed
			// because the lock is reentrant, does not disturb the loop.
			ArrayList<SmsListener> list = new ArrayList<>();
			list.addAll(listeners);

			for (SmsListener listener : list) {

				// Each listener gets its own cursor, moved to the first row and closed as soon as
				// the listener returns, so listeners must read it synchronously and not keep it.
				Cursor cursor = getLatestSms(context);
				if (cursor != null && cursor.getCount() != 0) {
					cursor.moveToFirst();
					listener.onSmsChanged(cursor);
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	public boolean hasPermission(Context context, String perm) {
		return context.getPackageManager().checkPermission(perm, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns the date of the newest row by _id, 0 when there are no rows, and -1 when the query
	 * returns null; the row limit rides in the sort clause.
	 */
	public long getLatestSmsDate(Context context) {

		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(smsUri, new String[]{"date"}, null, null,
				"_id DESC limit 1");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				long date = cursor.getLong(cursor.getColumnIndex("date"));
				cursor.close();
				return date;
			} else {
				cursor.close();
				return 0;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Counts rows with an address; a null cursor or any exception gives 0.
	 */
	public int getSmsCount(Context context) {
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Cursor cursor = contentResolver
					.query(smsUri, null, "address is not null", null, "date DESC");
			if (cursor != null) {
				int count = cursor.getCount();
				cursor.close();
				return count;
			}
		} catch (Exception ex) {
		}
		return 0;
	}

	public Cursor getLatestSms(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		return contentResolver.query(smsUri, null, null, null, "_id DESC limit 1");
	}

	/**
	 * The Handler given to super picks the thread that onChange, and so checkSmsState, runs on;
	 * without READ_SMS a change is ignored.
	 */
	public static class SmsObserver extends ContentObserver {
		private Context mContext;
		private Handler mHandler;

		public SmsObserver(Context context, Handler handler) {
			super(handler);
			this.mContext = context;
			this.mHandler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (getInstance().hasPermission(mContext, Manifest.permission.READ_SMS)) {
				getInstance().checkSmsState(mContext);
			}
		}
	}

	public interface SmsListener {
		public void onSmsChanged(Cursor cursor);
	}

}
