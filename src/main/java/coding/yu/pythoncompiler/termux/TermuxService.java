package coding.yu.pythoncompiler.termux;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.python.PythonEnvManager;

import com.blankj.utilcode.util.PathUtils;
import com.termux.terminal.TerminalSession;

/**
 * Runs the executable given as the start intent's data, with the arguments of
 * com.termux.execute.arguments, in a TerminalSession in the app's files folder and with the
 * environment the bundled Python needs. The session's events reach sessionCallback once it is set.
 */
public class TermuxService extends Service {

    public static final String ACTION_EXECUTE = "com.termux.service_execute";
    public static final String EXTRA_ARGUMENTS = "com.termux.execute.arguments";

    public class LocalBinder extends Binder {
        public final TermuxService service = TermuxService.this;
    }

    private final IBinder binder = new LocalBinder();
    private TerminalSession session;
    public TerminalSession.SessionChangedCallback sessionCallback;
    /** When set, the console closes as soon as the program ends. */
    public boolean finishOnExit;

    private final TerminalSession.SessionChangedCallback forwarder = new TerminalSession.SessionChangedCallback() {
        @Override
        public void onTextChanged(TerminalSession changedSession) {
            if (sessionCallback != null) {
                sessionCallback.onTextChanged(changedSession);
            }
        }

        @Override
        public void onTitleChanged(TerminalSession changedSession) {
            if (sessionCallback != null) {
                sessionCallback.onTitleChanged(changedSession);
            }
        }

        @Override
        public void onSessionFinished(TerminalSession finishedSession) {
            if (sessionCallback != null) {
                sessionCallback.onSessionFinished(finishedSession);
            }
        }

        @Override
        public void onClipboardText(TerminalSession changedSession, String text) {
            if (sessionCallback != null) {
                sessionCallback.onClipboardText(changedSession, text);
            }
        }

        @Override
        public void onBell(TerminalSession changedSession) {
            if (sessionCallback != null) {
                sessionCallback.onBell(changedSession);
            }
        }

        @Override
        public void onColorsChanged(TerminalSession changedSession) {
            if (sessionCallback != null) {
                sessionCallback.onColorsChanged(changedSession);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            String[] args = intent.getStringArrayExtra(EXTRA_ARGUMENTS);
            PythonEnvManager env = PythonEnvManager.getInstance();
            String[] environment = {
                    "PYTHONHOME=" + env.getHomePath(),
                    "PYTHONPATH=" + env.getPythonPath(),
                    "LD_LIBRARY_PATH=" + env.getLibPath(),
                    "TEMP=" + PathUtils.getInternalAppCachePath(),
                    "PATH=" + env.getBinPath() + ":" + System.getenv("PATH"),
            };
            session = new TerminalSession(intent.getData().getPath(), getFilesDir().getAbsolutePath(),
                    args == null ? new String[0] : args, environment, forwarder);
        }
        return START_NOT_STICKY;
    }

    public TerminalSession getSession() {
        return session;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (session != null) {
            session.finishIfRunning();
        }
    }
}
