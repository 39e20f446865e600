/*
 * A broadcast receiver whose onReceive ignores each delivered intent and does nothing.
 */
package dsd.interrogados;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneState extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
