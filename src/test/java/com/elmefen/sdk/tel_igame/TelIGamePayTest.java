/*
 * Tests the plug-in from its host's side. host() first gives every test a Robolectric activity and
 * new Sdk and service singletons. Each test then drives TelIGamePay through exec or its lifecycle
 * calls and checks the JSON replies that the reply consumer collects. only() takes the single
 * pending reply and checks its ret against the reply's "ret" field. Billing outcomes that the
 * unmocked EgamePay never gives are forced with Mockito static mocks held in try-with-resources,
 * so the plain class comes back when each block ends.
 */
package com.elmefen.sdk.tel_igame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockStatic;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.elmefen.sdk.Sdk;
import com.elmefen.sdk.core.service;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ObjIntConsumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelIGamePayTest {
    Activity act;
    List<String> replies = new ArrayList<String>();
    List<Integer> rets = new ArrayList<Integer>();
    /**
     * Both lists grow together, so index 0 of each always belongs to the same answer.
     */
    ObjIntConsumer<String> reply = (result, ret) -> {
        replies.add(result);
        rets.add(ret);
    };

    @Before
    public void host() {
        // Sdk must hold this activity before a plug-in is built, because init() shows that a
        // plug-in built with an activity present writes pay_tel_igame at once.
        act = Robolectric.buildActivity(Activity.class).create().get();
        new Sdk(act);
        new service();
    }

    /** The one reply since the last, checked to carry the ret that was handed with it. */
    JSONObject only() throws Exception {
        // A plug-in that answered twice, or not at all, fails here rather than leaving a stale
        // reply for the next check.
        assertEquals(1, replies.size());
        JSONObject json = new JSONObject(replies.remove(0));
        // The cast unboxes the Integer so that the numeric assertEquals overload compares it with
        // getInt.
        assertEquals((int) rets.remove(0), json.getInt("ret"));
        return json;
    }

    @Test
    public void getInfo() throws Exception {
        JSONObject info = new JSONObject(new TelIGamePay().getInfo());
        assertEquals("TEL_IGAME", info.getString("name"));
        assertEquals("tel_igame.jar", info.getString("file"));
        assertEquals("[\"pay\",\"more_game\",\"exit_game\"]", info.getJSONArray("support").toString());
    }

    @Test
    public void init() throws Exception {
        TelIGamePay plugin = new TelIGamePay();
        assertEquals(1, service.pthis.config.getInt("pay_tel_igame"));
        // A new service starts with an empty config, so the next assertion shows that onResume
        // does not initialise a plug-in a second time.
        new service();
        plugin.onResume("", null);
        assertFalse(service.pthis.config.has("pay_tel_igame"));

        // With no activity, construction writes nothing, and the first onResume after act is set
        // does the work instead.
        Sdk sdk = new Sdk(null);
        plugin = new TelIGamePay();
        assertFalse(service.pthis.config.has("pay_tel_igame"));
        sdk.act = act;
        plugin.onResume("", null);
        assertEquals(1, service.pthis.config.getInt("pay_tel_igame"));
        new service();
        plugin.onResume("", null);
        assertFalse(service.pthis.config.has("pay_tel_igame"));

        // After onDestroy, onResume initialises again and writes the key back.
        plugin.onDestroy("", null);
        plugin.onResume("", null);
        assertEquals(1, service.pthis.config.getInt("pay_tel_igame"));
    }

    @Test
    public void pay() throws Exception {
        TelIGamePay plugin = new TelIGamePay();
        // The unmocked EgamePay.pay answers payFailed with -1, which becomes ret -2 with an
        // integer error code.
        plugin.exec("{\"method\":\"pay\",\"data\":{\"igame_itemname\":\"coins\",\"igame_price\":\"6\"}}", reply);
        JSONObject failed = only();
        assertEquals(-2, failed.getInt("ret"));
        assertEquals("pay_result", failed.getString("method"));
        assertTrue(failed.get("error") instanceof Integer);
        assertEquals("coins", failed.getString("toolsAlias"));
        assertEquals("6", failed.getString("toolsPrice"));
        assertFalse(failed.has("cpParams") || failed.has("priority"));

        String request = "{\"method\":\"pay\",\"data\":{\"igame_itemname\":\"coins\","
                + "\"igame_cpparams\":\"p\",\"igame_priority\":\"third\"}}";
        try (MockedStatic<EgamePay> pay = mockStatic(EgamePay.class)) {
            // Passing the plug-in's own params map back to paySuccess lets the reply show the
            // fields built from igame_cpparams and igame_priority.
            pay.when(() -> EgamePay.pay(any(), any(), any())).thenAnswer(call -> {
                call.<EgamePayListener>getArgument(2).paySuccess(call.getArgument(1));
                return null;
            });
            plugin.exec(request, reply);
            JSONObject paid = only();
            assertEquals(0, paid.getInt("ret"));
            assertEquals("pay_result", paid.getString("method"));
            assertEquals("p", paid.getString("cpParams"));
            assertEquals("third", paid.getString("priority"));

            // Re-stubbing inside the same mock scope swaps the outcome to a cancel, which is
            // reported as "usercancelled".
            pay.when(() -> EgamePay.pay(any(), any(), any())).thenAnswer(call -> {
                call.<EgamePayListener>getArgument(2).payCancel(call.getArgument(1));
                return null;
            });
            plugin.exec(request, reply);
            JSONObject cancelled = only();
            assertEquals(-2, cancelled.getInt("ret"));
            assertEquals("pay_result", cancelled.getString("method"));
            assertEquals("usercancelled", cancelled.getString("error"));
        }
    }

    @Test
    public void payWithoutItemNameOrUnknownMethodSendsNoReply() {
        TelIGamePay plugin = new TelIGamePay();
        // Covers three cases: a missing igame_itemname, a missing data object and an unknown
        // method, each of which must stay silent.
        plugin.exec("{\"method\":\"pay\",\"data\":{\"igame_price\":\"6\"}}", reply);
        plugin.exec("{\"method\":\"pay\"}", reply);
        plugin.exec("{\"method\":\"refund\",\"data\":{\"igame_itemname\":\"coins\"}}", reply);
        assertEquals(0, replies.size());
    }

    @Test
    public void moreGame() throws Exception {
        new TelIGamePay().exec("{\"method\":\"more_game\"}", reply);
        JSONObject answer = only();
        assertEquals(0, answer.getInt("ret"));
        assertEquals("more_game", answer.getString("method"));
    }

    @Test
    public void exitGame() throws Exception {
        TelIGamePay plugin = new TelIGamePay();
        // The unmocked exit confirms at once, giving ret 0, while the cancel forced below gives
        // ret -1.
        plugin.exec("{\"method\":\"exit_game\"}", reply);
        assertEquals(0, only().getInt("ret"));

        try (MockedStatic<EgamePay> exit = mockStatic(EgamePay.class)) {
            exit.when(() -> EgamePay.exit(any(), any())).thenAnswer(call -> {
                call.<EgameExitListener>getArgument(1).cancel();
                return null;
            });
            plugin.exec("{\"method\":\"exit_game\"}", reply);
            assertEquals(-1, only().getInt("ret"));
        }
    }
}
