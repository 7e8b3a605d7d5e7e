/*
 * Runs a program inside a terminal screen. The binary path and argument list from the launching
 * intent go into an ACTION_EXECUTE intent that both starts and binds TermuxService. Once bound,
 * the service's session is attached to the TerminalView, and a callback sends session events back
 * here: screen redraws, closing when the session ends if the service asks, clipboard copies and a
 * bell sound. onDestroy unbinds and stops the service, so its life is tied to this screen.
 */
package coding.yu.pythoncompiler.ui;

import console.ConsoleKeyListener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import coding.yu.pythoncompiler.R;
import coding.yu.pythoncompiler.termux.TermuxService;

import com.blankj.utilcode.util.SizeUtils;
import com.termux.terminal.TerminalColors;
import com.termux.terminal.TerminalSession;
import com.termux.view.TerminalView;

import java.io.File;
import java.util.List;
import java.util.Properties;

public class ConsoleActivity extends AppCompatActivity implements ServiceConnection {

    /**
     * Set only in onServiceConnected; it stays null until binding completes, which is why
     * onDestroy checks it.
     */
    public TermuxService service;
    public TerminalView emulatorView;
    private String binPath;
    private List<String> arguments;
    /**
     * Holds the pool for the latest bell. Each bell releases the previous pool, and onDestroy
     * releases the last one.
     */
    private SoundPool soundPool;

    /**
     * 配置TerminalView
     */
    private void setupTerminalView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        emulatorView = findViewById(R.id.emulator_view);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Both extras are required. A null "bin" makes new File throw, and a null "args" makes
        // toArray throw, in startTermuxService.
        binPath = getIntent().getStringExtra("bin");
        arguments = getIntent().getStringArrayListExtra("args");

        // 设置前景文字颜色
        Properties properties = new Properties();
        // Masks off the alpha byte so only the 24 RGB bits are formatted; for example 0xFF33AA00
        // becomes "#33AA00".
        int color = getResources().getColor(R.color.terminal_text) & 0xffffff;
        properties.setProperty("foreground", String.format("#%06X", color));
        // COLOR_SCHEME is a shared static scheme, so the new foreground color applies beyond this
        // one view.
        TerminalColors.COLOR_SCHEME.updateWith(properties);

        // 设置字号大小
        int textSize = SizeUtils.dp2px(14f);
        // 14 dp is converted to pixels, because the view takes its size in pixels.
        emulatorView.setTextSize(textSize);
        emulatorView.requestFocus();

        // 设置键盘按键监听
        emulatorView.setOnKeyListener(new ConsoleKeyListener(this));
    }

    /**
     * 启动并绑定TermuxService
     */
    private void startTermuxService() {
        Intent serviceIntent = new Intent(this, TermuxService.class);
        serviceIntent.setAction(TermuxService.ACTION_EXECUTE);
        // The binary is passed as a file URI in the intent data, and its arguments as a string
        // array extra.
        serviceIntent.setData(Uri.fromFile(new File(binPath)));

        String[] args = arguments.toArray(new String[arguments.size()]);

        serviceIntent.putExtra(TermuxService.EXTRA_ARGUMENTS, args);

        startService(serviceIntent);

        // Flags of 0 omit BIND_AUTO_CREATE, so the binding relies on the service started just
        // above. A false result throws, which aborts onCreate.
        if(!bindService(serviceIntent, ConsoleActivity.this, 0))
            throw new RuntimeException("bindService() failed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_console);
        // Must run before startTermuxService, because it fills binPath and arguments and sets
        // emulatorView, which onServiceConnected later needs.
        setupTerminalView();

        startTermuxService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // Called without a check, because reaching onDestroy means bindService returned true in
        // onCreate. The sound pool is released first, then the service is stopped if it connected.
        unbindService(this);
        if (service != null) {
            service.stopSelf();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        // The binder is cast to the service's local binder to reach the service object directly.
        // Its session is attached before the callback is set.
        service = ((TermuxService.LocalBinder) iBinder).service;
        emulatorView.attachSession(service.getSession());
        service.sessionCallback = new TerminalSession.SessionChangedCallback() {
            @Override
            public void onTextChanged(TerminalSession session) {
                emulatorView.onScreenUpdated();
            }

            @Override
            public void onTitleChanged(TerminalSession session) {
            }

            @Override
            public void onSessionFinished(TerminalSession session) {

                // Whether the screen closes when the program exits depends on the service's
                // finishOnExit flag.
                if (ConsoleActivity.this.service.finishOnExit)
                    finish();
            }

            @Override
            public void onClipboardText(TerminalSession session, String text) {

                ClipboardManager manager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has no label and holds a single plain-text item.
                ClipData clipData = new ClipData(null, new String[] {"text/plain"}, new ClipData.Item(text));
                manager.setPrimaryClip(clipData);
            }

            @Override
            public void onBell(TerminalSession session) {
                // Create audio attributes
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                if (soundPool != null) {
                    soundPool.release();
                    soundPool = null;
                }

                // A fresh pool is built for each bell, so only one pool exists at a time.
                soundPool = new SoundPool.Builder().setAudioAttributes(attrs).build();

                // Load sound effect from raw resources
                soundPool.load(ConsoleActivity.this, R.raw.bell, 1);

                // Play sound when ready
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // A status of 0 means the sample loaded. It then plays once at full volume
                        // on both channels, with no loop and at normal rate.
                        if (status == 0) {
                            soundPool.play(sampleId,  /* left volume */ 1.f,  /* right volume */ 1.f, /* priority */  0, /* loop */ 0, /* rate */ 1.f);
                        }
                    }
                });
            }

            @Override
            public void onColorsChanged(TerminalSession session) {
            }
        };
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws the terminal when the screen becomes visible again. emulatorView is already set,
        // because onCreate runs before onStart.
        emulatorView.onScreenUpdated();
    }
}
