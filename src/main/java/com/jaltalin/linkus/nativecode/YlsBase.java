/*
 * Loads the native SDK libraries, declares the native entry points and receives callbacks from
 * native code as static Java methods. onSdkEventCode switches on an integer event id: many ids
 * hand that same id to the login manager's kickOut, while others update connection state, re-apply
 * login results, or refresh conference, recording or call-record state. Work that touches several
 * managers is wrapped in a FutureTask and queued on the shared ThreadPoolManager, and each such
 * task clears its matching list in a finally block whether it finishes, returns early or throws.
 * Where a case needs data, the object argument of a callback is read as a JSON string.
 */
package com.jaltalin.linkus.nativecode;

import android.content.Context;
import android.text.TextUtils;

import com.jaltalin.linkus.service.base.YlsBaseManager;
import com.jaltalin.linkus.service.base.vo.ResultVo;
import com.jaltalin.linkus.service.call.YlsCallManager;
import com.jaltalin.linkus.service.call.callState.MissCallCallback;
import com.jaltalin.linkus.service.call.vo.CallStateVo;
import com.jaltalin.linkus.service.call.vo.InCallVo;
import com.jaltalin.linkus.service.call.vo.LoginResultVo;
import com.jaltalin.linkus.service.call.vo.MissCallVo;
import com.jaltalin.linkus.service.callback.CallStateCallback;
import com.jaltalin.linkus.service.callback.SdkCallback;
import com.jaltalin.linkus.service.conference.YlsConferenceManager;
import com.jaltalin.linkus.service.log.LogUtil;
import com.jaltalin.linkus.service.login.YlsLoginManager;
import com.jaltalin.linkus.utils.SPUtil;
import com.jaltalin.linkus.utils.ThreadPoolManager;

import java.util.Objects;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class YlsBase {
    static {
        // Runs once when the class is initialised, so the libraries are loaded before any native
        // method below can run; if one cannot be found, System.loadLibrary throws
        // UnsatisfiedLinkError and the class fails to initialise.
        System.loadLibrary("iconv");
        System.loadLibrary("xml2");
        System.loadLibrary("webrtc");
        System.loadLibrary("ylsdk");
    }

    public static native int initAppInfo(String UA, String passWord, byte[] key, String deviceVersion, int deviceFlag, byte[] ip);

    public static native ResultVo getCallRecordStatus();

    public static native String decrypt(byte[] data);

    public static native String encrypt(String data);

    public static native void setProjectPath(String path);

    public static native void setSdkAndSipLog(String sdkPath, String sipPath);

    public static native void setFileFolder(String path);

    public static native int setPushInfo(String s, String os, int push);

    public static native int startEventListener(Object context);

    public static native int echoSetting(int level, int delay);

    public static native int noiseSetting(int level);

    public static native int agcSetting(int oldLevel);

    /**
     * objectContext must be an Android Context, or the cast throws ClassCastException before any
     * case runs. Ids with no case fall to default and are ignored.
     */
    public static void onSdkEventCode(Object objectContext, int eventId, int result, Object object) {
        LogUtil.i("onSdkEventCode:%d", eventId);
        Context context = (Context) objectContext;

        switch (eventId) {
            case 1001:
                YlsLoginManager.getInstance().setConnected(false);
                break;
            case 1002:
                LogUtil.w("==============reconnectSuccess===============");
                // The reconnect work runs as a queued task rather than on the calling thread, and
                // object is only cast to a JSON string inside that task.
                ThreadPoolManager.getInstance().handlerSdkEvent(new FutureTask<Void>(() -> {
                    try {
                        // If no login has completed, the task returns at once, and the finally
                        // block still clears the SDK list.
                        if (!YlsLoginManager.getInstance().isLoginEd()) {
                            LogUtil.w("reconnectSuccess not loginEd!");
                            return null;
                        }
                        YlsLoginManager.getInstance().setConnected(true);
                        // Call waiting defaults to enabled when nothing has been stored, and it is
                        // applied to the call manager again on each reconnect.
                        boolean isCallWaiting = (Boolean) SPUtil.getParam(context, "setting_call_waiting", Boolean.TRUE);
                        YlsCallManager.getInstance().setSupportCallWaiting(context, isCallWaiting);

                        SdkCallback sdkCallback = YlsBaseManager.getInstance().getSdkCallback();
                        if (sdkCallback != null) {
                            sdkCallback.onReconnectSuccess();
                        }

                        // set login result
                        String json = (String) object;
                        // The login result is applied before registerSip is called, and syncCdr(0)
                        // then only queues a separate task instead of syncing inline. Any
                        // exception here skips every remaining step, including the conference
                        // refresh, and is only logged.
                        YlsLoginManager.getInstance().handlerLoginResult(context, json);

                        //register
                        YlsCallManager.getInstance().registerSip();

                        //get cdr
                        syncCdr(0);

                        YlsBaseManager.getInstance().syncRecordStatus();

                        //set conference status
                        YlsConferenceManager.getInstance().checkConferenceException();
                        YlsConferenceManager.getInstance().updateAllConferenceStatusInThread();
                    } catch (Exception e) {
                        LogUtil.e(e, "reconnectSuccess");
                    } finally {
                        ThreadPoolManager.getInstance().clearSdkList();
                    }
                    return null;
                }));
                break;
            case 1005:
                YlsLoginManager.getInstance().kickOut(context, 1005);
                break;
            case 1008:
                YlsLoginManager.getInstance().kickOut(context, 1008);
                break;
            case 1009:
                YlsLoginManager.getInstance().kickOut(context, 1009);
                break;
            case 1010:
                YlsLoginManager.getInstance().kickOut(context, 1010);
                break;
            case 1011:
                YlsLoginManager.getInstance().kickOut(context, 1011);
                break;
            case 2012:
                // Uses the same login guard and order as the reconnect case, but only re-applies
                // the login result and registers again; connection state, callbacks, CDR and
                // conference status are left alone.
                ThreadPoolManager.getInstance().handlerSdkEvent(new FutureTask<Void>(() -> {
                    try {
                        if (!YlsLoginManager.getInstance().isLoginEd()) {
                            LogUtil.w("sipPassword change not loginEd!");
                            return null;
                        }
                        // set login result
                        String json = (String) object;
                        YlsLoginManager.getInstance().handlerLoginResult(context, json);

                        //register
                        YlsCallManager.getInstance().registerSip();
                    } catch (Exception e) {
                        LogUtil.e(e, "sipPassword change");
                    } finally {
                        ThreadPoolManager.getInstance().clearSdkList();
                    }
                    return null;
                }));
                break;
            case 2024:
                YlsLoginManager.getInstance().kickOut(context, 2024);
                break;
            case 3001:
                try {
                    // optString yields an empty string and optInt yields 0 for a missing key, so a
                    // payload without status reports status 0. Malformed JSON is caught and the
                    // event is dropped.
                    String json = (String) object;
                    JSONObject jsonObject = new JSONObject(json);
                    String roomId = jsonObject.optString("conferenceId");
                    String extNum = jsonObject.optString("number");
                    int status = jsonObject.optInt("status");
                    YlsConferenceManager.getInstance().conferenceStatusChange(context, roomId, extNum, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4001:
                YlsLoginManager.getInstance().kickOut(context, 4001);
                break;
            case 4002:
                YlsLoginManager.getInstance().kickOut(context, 4002);
                break;
            case 4003:
                YlsLoginManager.getInstance().kickOut(context, 4003);
                break;
            case 4011:
                YlsLoginManager.getInstance().kickOut(context, 4011);
                break;
            case 4012:
                YlsLoginManager.getInstance().kickOut(context, 4012);
                break;
            case 20007:
                // The payload names the deleted extension under ext_num, and a missing key becomes
                // an empty string.
                String deletedAccountJson = (String) object;
                try {
                    JSONObject jsonObject = new JSONObject(deletedAccountJson);
                    String username = jsonObject.optString("ext_num");
                    LoginResultVo loginResultVo = YlsLoginManager.getInstance().getLoginResultVo();
                    // only kick out when the deleted account is the logged-in one
                    if (loginResultVo != null && !Objects.equals(username, loginResultVo.getUserName())) {
                        break;
                    }

                    // Reached when no login result is held or when the names match, for example
                    // ext_num "2005" with user name "2005", so a null loginResultVo also leads to
                    // a kick out.
                    YlsLoginManager.getInstance().kickOut(context, 20007);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 20008:
                YlsLoginManager.getInstance().kickOut(context, 20008);
                break;
            case 20014:
                YlsLoginManager.getInstance().kickOut(context, 20014);
                break;
            case 20047:
                // Recording control only changes fields on the current login result; recording
                // status during a call goes through doRecordingCallStatus on the call handler
                // instead.
                handleRecordControl(object);
                break;
            case 20048:
                doRecordingCallStatus(object);
                break;
            case 20083:
                YlsLoginManager.getInstance().kickOut(context, 20083);
                break;
            case 20093:
                YlsLoginManager.getInstance().kickOut(context, 20093);
                break;
            case 20153:
                YlsLoginManager.getInstance().kickOut(context, 20153);
                break;
            case 20154:
                YlsLoginManager.getInstance().kickOut(context, 20154);
                break;
            case 20162:
                YlsLoginManager.getInstance().kickOut(context, 20162);
                break;
            case 21001:
                try {
                    String cdrJson = (String) object;
                    JSONObject jsonObject = new JSONObject(cdrJson);
                    // getJSONObject throws if personal_cdr is absent, so no sync is queued. A
                    // missing timestamp inside it becomes 0, the same value the reconnect case
                    // passes.
                    JSONObject pCdr = jsonObject.getJSONObject("personal_cdr");
                    int time = pCdr.optInt("timestamp");
                    syncCdr(time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a read value of exactly "yes" marks the missed call as read (1). Null or any other
     * string, such as "YES", gives 0, because the literal is the receiver of equals.
     */
    public static void onMissCallStatus(Object objectContext, String voicemailSource, String callID, String read,
            long timestamp, String relayHost) {
        Context context = (Context) objectContext;
        int readStatus = "yes".equals(read) ? 1 : 0;
        MissCallVo missCallVo = new MissCallVo(context, readStatus, timestamp, callID, voicemailSource, relayHost, 0, "");
        YlsCallManager.getInstance().request(missCallVo, new MissCallCallback());
    }

    /**
     * Queued on the call handler rather than the SDK-event handler, and it clears the call list
     * when done. Nothing is reported unless the payload is non-empty and a call is in progress; in
     * that case the converted status goes to the callback as a state built from the first call.
     */
    public static void doRecordingCallStatus(Object object) {
        ThreadPoolManager.getInstance().handlerCall(new FutureTask<Void>(() -> {
            try {
                String json = (String) object;
                LogUtil.w("===============doRecordingCallStatus=================");
                if (!TextUtils.isEmpty(json) && YlsCallManager.getInstance().isInCall()) {
                    LogUtil.w("doRecordingCallStatus json=%s", json);
                    JSONObject jsonObject = new JSONObject(json);
                    YlsCallManager.getInstance().convertRecordStatus(jsonObject);

                    InCallVo inCallVo = YlsCallManager.getInstance().getFirstCall();
                    CallStateCallback callStateCallback = YlsCallManager.getInstance().getCallStateCallback();
                    if (callStateCallback != null) {
                        CallStateVo callStateVo = new CallStateVo(inCallVo);
                        callStateCallback.onCallStateChange(callStateVo);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e, "doRecordingCallStatus");
            } finally {
                ThreadPoolManager.getInstance().clearCallList();
            }
            return null;
        }));
    }

    /**
     * Reads enb_ctl_record and enb_view_record and stores them as strings on the current login
     * result, and drops them if no login result is held. An empty payload returns with no change.
     */
    public static void handleRecordControl(Object object) {
        ThreadPoolManager.getInstance().handlerSdkEvent(new FutureTask<Void>(() -> {
            try {
                String json = (String) object;
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                JSONObject jsonObject = new JSONObject(json);
                int ctlRecord = jsonObject.optInt("enb_ctl_record");
                String viewRecord = "no";
                // 1 -> "yes", 2 -> "start", anything else -> "no"
                String ctlRecordStatus = ctlRecord != 1 ? ctlRecord != 2 ? "no" : "start" : "yes";
                // viewRecord has three outcomes: the key present with 1 gives "yes", present with
                // any other value gives "no", and absent gives an empty string. For
                // {"enb_ctl_record":2,"enb_view_record":0} the stored pair is "start" and "no".
                if (jsonObject.has("enb_view_record")) {
                    if (jsonObject.optInt("enb_view_record") == 1) {
                        viewRecord = "yes";
                    }
                } else {
                    viewRecord = "";
                }
                LoginResultVo loginResultVo = YlsLoginManager.getInstance().getLoginResultVo();
                if (loginResultVo != null) {
                    loginResultVo.setCtlRecord(ctlRecordStatus);
                    loginResultVo.setViewRecord(viewRecord);
                }
            } catch (Exception e) {
                LogUtil.e(e, "handlerRecordControl");
            } finally {
                ThreadPoolManager.getInstance().clearSdkList();
            }
            return null;
        }));
    }

    /**
     * Calls the native CDR sync with the given timestamp and reports its int result through
     * onCdrChange. The one-second sleep happens only when a callback is registered, and it blocks
     * the task's thread for that second. An interrupt lands in the catch, so the callback is
     * skipped.
     */
    public static void syncCdr(int time) {
        ThreadPoolManager.getInstance().handlerSdkEvent(new FutureTask<Void>(() -> {
            try {
                LogUtil.w("==============syncCdr===============");
                int syncResult = YlsCall.syncPSeriesCdrBlock(time);
                SdkCallback sdkCallback = YlsBaseManager.getInstance().getSdkCallback();
                if (sdkCallback != null) {
                    Thread.sleep(1000L);
                    sdkCallback.onCdrChange(syncResult);
                }
            } catch (Exception e) {
                LogUtil.e(e, "syncCdr");
            } finally {
                ThreadPoolManager.getInstance().clearSdkList();
            }
            return null;
        }));
    }
}
