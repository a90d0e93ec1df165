/*
 * Bridges a host SDK's plugin interface to the EgamePay payment library, handling pay, more_game
 * and exit_game requests given as JSON strings. The constructor and onResume both initialise the
 * library on the host activity and record the plugin in the shared service config, with the init
 * flag keeping onResume from repeating it. exec parses each request and starts the library call on
 * the UI thread. The library's listener then writes the outcome back into the same request JSON
 * and hands it to service_callback with a numeric result code.
 */
package com.elmefen.sdk.tel_igame;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.elmefen.sdk.Sdk;
import com.elmefen.sdk.core.IPlugin;
import com.elmefen.sdk.core.service;
import com.elmefen.sdk.core.service_callback;
import com.elmefen.sdk.debug.debug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TelIGamePay implements IPlugin {
    /**
     * Last JSON produced by getInfo, returned again if building a new one throws.
     */
    String info;
    /**
     * Set by the constructor's UI-thread task, by onResume, and cleared by onDestroy.
     */
    boolean init = false;

    public TelIGamePay() {
        // Initialisation is skipped when no SDK or activity exists yet, leaving init false so
        // onResume performs it later.
        if (Sdk.getSdk() != null && Sdk.getSdk().act != null) {
            Sdk.getSdk().act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        debug.out("TelIGamePay init");
                        EgamePay.init(Sdk.getSdk().act);
                        // Runs only after EgamePay.init returns without throwing, so a failed init
                        // leaves both the config entry and the flag unset.
                        service.pthis.config.put("pay_tel_igame", 1);

                        init = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the descriptor on every call; the support array lists the three method names that
     * exec accepts.
     */
    public String getInfo() {
        try {
            JSONObject json = new JSONObject();
            json.put("name", "TEL_IGAME");
            json.put("version", "0.0.1");
            json.put("url", "http://123456");
            json.put("file", "tel_igame.jar");
            JSONArray array = new JSONArray();
            array.put("pay");
            array.put("more_game");
            array.put("exit_game");
            json.put("support", array);
            info = json.toString();
            debug.out("TelIGamePay paygetinfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * The reply object is passed through unchanged to service_callback. Requests that fail to
     * parse, or whose method is not one of the three handled values, get no callback at all.
     */
    public void exec(final String src, final Object reply) {
        Sdk.getSdk().act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    final JSONObject json = new JSONObject(src);
                    // Missing method becomes "unknow", which matches no branch and so produces no
                    // reply.
                    String method = json.optString("method", "unknow");
                    if ("pay".equals(method)) {
                        HashMap<String, String> mapParams = new HashMap<String, String>();
                        // getJSONObject and getString throw when data or igame_itemname is absent;
                        // the outer catch swallows this and no reply is sent.
                        JSONObject tel_data = json.getJSONObject("data");
                        String item_name = tel_data.getString("igame_itemname");
                        // Optional keys are copied only when present. For example, data
                        // {"igame_itemname":"A","igame_price":"2"} yields a map of toolsAlias=A
                        // and toolsPrice=2, with no cpParams or priority entries.
                        if (tel_data.has("igame_cpparams")) {
                            String item_params = tel_data.optString("igame_cpparams", "");
                            mapParams.put("cpParams", item_params);
                        }

                        if (tel_data.has("igame_price")) {
                            String tool_price = tel_data.optString("igame_price", "");
                            mapParams.put("toolsPrice", tool_price);
                        }

                        if (tel_data.has("igame_priority")) {
                            String item_priority = tel_data.optString("igame_priority", "sms");
                            mapParams.put("priority", item_priority);
                        }

                        mapParams.put("toolsAlias", item_name);

                        // The listener closes over the request JSON, so the reply echoes the
                        // caller's original fields plus the library's result parameters.
                        EgamePay.pay(Sdk.getSdk().act, mapParams, new EgamePayListener() {
                            @Override
                            public void paySuccess(Map<String, String> params) {
                                try {
                                    // Result keys are written over request keys of the same name,
                                    // including method, which is then overwritten with pay_result.
                                    Iterator<String> it = params.keySet().iterator();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        json.put(key, params.get(key));
                                    }
                                    json.put("method", "pay_result");
                                    json.put("ret", 0);

                                    service_callback.callback(reply, json.toString(), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void payFailed(Map<String, String> params, int errorInt) {
                                try {
                                    Iterator<String> it = params.keySet().iterator();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        json.put(key, params.get(key));
                                    }
                                    json.put("method", "pay_result");
                                    json.put("error", errorInt);
                                    json.put("ret", -2);

                                    service_callback.callback(reply, json.toString(), -2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void payCancel(Map<String, String> params) {
                                try {
                                    Iterator<String> it = params.keySet().iterator();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        json.put(key, params.get(key));
                                    }
                                    json.put("method", "pay_result");
                                    // Cancellation shares ret -2 with failure, so callers tell
                                    // them apart by the error field: a string here, an integer on
                                    // failure.
                                    json.put("error", "usercancelled");
                                    json.put("ret", -2);

                                    service_callback.callback(reply, json.toString(), -2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if ("more_game".equals(method)) {
                        // The reply is sent before the more-games screen is opened, so ret 0 means
                        // only that the request was accepted.
                        json.put("ret", 0);

                        service_callback.callback(reply, json.toString(), 0);

                        // Opening the screen is posted as a further task, so it runs after this
                        // runnable and its callback have finished.
                        Sdk.getSdk().act.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                EgamePay.moreGame(Sdk.getSdk().act);
                            }
                        });

                    } else if ("exit_game".equals(method)) {

                        // Exit confirmation replies ret 0 and cancellation replies ret -1; nothing
                        // is sent until the user chooses.
                        EgamePay.exit(Sdk.getSdk().act, new EgameExitListener() {

                            @Override
                            public void exit() {

                                try {
                                    json.put("ret", 0);
                                    service_callback.callback(reply, json.toString(), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void cancel() {
                                try {
                                    json.put("ret", -1);
                                    service_callback.callback(reply, json.toString(), -1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Covers the case where the constructor ran before an activity existed or its init task had
     * not run yet. Unlike the constructor, an exception from EgamePay.init here propagates to the
     * caller and leaves init false.
     */
    public void onResume(final String src, final Object reply) {
        // Initialize here if the constructor could not do it
        if (!init) {
            debug.out("TelIGamePay init 2222");
            EgamePay.init(Sdk.getSdk().act);
            init = true;
            try{
            // A failure writing the config entry is ignored, and init stays true.
            service.pthis.config.put("pay_tel_igame", 1);
            }catch(Exception e){
            }
        }
        // Called on every resume, whether or not initialisation happened in this call.
        EgameAgent.onResume(Sdk.getSdk().act);
    }

    public void onPause(final String src, final Object reply) {
        EgameAgent.onPause(Sdk.getSdk().act);
    }

    public void onDestroy(String src, Object reply) {
        // Clearing the flag makes the next onResume initialise the library again.
        init = false;
    }

    /**
     * New intents and activity results need no handling by this plugin, so both methods are left
     * empty.
     */
    public void onNewIntent(String src, Object reply) {
    }

    public void onActivityResult(String src, Object reply) {
    }

}
