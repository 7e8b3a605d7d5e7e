/*
 * Debounces saves of editor text into SharedPreferences under the key "last_code_content". A
 * normal save waits ten seconds and is replaced by any later save with different text. An
 * immediate save cancels the pending one and writes at once. After every write the listener gets
 * the current time in milliseconds.
 */
package app.python;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

public class CodeAutoSaver {
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the singleton, so
     * delayed saves run on that thread.
     */
    private Handler handler = new Handler();
    private String lastContent;
    private OnSaveListener listener;

    public interface OnSaveListener {
        void onSaved(long s);
    }

    public void setListener(OnSaveListener l){
        this.listener = l;
    }

    private void saveContent(SharedPreferences prefs, String content){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_code_content",content);
        editor.apply();
        if (listener != null){
            listener.onSaved(System.currentTimeMillis());
        }
    }

    private static CodeAutoSaver instance;
    public static CodeAutoSaver getInstance() {
        if (instance == null){
            instance = new CodeAutoSaver();
        }
        return instance;
    }

    public void save(final SharedPreferences prefs, final String content, boolean immediate){
        if (immediate){
            // Cancels any delayed save so an older text cannot overwrite this one ten seconds
            // later.
            handler.removeCallbacksAndMessages(null);
            saveContent(prefs,content);
            return;
        }
        // Text identical to the last scheduled text returns without restarting the timer, so
        // repeated calls with unchanged text do not push the save further back.
        if (TextUtils.equals(lastContent,content)){
            return;
        }
        lastContent = content;
        // Each new distinct text restarts the window. For example, edits at 0 s and 4 s produce a
        // single write at 14 s holding the second text.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveContent(prefs,content);
                }
            }, 10*1000);
    }
}
