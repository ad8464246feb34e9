/*
 * Runs local heuristics for debugging and runtime instrumentation: memory maps, the TCP socket
 * table, the tracer PID, running service names, the current call stack, loopback ports, open
 * descriptor links, the debuggable flag, the debugger connection and the ADB setting.
 * collectDetections runs every check in turn and appends a string tag to a JSON array for each
 * positive result; some positives are also reported to the event logger. The file and system
 * checks catch their own exceptions and report negative, so a missing file or denied access only
 * lowers detection.
 */
package ru.cydatia.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/** @noinspection ExtractMethodRecommender*/
class TamperChecker {

    private final Context context;

    /**
     * Null until the first isAdbEnabled call, then fixed for the lifetime of this instance.
     */
    private Boolean cachedAdbEnabled = null;

    public TamperChecker(Context context) {
        this.context = context;
    }

    /**
     * Проверка mapped libraries в памяти процесса
     */
    private Set<String> scanMappedLibraries() {

        // Lines are lowercased before matching, so these lowercase needles match any casing in the
        // mapped paths.
        final String substrateStr = "substrate";
        final String xposedStr = "xposed";
        final String fridaStr = "frida";

        // A set, so a library mapped in many regions yields one tag.
        Set<String> result = new HashSet<>();

        try {

            // Lists every mapped region of this process, one per line, including the file paths of
            // loaded libraries.
            String mapsFileName = "/proc/" + android.os.Process.myPid() + "/maps";

            BufferedReader reader = new BufferedReader(new FileReader(mapsFileName));
            String mapLine;

            while ((mapLine = reader.readLine()) != null) {
                mapLine = mapLine.toLowerCase();

                if (mapLine.contains(substrateStr)) {
                    result.add(substrateStr);
                }

                if (mapLine.contains(xposedStr)) {
                    result.add(xposedStr);
                }

                if (mapLine.contains(fridaStr)) {
                    result.add(fridaStr);
                }
            }

            reader.close();

        } catch (Exception ignored) {  }

        // Tags found before an exception are still returned, because the result is returned after
        // the catch.
        return result;
    }

    /**
     * One row of the socket table, holding the three fields the ADB heuristic compares.
     */
    public static class TcpEntry {

        public long localAddress;
        public long remoteAddress;
        public int state;

        public TcpEntry(String localAddress, String remoteAddress, String state) {
            // Fields are hex as written in the table; for example, 0100007F parses to 16777343 and
            // state 0A parses to 10.
            this.localAddress = Long.parseLong(localAddress, 16);
            this.remoteAddress = Long.parseLong(remoteAddress, 16);
            this.state = Integer.parseInt(state, 16);
        }

        /**
         * The line is split on runs of non-word characters. For "   0: 0100007F:13AD 00000000:0000
         * 0A" the tokens are "", "0", "0100007F", "13AD", "00000000", "0000", "0A", and the local
         * address, remote address and state (tokens 2, 4 and 6) are parsed as hex.
         */
        public static TcpEntry parse(String[] split_data) {
            return new TcpEntry(split_data[2], split_data[4], split_data[6]);
        }
    }

    /**
     * Разбор /proc/net/tcp: берётся state первой записи с нулевым remoteAddress
     * и ищется запись с ненулевым remoteAddress и тем же state
     */
    private boolean hasEmulatorAdbPort() {

        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(
                        new FileInputStream("/proc/net/tcp")
                ), 1000)) {
            // Skips the column-header row.
            reader.readLine();
            List<TcpEntry> tcpData = new ArrayList<>();
            String data;
            while ((data = reader.readLine()) != null) {
                // A malformed line throws in parse, and the whole check then returns false.
                String[] split_data = data.split("\\W+");
                tcpData.add(TcpEntry.parse(split_data));
            }
            reader.close();
            // Parsed states are never negative, so -1 means no row with a zero remote address was
            // found. For example, a row with remote 00000000 and state 0A sets this to 10, and a
            // later row with remote 0100007F and state 0A returns true.
            int openPortState = -1;
            for (TcpEntry entry : tcpData) {
                if (entry.remoteAddress == 0) {
                    openPortState = entry.state;
                    break;
                }
            }
            if (openPortState != -1) {
                for (TcpEntry entry : tcpData) {
                    if (entry.remoteAddress != 0 && entry.state == openPortState) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Проверка на наличие отладчика в процессе
     */
    private boolean isTracerAttached() {
        String line;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(
                        new FileInputStream("/proc/self/status")
                ), 1000)) {
            while ((line = reader.readLine()) != null) {
                // A status line looks like "TracerPid:\t1234": the first 9 characters are
                // compared, the text after the colon is trimmed and decoded to 1234, and any value
                // above 0 means a tracer is attached.
                if (line.length() > 9 && line.substring(0, 9).equalsIgnoreCase("TracerPid")) {
                    int tracerPid = Integer.decode(line.substring(10).trim());
                    return tracerPid > 0;
                }
            }
        } catch (Exception ignored) {
            return false;
        }
        return false;
    }

    /**
     * Наличие сервиса фрида в списке запущенных процессов
     */
    private boolean hasFridaService() {
        try {
            ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            // At most 300 running services are examined; newer platform versions limit this call
            // to the caller's own services.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(300);

            if (services == null) {
                return false;
            }

            for (int i = 0; i < services.size(); i++) {
                // Process names are lowercased before the substring match.
                String serviceProcessName = services.get(i).process.toLowerCase();
                if (serviceProcessName.contains("fridaserver")) {
                    return true;
                }
            }
        } catch (Exception ignored) {  }
        return false;
    }

    /**
     * Как выглядит стэк вызовов при интеструментированном вызове кода
     * Признаки наличия интеструментирования:
     * Инициализация Zygote произошла дважды (?)
     * Встречается один из вшитых классов
     */
    private boolean hasInstrumentationStack() {
        try {
            // Throwing and catching captures the current call stack, from this method outward to
            // the thread's entry point.
            throw new Exception("Dummy exception");
        } catch (Exception e) {
            StackTraceElement[] trace = e.getStackTrace();
            int zygoteInitCount = 0;
            for (StackTraceElement element : trace) {
                // Если зигота проинициализировалась по меньшей мере 2 раза - признаки интеструментирования
                if (element.getClassName().equals("com.android.internal.os.ZygoteInit") && ++zygoteInitCount == 2) {
                    return true;
                }
                // Проверка исходника стэка вызовов на наличие code interception классов
                if (element.getClassName().equals("com.saurik.substrate.MS$2")
                        && element.getMethodName().equals("invoked")) {
                    return true;
                }
                if (element.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && element.getMethodName().equals("main")) {
                    return true;
                }
                if (element.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && element.getMethodName().equals("handleHookedMethod")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Проверяет фрида с помощью открытого порта
     */
    private boolean isFridaPortOpen() {
        // Each port gets a plain connect to loopback; the first accepted connection returns true,
        // while a refusal throws and moves on to the next port.
        int[] ports = new int[]{27047, 27042};
        final String host = "127.0.0.1";

        Socket socket;
        for (int port : ports) {
            try {
                socket = new Socket(host, port);
                socket.close();
                return true;
            } catch (Exception ignored) {  }
        }

        return false;
    }

    private boolean hasFridaPipe() {
        try {
            // This process's open file descriptors appear here as symlinks; the check looks at
            // each link's target. An exception on any descriptor, for example one closed during
            // the walk, ends the check as false.
            File fdDir = new File("/proc/self/fd");
            File[] files = fdDir.listFiles();
            if (files == null) {
                return false;
            }
            for (File file : files) {
                StructStat stat = Os.lstat(file.getAbsolutePath());
                if ((stat.st_mode & OsConstants.S_IFMT) == OsConstants.S_IFLNK) {
                    String pipepath = Os.readlink(file.getAbsolutePath());
                    if (pipepath.contains("linjector")) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Сбор набора эвристик, которые в совокупности позволяют сделать вывод о наличии или отсутствии
     * инструментирования в процессе исполнения
     *
     * @return JSONArray
     */
    public JSONArray collectDetections() {

        EventLogger logger = EventLogger.getInstance();
        JSONArray result = new JSONArray();

        // Every check runs whatever the earlier results were; the order only sets the order of
        // tags in the array.
        if (isTracerAttached()) {
            logger.onDetection();
            result.put("tracerPid");
        }

        if (hasEmulatorAdbPort()) {
            result.put("adbInEmulator");
        }

        if (hasInstrumentationStack()) {
            logger.onDetection();
            result.put("runningUnderInstrumentation");
        }

        Set<String> mappedLibs = scanMappedLibraries();
        for (String libname : mappedLibs) {
            logger.onDetection();
            result.put("lib_" + libname);
        }

        if (hasFridaService()) {
            logger.onDetection();
            result.put("fridaService");
        }

        if (isFridaPortOpen()) {
            logger.onDetection();
            result.put("fridaServer");
        }

        if (hasFridaPipe()) {
            logger.onDetection();
            result.put("fridaPipes");
        }

        // Both flags sit in one try, so an exception in the first also skips the debugger check.
        try {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                result.put("appDebuggable");
            }
            if (Debug.isDebuggerConnected()) {
                logger.onDetection();
                result.put("debuggerConnected");
            }
        } catch (Exception ignored) {  }

        // This call fills the cache that SignalsCollector reads right afterwards.
        if (isAdbEnabled()){
            result.put("adb");
        }

        // The full array, even when empty, goes to the logger before it is returned.
        logger.onDevTools(result);

        return result;
    }

    public Boolean isAdbEnabled() {
        if (this.cachedAdbEnabled != null) {
            return this.cachedAdbEnabled;
        }
        // True only when the global setting equals 1; a missing setting falls back to 0, which
        // gives false.
        this.cachedAdbEnabled = android.provider.Settings.Global.getInt(
                this.context.getContentResolver(),
                android.provider.Settings.Global.ADB_ENABLED, 0) == 1;
        return this.cachedAdbEnabled;
    }

}
