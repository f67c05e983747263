package com.caldaren.allvideosbrow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runs the app under Robolectric as its user would: it opens each activity that the app starts,
 * closes the ones that finish, and acts on what the screen shows (taps, typing, back). It also
 * plays the system (network, permission answers) and the WebView (a page's load, the resources it
 * loads, a touch on it, a load error).
 */
public class AppSession {
    public final Application app = RuntimeEnvironment.getApplication();
    /** Intents that the app started for other apps, in order. */
    public final List<Intent> outside = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final StringBuilder events = new StringBuilder();
    private int toasts;
    private int downloads;
    private ShadowActivity.PermissionsRequest permissionRequest;

    public AppSession() {
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** The active network: a ConnectivityManager type, or -1 for none. */
    public void network(int type) {
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    public Activity start(Class<? extends Activity> type) {
        open(new Intent(app, type));
        settle();
        return top();
    }

    public Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    public void open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            screens.add(controller);
            controller.setup();
            event("opens " + type.getSimpleName());
            events.append(describeTop());
            WebView webView = controller.get().findViewById(R.id.webView);
            if (webView != null) {
                // From now on the WebView reports each load to its clients; the page that the
                // activity loaded while it was created is loaded again to report it too.
                shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
                if (webView.getUrl() != null) {
                    webView.loadUrl(webView.getUrl());
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main thread until it is idle and no background task that shows a progress dialog
     * is under way, following what the app started, then notes what the user would notice.
     */
    public void settle() {
        long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    open(next);
                } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    outside.add(next);
                    event("opens outside the app: " + next.getAction() + " " + next.getDataString()
                            + (next.getType() == null ? "" : " " + next.getType()));
                }
            } else if (!waiting() || System.nanoTime() > end) {
                break;
            } else {
                sleep(20);
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(screens)) {
            if (controller.get().isFinishing()) {
                screens.remove(controller);
                controller.pause().stop().destroy();
                event("closes " + controller.get().getClass().getSimpleName());
            }
        }
        WebView webView = top() == null ? null : webView();
        if (webView != null && webView.getUrl() != null) {
            // The page shown goes into the history, as the WebView keeps it.
            WebHistoryItem current = webView.copyBackForwardList().getCurrentItem();
            if (current == null || !webView.getUrl().equals(current.getUrl())) {
                shadowOf(webView).pushEntryToHistory(webView.getUrl());
            }
        }
        noteChanges();
    }

    private boolean waiting() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void noteChanges() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            event("toast: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowDownloadManager manager = shadowOf(app.getSystemService(DownloadManager.class));
        while (downloads < manager.getRequestCount()) {
            DownloadManager.Request request = manager.getRequest(downloads++);
            event("download queued: " + shadowOf(request).getTitle() + " -> " + shadowOf(request).getDestination());
        }
        if (top() != null) {
            ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
            if (request != null && request != permissionRequest) {
                permissionRequest = request;
                event("asks for " + TextUtils.join(", ", request.requestedPermissions) + " (request " + request.requestCode + ")");
            }
        }
    }

    private void event(String line) {
        events.append(line).append('\n');
    }

    /** The system's answer to the last permission request. */
    public void answerPermission(boolean grant) {
        if (grant) {
            shadowOf(app).grantPermissions(permissionRequest.requestedPermissions);
        }
        int[] results = new int[permissionRequest.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissionRequest.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // As the system returns it: a result for the activity's own permission request (the
        // platform's REQUEST_PERMISSIONS_WHO_PREFIX), which also ends the request it holds pending.
        shadowOf(top()).internalCallDispatchActivityResult("@android:requestPermissions:",
                permissionRequest.requestCode, Activity.RESULT_OK, answer);
        settle();
    }

    /** Dialogs on screen, each once, the latest shown first. */
    public List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(shown);
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : shown) {
            if (dialog.isShowing() && !showing.contains(dialog)) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    private View window() {
        List<Dialog> dialogs = dialogs();
        return dialogs.isEmpty() ? top().getWindow().getDecorView() : dialogs.get(0).getWindow().getDecorView();
    }

    /**
     * Taps the nth view (from 1) of the top window that shows the label, as text or as its
     * description. A row of a list or grid that has no clickable view there is tapped as a row.
     */
    public boolean tap(String label, int nth) {
        List<Runnable> taps = new ArrayList<>();
        find(window(), label, taps, null, 0, null);
        if (taps.size() < nth) {
            return false;
        }
        taps.get(nth - 1).run();
        settle();
        return true;
    }

    private void find(View view, String label, List<Runnable> taps, AdapterView<?> list, int position, View row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view instanceof TextView && text.length() == 0) {
            text = ((TextView) view).getHint();
        }
        if (text != null && label.equalsIgnoreCase(text.toString())) {
            View target = view;
            while (!target.isClickable() && target != row && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            View clickable = target;
            taps.add(clickable.isClickable() || list == null ? clickable::performClick
                    : () -> list.performItemClick(row, position, list.getItemIdAtPosition(position)));
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> adapterView = (AdapterView<?>) view;
            Adapter adapter = adapterView.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, adapterView);
                find(item, label, taps, adapterView, i, item);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), label, taps, list, position, row);
            }
        }
    }

    /** Types text in the search field and presses the keyboard's search action. */
    public void search(String text) {
        EditText field = top().findViewById(R.id.action_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    public void back() {
        List<Dialog> dialogs = dialogs();
        if (dialogs.isEmpty()) {
            top().onBackPressed();
        } else {
            dialogs.get(0).onBackPressed();
        }
        settle();
    }

    public WebView webView() {
        return top().findViewById(R.id.webView);
    }

    /** The page loads a resource, as the WebView reports it to its client. */
    public void loadResource(String url) {
        shadowOf(webView()).getWebViewClient().onLoadResource(webView(), url);
        settle();
    }

    /** The page fails to load, as the WebView reports it to its client. */
    public void loadError() {
        WebView webView = webView();
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", webView.getUrl());
        settle();
    }

    /**
     * A finger on a link of the page to url for the given time, moving on it when drag is true.
     */
    public void touch(String url, long millis, boolean drag) {
        WebView webView = webView();
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (drag) {
            webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 90, 0));
        }
        sleep(millis);
        webView.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 90, 0));
        settle();
    }

    /**
     * What happened since the last call, with each screen that opened, then the screen now unless
     * it was the last one shown.
     */
    public String screen() {
        String now = top() == null ? "the app is closed\n" : describeTop();
        String happened = events.toString();
        events.setLength(0);
        return happened.contains(now) ? happened : happened + now;
    }

    /** The top activity and its dialogs. */
    private String describeTop() {
        StringBuilder out = new StringBuilder("== ").append(top().getClass().getSimpleName()).append('\n');
        describe(top().getWindow().getDecorView(), out);
        for (Dialog dialog : dialogs()) {
            out.append("-- dialog\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        if (view instanceof WebView) {
            out.append("  page: ").append(((WebView) view).getUrl())
                    .append(view.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String label = label(view);
        if (label != null) {
            out.append("  ").append(label).append('\n');
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                describe(adapter.getView(i, null, (ViewGroup) view), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String label(View view) {
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            return "field: " + (field.length() > 0 ? field.getText() : "(" + field.getHint() + ")");
        } else if (view instanceof CompoundButton) {
            return (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") + ((CompoundButton) view).getText();
        } else if (view instanceof Button) {
            return "[" + ((Button) view).getText() + "]";
        } else if (view instanceof TextView) {
            return ((TextView) view).length() > 0 ? ((TextView) view).getText().toString() : null;
        } else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            return "progress: " + ((ProgressBar) view).getProgress() + "%";
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            return "[" + view.getContentDescription() + "]";
        }
        return null;
    }
}
