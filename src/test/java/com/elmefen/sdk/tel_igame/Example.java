package com.elmefen.sdk.tel_igame;

import android.app.Activity;

import com.elmefen.sdk.Sdk;
import com.elmefen.sdk.core.service;

import java.util.function.ObjIntConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the SDK host's part, under Robolectric: loads the plug-in, sends it the request given as
 * -Drequest=... (a pay request when none is given) and prints each reply.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Activity act = Robolectric.buildActivity(Activity.class).create().get();
        new Sdk(act);
        new service();
        TelIGamePay plugin = new TelIGamePay();
        System.out.println(plugin.getInfo());
        plugin.onResume("", null);
        String request = System.getProperty("request",
                "{\"method\":\"pay\",\"data\":{\"igame_itemname\":\"coins\",\"igame_price\":\"1\"}}");
        ObjIntConsumer<String> reply = (result, ret) -> System.out.println("ret " + ret + ": " + result);
        plugin.exec(request, reply);
        plugin.onPause("", null);
        plugin.onDestroy("", null);
    }
}
