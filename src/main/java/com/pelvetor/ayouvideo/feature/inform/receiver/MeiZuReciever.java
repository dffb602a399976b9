/*
 * Receives push intents by extending the library's push receiver and passing each one straight to
 * its onReceive.
 */
package com.pelvetor.ayouvideo.feature.inform.receiver;

import android.content.Context;
import android.content.Intent;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeiZuReciever extends MeizuPushReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

    }
}
