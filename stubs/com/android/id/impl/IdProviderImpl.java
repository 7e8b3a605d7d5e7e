package com.android.id.impl;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the device's platform id provider, which belongs to the ROM: each id is derived
 * from the device's ANDROID_ID and the id's kind.
 */
public class IdProviderImpl {

    private static String id(Context context, String kind) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((kind + ":" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getUDID(Context context) {
        return id(context, "UDID");
    }

    public String getOAID(Context context) {
        return id(context, "OAID");
    }

    public String getVAID(Context context) {
        return id(context, "VAID");
    }

    public String getAAID(Context context) {
        return id(context, "AAID");
    }

    public String getOUID(Context context) {
        return id(context, "OUID");
    }
}
