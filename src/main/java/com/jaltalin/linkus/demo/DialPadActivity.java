/*
 * Runs the hotel-room calling screen. It lists the call log with a missed-call count in the title,
 * lists tappable extensions from the stored login JSON, shows the room number, and offers buttons
 * to the home and notification screens. Login data, flags and unread counts all come from the
 * "HotelAppPrefs" preferences. EventBus subscriptions and three local broadcast receivers are
 * registered in onResume and removed in onPause. The bubble receivers live from onCreate to
 * onDestroy, and the back button is disabled.
 */
package com.jaltalin.linkus.demo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.demo.activities.HomeScreenActivity;
import com.jaltalin.linkus.demo.activities.NotificationsActivity;
import com.jaltalin.linkus.demo.call.CallManager;
import com.jaltalin.linkus.demo.eventbus.CallLogChangeEvent;
import com.jaltalin.linkus.demo.eventbus.ClearNumberEvent;
import com.jaltalin.linkus.demo.eventbus.ConferenceExceptionEvent;
import com.jaltalin.linkus.demo.eventbus.ToggleDialPadEvent;
import com.jaltalin.linkus.demo.widget.ActionSheetDialog;
import com.jaltalin.linkus.demo.widget.CustomProgressDialog;
import com.jaltalin.linkus.demo.widget.VerticalRecyclerView;
import com.jaltalin.linkus.service.call.vo.CdrVo;
import com.jaltalin.linkus.service.cdr.YlsCallLogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialPadActivity extends AppCompatActivity {

    /**
     * Starts true so that the toggleDialPad(false) call in onCreate gets past the equality guard
     * and records the hidden state.
     */
    private boolean dialPadShown = true;
    private VerticalRecyclerView rv;
    private CdrAdapter adapter;
    /**
     * Assigned in onCreate before onResume first touches it; redDotReceiver and onResume both
     * change its visibility.
     */
    View redDot;
    private String number;
    private TextView tvTip;
    private CustomProgressDialog progressDialog;

    /**
     * Filled from the stored login JSON in onCreate and then passed to UnassignedExtensionAdapter;
     * it is cleared first, so it holds only the entries from the current parse.
     */
    private List<String> unassignedExtensions = new ArrayList<>();
    private RecyclerView extensionListView;

    private UnassignedExtensionAdapter unassignedExtensionAdapter;
    // Receiver to listen for new notifications
    private BroadcastReceiver redDotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any NEW_NOTIFICATION broadcast shows the dot whatever its contents; it is hidden
            // again only when onResume finds has_unread false.
            redDot.setVisibility(View.VISIBLE);
        }


    };

    private BroadcastReceiver chatBadgeReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // A missing extra gives 0.
            int unread = intent.getIntExtra("chat_unread_count", 0);

        }

    };

    private BroadcastReceiver customerCheckoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // FLAG_ACTIVITY_CLEAR_TOP brings an existing home screen forward and finishes the
            // activities above it in its task, instead of stacking a new copy on top.
            Intent i = new Intent(DialPadActivity.this, HomeScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_pad);
        // The display stays on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The flag stays true while this activity exists; onDestroy sets it back to false.
        App.getInstance().setMain(true);

        // The insets controller exists only from API 30, so older devices use the fullscreen
        // window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().hide(WindowInsets.Type.statusBars());
        } else {
            // fallback for older
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // These receivers outlive pause and resume; only onDestroy removes them, unlike the ones
        // registered in onResume.
        BubbleReceiverRegistrar.register(this);

        SharedPreferences prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE);
        // Null when no login has been stored, in which case both JSON blocks below are skipped.
        String jsonData = prefs.getString("login_data", null);

        // Clear the call log on the first SIP login
        boolean firstLoginDone = prefs.getBoolean("first_sip_login_done", false);
        // When the flag is true, every call record is deleted and the flag is written back as
        // false, so the deletion happens once for each time the flag is set.
        if (firstLoginDone) {
            YlsCallLogManager.getInstance().deleteAllCdr();
            prefs.edit().putBoolean("first_sip_login_done", false).apply();
        }


        tvTip = findViewById(R.id.tv_tip);
        rv = findViewById(R.id.rv);

        extensionListView = findViewById(R.id.extension_list);
        redDot = findViewById(R.id.red_dot);


        unassignedExtensions.clear();
        if (jsonData != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // getJSONArray throws when the key is missing or not an array, which leaves the
                // list empty. A failure inside the loop keeps the entries already added, and an
                // entry with no "extension" adds an empty string.
                JSONArray unassignedArray = jsonObject.getJSONArray("unassigned_ext");
                for (int i = 0; i < unassignedArray.length(); i++) {
                    String ext = unassignedArray.getJSONObject(i).optString("extension");
                    unassignedExtensions.add(ext);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A tap on an extension passes it as both arguments of CallManager.call.
        unassignedExtensionAdapter = new UnassignedExtensionAdapter(this, unassignedExtensions, extension -> {
            CallManager.getInstance().call(this, extension, extension);
            Log.d("CallManager", "Calling SIP extension: " + extension);
        });
        extensionListView.setLayoutManager(new LinearLayoutManager(this));
        extensionListView.setAdapter(unassignedExtensionAdapter);

        TextView roomNoText = findViewById(R.id.room_no);
        ImageView btnHome = findViewById(R.id.btnHome);
        ImageView btnNotification = findViewById(R.id.btn_notification);


        if (jsonData != null) {
            try {
                // The same stored JSON is parsed again here; optString falls back to "Room" when
                // room_no is absent.
                JSONObject jsonObject = new JSONObject(jsonData);


                // Room number
                String roomNo = jsonObject.optString("room_no", "Room");
                roomNoText.setText(roomNo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DialPadActivity.this, HomeScreenActivity.class);
                startActivity(intent);
            }
        });
        btnNotification.setOnClickListener(v -> {
            Intent intent = new Intent(this, NotificationsActivity.class);
            startActivity(intent);

        });


        // Flips dialPadShown from its initial true to false.
        toggleDialPad(false);
        // The adapter must exist before setListener, which attaches listeners to it. Its list
        // stays empty until onResume calls initCdr.
        adapter = new CdrAdapter();
        rv.setAdapter(adapter);
        setListener();
        updateCdr();

    }

    /**
     * A sticky event is delivered on every register, so it is removed here to stop it coming back
     * on each onResume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerClearNumber(ClearNumberEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerToggleDialPad(ToggleDialPadEvent event) {
        // Always hides the pad, whatever the event holds.
        toggleDialPad(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallLogChange(CallLogChangeEvent event) {
        // Reloads both the list and the missed-call title after any call log change.
        initCdr();
        updateCdr();
    }

    /**
     * Stays sticky while a conference is set, so each re-register in onResume shows the tip again;
     * only an event without a conference hides the tip and removes itself.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleConferenceException(ConferenceExceptionEvent event) {
        if (event.getConferenceVo() != null) {
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    private void setListener() {
        adapter.setOnItemClickListener((adapter,  view, position) -> {

            // The data is read at click time, so the position indexes the list as it currently
            // stands.
            List<CdrVo> list = adapter.getData();
            CdrVo cdrVo = list.get(position);
            // A record whose status is "callout" dials its callee; every other status dials its
            // caller, for example the caller of an incoming record.
            String phoneNumber = cdrVo.getStatus().equals("callout") ? cdrVo.getCallee() : cdrVo.getCaller();
            CallManager.getInstance().call(this, phoneNumber, phoneNumber);
        });
        adapter.setOnItemLongClickListener((adapter,  view, position) -> {
            // The record is taken at long-click time, so a call log change while the sheet is
            // open cannot make the chosen item delete another record.
            CdrVo cdrVo = adapter.getData().get(position);
            ActionSheetDialog dialog = new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(R.string.public_delete, ActionSheetDialog.SheetItemColor.Black,
                            index -> {
                                // The id is turned into a string by concatenation because
                                // deleteCdr takes a string key.
                                YlsCallLogManager.getInstance().deleteCdr(cdrVo.getId() + "");
                            });
            // The sheet is shown only when it has at least one item.
            if(dialog.getSheetItemCount()>0)
                dialog.show();

            return true;
        });
    }

    private void updateCdr() {
        // With 3 missed calls the title reads "Missed Call Count: 3".
        int num = YlsCallLogManager.getInstance().getMissCallCdrCount();
        setTitle("Missed Call Count: " + num);
    }

    private void toggleDialPad(boolean show) {

        // Repeating the current state is a no-op.
        if (dialPadShown == show) {
            return;
        }
        dialPadShown = show;

    }

    private void initCdr() {
        List<CdrVo> list = YlsCallLogManager.getInstance().getCdrList(1000);
        // notifyDataSetChanged redraws the whole list after it is replaced.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws when the same subscriber registers twice, and onPause unregisters, so
        // each resume registers exactly once.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Reloaded on every resume, so records added while the screen was away appear.
        initCdr();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(customerCheckoutReceiver,
                        new IntentFilter("com.hotelcall.CUSTOMER_CHECKOUT_REDIRECT"));

        LocalBroadcastManager.getInstance(this).registerReceiver(
                chatBadgeReceiver,
                new IntentFilter("com.hotelcall.NEW_CHAT_MESSAGE")
        );

        // Reads the stored chat count into a local only.
        updateBadgeFromPrefs();
        // Register the receiver to listen for the new notification action
        LocalBroadcastManager.getInstance(this).registerReceiver(
                redDotReceiver, new IntentFilter("com.hotelcall.NEW_NOTIFICATION"));
        // Load saved flag when activity starts
        SharedPreferences prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE);
        // Broadcasts sent while the activity was paused are never received, so the dot is restored
        // from the stored flag instead.
        boolean hasUnread = prefs.getBoolean("has_unread", false);
        redDot.setVisibility(hasUnread ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume; calls are delivered again only after the next
        // resume.
        EventBus.getDefault().unregister(this);

        // Unregister the receiver to avoid memory leaks
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redDotReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatBadgeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(customerCheckoutReceiver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().setMain(false);
        // Removes the bubble receivers that onCreate registered for this activity.
        BubbleReceiverRegistrar.unregister(this);
    }

    private void showLargeProgressDialog() {
        // Uses the logging-out message as the tip.
        showProgressDialog(R.string.setting_logging_out);
    }

    private void showProgressDialog(int tipResId) {
        // The dialog is created once and reused, so its tip text is the one given on the first
        // call until closeProgressDialog clears the field.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, 1,
                    tipResId, true);
        }
        // Skips show while the activity is finishing or destroyed, when the window can no longer
        // show a dialog.
        if (!isFinishing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    private void closeProgressDialog() {
        // On a finishing or destroyed activity this returns early, keeping the dialog reference.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    private void updateBadgeFromPrefs() {
        SharedPreferences prefs = getSharedPreferences("HotelAppPrefs", MODE_PRIVATE);
        int chatUnread = prefs.getInt("prev_unread_count", 0);

    }
    /**
     * Each receiver reads the bubble text and count from preferences when its broadcast arrives,
     * and ignores the intent's contents. A bubble appears only when both title and body are
     * non-empty. The receivers are kept per activity until unregister.
     */
    public static class BubbleReceiverRegistrar {
        /**
         * Maps each activity to the two receivers created for it, so unregister can find and
         * remove them.
         */
        private static final Map<Activity, List<BroadcastReceiver>> receivers = new HashMap<>();

        public static void register(Activity activity) {

            // -------------------- Notification Bubble --------------------
            BroadcastReceiver notificationBubbleReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The captured activity supplies the preferences, so the broadcast's context
                    // and intent are not read.
                    SharedPreferences prefs = activity.getSharedPreferences("HotelAppPrefs", MODE_PRIVATE);
                    int count = prefs.getInt("notification_unread_count", 0);
                    String title = prefs.getString("bubble_title", null);
                    String message = prefs.getString("bubble_body", null);

                    // An empty or missing title or body skips the bubble entirely, even when the
                    // count is above zero.
                    if (title != null && !title.isEmpty() && message != null && !message.isEmpty()) {
                        NotificationBubbleManager.INSTANCE.show(activity, title, message, count);
                    }
                }
            };

            // -------------------- Chat Bubble --------------------
            BroadcastReceiver chatBubbleReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Same pattern as the notification receiver, but with the chat keys and
                    // ChatBubbleManager.
                    SharedPreferences prefs = activity.getSharedPreferences("HotelAppPrefs", MODE_PRIVATE);
                    int count = prefs.getInt("chat_unread_count", 0);
                    String title = prefs.getString("chat_bubble_title", null);
                    String message = prefs.getString("chat_bubble_body", null);

                    if (title != null && !title.isEmpty() && message != null && !message.isEmpty()) {
                        ChatBubbleManager.INSTANCE.show(activity, title, message, count);
                    }
                }
            };

            // -------------------- Register Receivers --------------------
            LocalBroadcastManager.getInstance(activity)
                    .registerReceiver(notificationBubbleReceiver,
                            new IntentFilter("com.hotelcall.SHOW_NOTIFICATION_BUBBLE"));

            LocalBroadcastManager.getInstance(activity)
                    .registerReceiver(chatBubbleReceiver,
                            new IntentFilter("com.hotelcall.SHOW_CHAT_BUBBLE"));
            // Arrays.asList gives a fixed-size list; it is only iterated in unregister.
            receivers.put(activity, Arrays.asList(notificationBubbleReceiver, chatBubbleReceiver));
        }

        public static void unregister(Activity activity) {
            // remove returns null for an activity that was never registered, so that call does
            // nothing.
            List<BroadcastReceiver> registered = receivers.remove(activity);
            if (registered != null) {
                for (BroadcastReceiver receiver : registered) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
                }
            }
        }
    }


    /**
     * Not calling super keeps the default handling from finishing this activity.
     */
    @Override
    public void onBackPressed() {
        // Do nothing (disable back button)
    }

}
