/*
 * Checks user Python code with py_compile on a background HandlerThread and reports the outcome on
 * the main thread through CompileCallback. The submit method posts to the worker, where
 * compileCode chains several steps. It writes the code to default.py and deletes the unpacked
 * PYROOT3 tree if its ABI or version marker differs from the bundled libpyroot3.so archive. It
 * then unpacks the archive when the tree is absent, refreshes library and interpreter symlinks,
 * and runs the interpreter. Each step returns a CompileResult, and a nonzero code stops the chain
 * and is reported through notifyFailure.
 */
package app.python;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ShellUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ZipUtils;

import device.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PythonEnvManager {
  private final Handler mainHandler;
  private final Handler workerHandler;
  /**
   * One worker thread runs submissions one after another, so two submits never write default.py or
   * unpack the environment at the same time.
   */
  private final HandlerThread workerThread = new HandlerThread("PythonThread");
  /**
   * Set by writeSourceFile to the same default.py path on every submit. The success callback reads
   * it later on the main thread.
   */
  private String currentFile;
  private String rootDir;
  private static PythonEnvManager instance;

  public static PythonEnvManager getInstance() {
    if (instance == null){
      instance = new PythonEnvManager();
    }
    return instance;
  }
  public interface CompileCallback{
    void onError(String msg);
    void onSuccess(String msg);
  }

  private CompileCallback callback;
  public void setCallback(CompileCallback callback){
    this.callback = callback;
  }

  private void compileFile() {
    String path = System.getenv("PATH");
    String pythonBin = getPythonBinPath();
    List<String> cmd = new ArrayList<>();
    cmd.add(pythonBin);
    cmd.add("-m");
    cmd.add("py_compile");
    cmd.add(currentFile);
    String cstr = TextUtils.join(" ", cmd);
    List<String> env = new ArrayList<>();

    env.add("TEMP=" + PathUtils.getInternalAppCachePath());
    // The app's own PATH is copied into the explicit environment list so it reaches the child
    // process.
    env.add("PATH=" + path);
    // Set environment variables.
    env.add("PYTHONHOME=" + getHomePath());
    env.add("PYTHONPATH=" + getPythonPath());
    // LD_LIBRARY_PATH points at rootDir/lib so the interpreter can load the libcrypto and libssl
    // links made by installSymlinks.
    env.add("LD_LIBRARY_PATH=" + getLibPath());

    // This is a blocking call on the worker thread. Its result is captured as final so the
    // main-thread runnable can read it.
    final ShellUtils.CommandResult res = ShellUtils.execCmd(cstr, env, false);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        // Exit code 0 reports the compiled file path. Any other code reports the command's error
        // output, such as a SyntaxError traceback.
        if (res.result == 0) {
          if (callback != null){
            callback.onSuccess(currentFile);
          }
        } else {
          if (callback != null){
            callback.onError(res.errorMsg);
          }
        }
      }
    });
  }

  private void compileCode(String rawCode) {
    CompileResult result = writeSourceFile(rawCode);
    if (result.code != 0){
      notifyFailure(result.code,result.message);
      return;
    }
    // Runs before installEnvironment, so a removed, mismatched tree is absent when that step
    // checks and gets unpacked again.
    uninstallIfMismatch();
    result = installEnvironment();
    if (result.code != 0){
      notifyFailure(result.code,result.message);
      return;
    }
    result = installSymlinks();
    if (result.code != 0){
      notifyFailure(result.code,result.message);
      return;
    }
    compileFile();
  }

  /**
   * Each rm followed by ln -s replaces a possibly stale link. Command results are ignored, so this
   * step always returns code 0.
   */
  private CompileResult installSymlinks(){
    CompileResult result = new CompileResult();
    String lib = rootDir + "/lib/";
    // The short soname libcrypto.so.47 is made to point at the full libcrypto.so.47.0.0, and
    // libssl likewise.
    ShellUtils.execCmd("rm "+lib+"libcrypto.so.47",false);
    ShellUtils.execCmd("ln -s " + lib + "libcrypto.so.47.0.0 " + lib + "libcrypto.so.47",false);
    ShellUtils.execCmd("rm "+lib+"libssl.so.50",false);
    ShellUtils.execCmd("ln -s " + lib + "libssl.so.50.0.0 " + lib + "libssl.so.50",false);

    File bin = new File(rootDir+"/bin");
    if (!bin.exists()){
      bin.mkdir();
    }
    ShellUtils.execCmd("rm "+bin.getAbsolutePath() + "/python3",false);
    // bin/python3 is relinked on every compile to libpython3.so in the current nativeLibraryDir,
    // which is the path compileFile executes.
    ShellUtils.execCmd("ln -s " + getNativePythonPath() + " " + bin.getAbsolutePath() + "/python3",false);

    result.set(0,"");
    return result;
  }

  private CompileResult writeSourceFile(String rawCode){
    CompileResult result = new CompileResult();
    // The same file is overwritten on every submit. A failed write yields code 11.
    File dfile = new File(PathUtils.getInternalAppFilesPath(), "default.py");
    currentFile = dfile.getAbsolutePath();
    boolean r = FileIOUtils.writeFileFromString(currentFile, rawCode);
    if (r) {
      result.set(0,"");
    }else{
      result.set(11,"Write code to file failed.");
    }
    return result;
  }

  private CompileResult installEnvironment(){
    CompileResult result = new CompileResult();
    File temp = new File(rootDir);
    // The directory's existence alone counts as installed; its contents are not checked.
    if (temp.exists() && temp.isDirectory()){
      result.set(0,"");
      return result;
    }
    String cacheDir = PathUtils.getInternalAppCachePath()+"/cache.dat";
    ApplicationInfo appInfo = Utils.getApp().getApplicationInfo();
    File f = new File(appInfo.nativeLibraryDir, "libpyroot3.so");
    try {
      // When libpyroot3.so is not in nativeLibraryDir, the files beside the base APK are scanned
      // for one whose name contains the ABI split name. That file is unzipped into the cache, and
      // its lib/<abi>/libpyroot3.so is copied to cache.dat. The copy failure codes are 22 on this
      // path and 21 on the direct path.
      if (!f.exists()) {
        File apkDir = new File(appInfo.sourceDir).getParentFile();
        for (File file : apkDir.listFiles()){
          if (file.isFile() && file.getName().contains(DeviceInfo.getAbiSplitName())){
            String extractDir = PathUtils.getInternalAppCachePath();
            ZipUtils.unzipFile(file.getAbsoluteFile().getAbsolutePath(),extractDir);
            String src = extractDir+"/lib/"+ DeviceInfo.getAbi() +"/libpyroot3.so";
            boolean r = FileUtils.copy(src,cacheDir);
            if (!r){
              result.set(22,"Install compile env failed.");
              return result;
            }
            break;
          }
        }
      }else {
        boolean r = FileUtils.copy(f.getAbsolutePath(), cacheDir);
        if (!r){
          result.set(21,"Install compile env failed.");
          return result;
        }
      }
      // libpyroot3.so is a zip archive whose entries start with PYROOT3/, so extracting it into
      // the files directory creates rootDir.
      ZipUtils.unzipFile(cacheDir, PathUtils.getInternalAppFilesPath());
      result.set(0,"");
    }catch (Exception e){
      // Any exception during lookup, copy or unzip becomes code -21 with its message.
      result.set(-21,e.getMessage());
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Compares the installed tree's top-level "arm64-v8a"/"armeabi-v7a" and "version_…" entries with
   * the archive's "PYROOT3/<abi>" and "PYROOT3/version_…" entries. A difference triggers removal
   * only when both sides found a marker. For example, an installed version_X against a bundled
   * version_Y deletes the tree, while a tree with no version entry is kept.
   */
  private void uninstallIfMismatch(){
    String abi = "";
    String version = "";
    String extractDir = rootDir;
    File dir = new File(extractDir);
    if (dir.exists() && dir.isDirectory()){
      String[] fl = dir.list();
      for (int i = 0; i < fl.length; i ++){
        String item = fl[i];
        if (TextUtils.equals(item,"arm64-v8a")){
          abi = "arm64-v8a";
        }else if (TextUtils.equals(item,"armeabi-v7a")){
          abi = "armeabi-v7a";
        }
        if (item.startsWith("version_")){
          version = item;
        }
      }
    }
    String builtinAbi = "";
    String builtinVersion = "";
    ApplicationInfo appInfo = Utils.getApp().getApplicationInfo();
    File f = new File(appInfo.nativeLibraryDir, "libpyroot3.so");
    if (f.exists()) {
      try (ZipFile zf = new ZipFile(f)) {
        Enumeration<? extends ZipEntry> entries = zf.entries();
        while (entries.hasMoreElements()) {
          ZipEntry ze = entries.nextElement();
          String name = ze.getName();
          // Entries under include and lib are skipped; only the top-level marker names matter.
          if (name.startsWith("PYROOT3/include") || name.startsWith("PYROOT3/lib")) {
          } else {
            if (TextUtils.equals(name,"PYROOT3/arm64-v8a")){
              builtinAbi = "arm64-v8a";
            }else if(TextUtils.equals(name,"PYROOT3/armeabi-v7a")){
              builtinAbi = "armeabi-v7a";
            }
            if (name.startsWith("PYROOT3/version_")){
              // The second path segment yields the bare "version_…" name, in the same form
              // dir.list() returns for the installed tree.
              builtinVersion = name.split("/")[1];
            }
          }
        }
      }catch (IOException e){
        e.printStackTrace();
      }
    }
    boolean needUninstall = false;
    if (!TextUtils.isEmpty(abi) && !TextUtils.isEmpty(builtinAbi)){
      if(!TextUtils.equals(abi,builtinAbi)) {
        needUninstall = true;
      }
    }
    if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(builtinVersion)){
      if (!TextUtils.equals(version,builtinVersion)){
        needUninstall = true;
      }
    }
    if (needUninstall){
      // Removal is attempted with rm -rf first. FileUtils.delete runs only if the directory still
      // exists afterwards.
      ShellUtils.execCmd("rm -rf "+extractDir,false);
      File d = new File(extractDir);
      if (d.exists() && d.isDirectory()){
        FileUtils.delete(d);
      }
    }
  }

  /**
   * Code 0 means success; any other value stops compileCode and the message is sent to onError.
   */
  public static class CompileResult {
    public int code = 0;
    public String message = "";
    public void set(int code,String msg){
      this.code = code;
      this.message = msg;
    }
  }

  /**
   * The thread must be started before getLooper, which waits until the thread's Looper exists.
   */
  private PythonEnvManager() {
    workerThread.start();
    workerHandler = new Handler(workerThread.getLooper());
    mainHandler = new Handler(Looper.getMainLooper());
    File d = new File(PathUtils.getInternalAppFilesPath(),"PYROOT3");
    rootDir = d.getAbsolutePath();
  }
  /**
   * Returns immediately; the outcome arrives later through the callback on the main thread.
   */
  public void submit(final String code){
    workerHandler.post(new Runnable() {
      @Override
      public void run() {
        compileCode(code);
      }
    });
  }

  /**
   * True once the PYROOT3 directory exists, regardless of its contents.
   */
  public boolean isEnvInstalled(){
    File f = new File(rootDir);
    return f.exists() && f.isDirectory();
  }

  public String getPythonBinPath() {
    return  rootDir + "/bin/python3";
  }

  public String getNativePythonPath() {
    ApplicationInfo appInfo = Utils.getApp().getApplicationInfo();
    return appInfo.nativeLibraryDir + "/libpython3.so";

  }

  public String getHomePath() {
      return rootDir;
  }

  public String getLibPath() {
        return rootDir + "/lib";
  }

  public String getBinPath() {
    return rootDir+"/bin";
  }

  public String getPythonPath() {
    return rootDir + "/python3.8";
  }

  /**
   * Posted to the main Looper so onError always runs on the UI thread. The callback is read at
   * delivery time, not when the failure happens.
   */
  private void notifyFailure(int errorCode,final String reason){
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (callback != null){
          callback.onError(reason);
        }
      }
    });
  }
}
