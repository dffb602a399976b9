// Stands in for Agoo's Meizu push channel receiver (org.android.agoo.mezu, not on Maven Central; no vendor push here): receives and ignores.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
