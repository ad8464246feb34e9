package alteto.bind;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads and callback types of the engine's Java side. Callbacks to the engine run on one thread
 * that stands for its native thread.
 */
public class Support {
    private static final ExecutorService nativeThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "alteto-native");
        thread.setDaemon(true);
        return thread;
    });

    public static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Handler getUIThreadHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void runInNativeThread(Runnable runnable) {
        nativeThread.execute(runnable);
    }

    public interface Func0<R> {
        R run();
    }

    public interface Func1<A, R> {
        R run(A a);
    }

    public interface Func2<A, B, R> {
        R run(A a, B b);
    }

    public interface Func3<A, B, C, R> {
        R run(A a, B b, C c);
    }

    /** A native callback, known by the address the engine passes as a string. */
    public static class HObject {
        public final String address;

        public HObject(String address) {
            this.address = address;
        }
    }
}
