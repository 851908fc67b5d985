package com.normero.yuanqu.utils;

import com.normero.yuanqu.ui.tools.MyApp;

import java.util.UUID;

/**
 * The device id sent with the token request: a random UUID made on first use and kept in SpUtils,
 * so it stays the same until the app's data is cleared.
 */
public class EquipmentInfo {

    public static String getUUID() {
        String uuid = SpUtils.getString(MyApp.getInstance(), "UUID");
        // SpUtils gives "" for a key never written, so this marks first use. The new id is stored
        // and returned from then on.
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            SpUtils.putString(MyApp.getInstance(), "UUID", uuid);
        }
        return uuid;
    }
}
