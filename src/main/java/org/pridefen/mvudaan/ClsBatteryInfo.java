package org.pridefen.mvudaan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Battery panel of a section page. FormActivity registers battery_receiver for
 * ACTION_BATTERY_CHANGED and unregisters it when the next page is built.
 */
public class ClsBatteryInfo {

	public static BroadcastReceiver battery_receiver;

	/** Makes battery_receiver write the charge level, as "85%", into the panel's tvBatteryLevel. */
	public void getBatteryInformation(RelativeLayout rlBattery) {
		final TextView tvLevel = (TextView) rlBattery.findViewById(R.id.tvBatteryLevel);
		battery_receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				tvLevel.setText(level * 100 / scale + "%");
			}
		};
	}
}
