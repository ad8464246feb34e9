/*
 * A single instance owns the SDK lifecycle. attach stores the application context. start creates a
 * worker HandlerThread and posts initialize to it, which builds storage, config and the collector
 * map, sends the first fingerprint and schedules the tracking tick. sendEvent runs on the worker:
 * gatherData runs every collector concurrently, merges their output and passes the JSON to
 * DataSender. onTrackingTick reschedules itself at the maximum interval and throttles sends by the
 * minimum interval, with pause/resume and the app state gating it. Activity and app-state
 * callbacks reach collectors only once both started and initialized are true.
 */
package ru.cydatia.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import ru.cydatia.sdk.exc.CybertonicaInitializationException;

/**
 * Service Locator - основной класс
 * Отвечает за запуск, остановку и настройку дочерних сервисов
 * Инкапсулирует в себе доступ к рабочему потоку и основному потоку
 */
class ServiceLocator {

    /**
     * Created eagerly; attach must store a context before start, or start throws.
     */
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private boolean started = false;
    private boolean initialized = false;
    private boolean paused = false;

    private String sessionId;

    private Context appContext;
    private Handler workerHandler;
    private Handler mainHandler;

    private LocalStorage storage;
    private SdkListener listener;

    /**
     * Built on the worker by createCollectors and null until then, which is why the forwarding
     * callbacks check initialized.
     */
    private Map<Cybertonica.Type, DataCollector> collectors;

    /**
     * Zero means no fingerprint has been sent yet; onAppStateChanged skips the foreground resend
     * in that case.
     */
    private Long lastFingerprintTime = 0L;
    /**
     * A single Runnable instance, so that removeCallbacks in onTrackingTick matches and cancels
     * the pending tick; a fresh lambda each time would not match.
     */
    private final Runnable trackingTask = this::onTrackingTick;

    private ServiceLocator() { }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /**
     * Создание сборщиков данных с учётом исключённых в конфигурации типов
     */
    private void createCollectors() {
        // Every known type is created first, then excluded ones are removed and disabled, and only
        // the remainder is enabled. For TouchCollector, enable is what installs the touch
        // listener.
        collectors = new HashMap<>();
        // Collectors
        collectors.put(Cybertonica.Type.CYBERTONICA_INNER, new InnerCollector(appContext));
        collectors.put(Cybertonica.Type.CYBERTONICA_INFO, new InfoCollector(appContext));
        collectors.put(Cybertonica.Type.TOUCH_EVENT, new TouchCollector(appContext));
        collectors.put(Cybertonica.Type.DEVICE, new DeviceCollector(appContext));
        collectors.put(Cybertonica.Type.DISPLAY_INFO, new DisplayCollector(appContext));
        collectors.put(Cybertonica.Type.OS, new OsCollector(appContext));
        collectors.put(Cybertonica.Type.BATTERY, new BatteryCollector(appContext));
        collectors.put(Cybertonica.Type.NETWORK, new NetworkCollector(appContext));
        collectors.put(Cybertonica.Type.MOTION, new MotionCollector(appContext));
        collectors.put(Cybertonica.Type.DEVICE_SETTINGS, new DeviceSettingsCollector(this.appContext));
        collectors.put(Cybertonica.Type.CPU, new CpuCollector(this.appContext));
        collectors.put(Cybertonica.Type.SIGNALS, new SignalsCollector(this.appContext));
        collectors.put(Cybertonica.Type.BLUETOOTH, new BluetoothCollector(this.appContext));
        // Exclude collectors
        for (Cybertonica.Type excludeType : SdkConfig.getExcludedTypes()) {
            // remove returns null for a type that is listed twice or has no collector, and the
            // null check skips it.
            DataCollector removed = collectors.remove(excludeType);
            if (removed != null) {
                removed.disable();
            }
        }
        // Enable collectors
        for (DataCollector enableCollector : collectors.values()) {
            enableCollector.enable();
        }
    }

    /**
     * Инициализация дочерних классов и запуск сервисов для сбора данных о пользователе
     */
    private void initialize() {
        PerfTrace.getInstance().begin("init_spref");
        storage = new LocalStorage(appContext);
        PerfTrace.getInstance().end("init_spref");

        // SdkConfig must be loaded before createCollectors, which reads the excluded types from
        // it, and before the tracking interval is read below.
        PerfTrace.getInstance().begin("init_cfg");
        SdkConfig.init(appContext);
        PerfTrace.getInstance().end("init_cfg");

        PerfTrace.getInstance().begin("init_suppl");
        createCollectors();
        PerfTrace.getInstance().end("init_suppl");

        // From here on, the activity and app-state callbacks forward to collectors.
        this.initialized = true;
        this.sendEvent(EventType.FINGERPRINT);
        String trackingIntervalStr = SdkConfig.get(ConfigurationKey.TRACKING_MAX_INTERVAL);
        // The first tick runs after the maximum tracking interval; onTrackingTick then keeps
        // rescheduling itself.
        this.postToWorkerDelayed(trackingTask, ValueParser.toInt(trackingIntervalStr));
    }

    /**
     * Запуск синхронизации
     * @param id - идентификатор, передаваемый в конфигурацию
     * @throws CybertonicaInitializationException - если Service Locator не был предварительно
     * создан через статический метод attach()
     */
    public void start(String id) throws CybertonicaInitializationException {
        // Without a prior attach nothing can be set up, so the exception is thrown before any
        // state changes.
        if (null == appContext)
            throw new CybertonicaInitializationException();

        SdkConfig.setId(id);
        // A listener set before start is kept; only a missing one is replaced by the default.
        if (null == listener) {
            listener = ValueParser.createDefaultListener();
        }

        // Worker thread on which initialize, every sendEvent body and the tracking ticks run, one
        // at a time in posting order.
        HandlerThread thread = new HandlerThread("AcmeHandlerThread");
        // Uncaught exceptions on the worker go to the logger instead of the default handler.
        thread.setUncaughtExceptionHandler((t, e) ->
                Logger.warn("UncaughtException", e));
        thread.start();

        workerHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(appContext.getMainLooper());

        // Initialization is asynchronous: start returns before any collector exists, and
        // isInitialized stays false until this runnable has run.
        workerHandler.post(this::initialize);

        started = true;
        Logger.info("Acme started with sessionId=" + SdkConfig.getSessionId());

        Telemetry.init(getContext());
        Warmup.start();
    }

    /**
     * The whole gather-and-send runs on the worker, so events are handled in posting order.
     * Consent is checked when the runnable runs, so an event queued before consent became blocked
     * is dropped. Event types other than tracking and fingerprint are gathered but never sent.
     */
    public void sendEvent(EventType event) {
        postToWorker(() -> {
            if (ConsentGate.getInstance().isBlocked()) {
                return;
            }
            JSONObject json = gatherData(event);
            if (event == EventType.TRACKING) {
                // Timestamps are taken when the send actually runs, not when it was queued.
                lastTrackingTime = System.currentTimeMillis();
                DataSender.sendTracking(json);
            }
            if (event == EventType.FINGERPRINT) {
                lastFingerprintTime = System.currentTimeMillis();
                DataSender.sendFingerprint(json);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * onTrackingTick also sets this before posting, so ticks that arrive within the minimum
     * interval are throttled even while the queued send has not run yet.
     */
    private Long lastTrackingTime = 0L;

    /**
     * Called on the worker by the scheduled task, and directly from TouchCollector after a touch
     * ends. While paused it returns before rescheduling, so resume() posts the next tick.
     */
    public void onTrackingTick() {
        if (paused) {
            return;
        }
        // The override is multiplied by 60 and can only raise the configured minimum; for example,
        // a minimum of 30 and an override of 2 give max(30, 120) = 120.
        int trackingMin = ValueParser.toInt(SdkConfig.get(ConfigurationKey.TRACKING_MIN_INTERVAL));
        Integer intervalOverride = DataSender.getIntervalOverride();
        if (intervalOverride != null) {
            trackingMin = Math.max(trackingMin, intervalOverride * 60);
        }
        int trackingMax = ValueParser.toInt(SdkConfig.get(ConfigurationKey.TRACKING_MAX_INTERVAL));

        // Cancels any pending tick before posting the next one, so only one scheduled tick is
        // pending even when touches call this directly.
        workerHandler.removeCallbacks(trackingTask);
        postToWorkerDelayed(trackingTask, trackingMax);

        // In background the tick still reschedules but sends nothing; the move to background sends
        // its own tracking event through onAppStateChanged.
        if (AppStateMonitor.getState() == AppStateMonitor.AppState.BACKGROUND) {
            return;
        }
        // Throttle: for example, with a minimum of 5000 and the last send 3000 ms ago, the tick is
        // skipped, and the next scheduled tick or touch tries again.
        if ((System.currentTimeMillis() - lastTrackingTime) < trackingMin) {
            return;
        }
        lastTrackingTime = System.currentTimeMillis();
        sendEvent(EventType.TRACKING);
    }

    /**
     * Приостановка периодического отслеживания
     */
    public void pause() {
        // Only onTrackingTick checks this flag; sendEvent calls and collectors keep working while
        // paused.
        paused = true;
    }

    /**
     * Возобновление периодического отслеживания
     */
    public void resume() {
        paused = false;
        // Runs the shared task at once; if a tick was still pending, onTrackingTick removes it
        // before rescheduling.
        postToWorker(trackingTask);
    }

    public void onActivityPaused(Activity activity) throws Exception {
        // Before initialize has run on the worker, collectors is null; the initialized check keeps
        // this loop from touching it.
        if (started && initialized) {
            // A collector that throws ends the loop and the exception reaches the caller, so the
            // collectors after it miss this callback.
            for (DataCollector collector : collectors.values()) {
                collector.onActivityPaused(activity);
            }
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        // Needs start to have run, since mainHandler is created there and start also guarantees a
        // listener; the listener is called on the main thread.
        postToMain(() -> listener.onSessionId(sessionId));
    }

    public void onActivityResumed(Activity activity) throws Exception {
        if (started && initialized) {
            for (DataCollector collector : collectors.values()) {
                collector.onActivityResumed(activity);
            }
        }
    }

    public static void attach(Context context) {
        // The first context wins; later attach calls are ignored.
        if (null != INSTANCE.appContext)
            return;

        INSTANCE.appContext = context;
    }

    /**
     * The post helpers work only after start has created the handlers.
     */
    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postToWorkerDelayed(Runnable runnable, int delayMs) {
        workerHandler.postDelayed(runnable, delayMs);
    }

    public void postToWorker(Runnable runnable) {
        workerHandler.post(runnable);
    }

    public Context getContext() {
        return appContext;
    }

    public static LocalStorage getStorage() {
        return INSTANCE.storage;
    }

    /**
     * Синхронный метод сбора данных
     * @param event - тип события для формирования данных
     * @return fingerprint/track event
     */
    private synchronized JSONObject gatherData(EventType event) {
        // Every event except a fingerprint is labelled "tr" for tracing.
        final String label = (event == EventType.FINGERPRINT) ? "fp" : "tr";
        PerfTrace.getInstance().begin(label);

        JSONObject result = new JSONObject();

        try {
            // All collectors are submitted before any is awaited, so they run concurrently and the
            // total wait is about the slowest one rather than the sum.
            Map<Cybertonica.Type, Future<?>> futures = new HashMap<>();
            PerfTrace.getInstance().begin(label + "_spawn");
            for (var entry : collectors.entrySet())
                futures.put(entry.getKey(), AsyncRunner.submit(() -> entry.getValue().collect(event)));
            PerfTrace.getInstance().end(label + "_spawn");

            for (var entry : futures.entrySet()) {
                final String type = entry.getKey().name().toLowerCase();
                Object data;
                try {
                    PerfTrace.getInstance().begin(label + "_" + type);
                    // The inner collector is awaited without limit; every other collector gets two
                    // seconds, and a timeout drops just that type through the catch below.
                    if (entry.getKey().equals(Cybertonica.Type.CYBERTONICA_INNER))
                        data = entry.getValue().get();
                    else
                        data = entry.getValue().get(2, TimeUnit.SECONDS);
                    PerfTrace.getInstance().end(label + "_" + type);

                    // A null result, such as the base default for an event a collector does not
                    // handle, leaves that type out of the output.
                    if (null == data)
                        continue;
                } catch (Exception exception) {
                    PerfTrace.getInstance().end(label + "_" + type);
                    Logger.warn("Cannot gather " + event + " data for " + entry.getKey(), exception);
                    continue;
                }

                // The inner collector's keys are merged into the top level of result. Every other
                // type is nested under its lowercase enum name, for example DISPLAY_INFO becomes
                // display_info. A non-JSONObject inner result fails the cast and goes to the outer
                // catch, which skips the remaining types.
                if (type.equals(Cybertonica.Type.CYBERTONICA_INNER.name().toLowerCase())) {
                    JSONObject cybertonicaInnerJsonData = (JSONObject) data;
                    Iterator<String> keys = cybertonicaInnerJsonData.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        result.put(key, cybertonicaInnerJsonData.get(key));
                    }
                } else {
                    result.put(type, data);
                }
            }

            EventLogger logger = EventLogger.getInstance();
            // Only fingerprints are enriched, and only after all collector data has been merged.
            if (event == EventType.FINGERPRINT) {
                PerfTrace.getInstance().begin(label + "_enrich");
                DataEnricher.enrich(result);
                PerfTrace.getInstance().end(label + "_enrich");
                logger.onFingerprint(result);
            }
            if (event == EventType.TRACKING)
                logger.onTracking(result);
        } catch (Exception exception) {
            String entryStr = (event == EventType.FINGERPRINT) ? "Fingerprint" : "Track";
            Logger.error("Error gather data for " + entryStr, exception);
            ErrorReporter.getInstance().report();
        }
        PerfTrace.getInstance().end(label);
        return result;
    }

    public void onActivityCreated(Activity activity) throws Exception {
        if (started && initialized) {
            for (DataCollector collector : collectors.values()) {
                collector.onActivityCreated(activity);
            }
        }
    }

    public void onAppStateChanged(AppStateMonitor.AppState state) {
        if (started && initialized) {
            for (DataCollector collector : collectors.values()) {
                collector.onAppStateChanged(state);
            }
            // Fingerprints again on return to the foreground only when one has already been sent
            // and the configured minimum has passed; for example, with a minimum of 60000, a last
            // send 90000 ms ago triggers one and 30000 ms ago does not.
            if (state == AppStateMonitor.AppState.FOREGROUND_VISIBLE) {
                long fingerprintMinInterval = ValueParser.toInt(SdkConfig.get(ConfigurationKey.FINGERPRINT_MIN_INTERVAL));
                if (lastFingerprintTime != 0 && System.currentTimeMillis() - lastFingerprintTime > fingerprintMinInterval) {
                    sendEvent(EventType.FINGERPRINT);
                }
            }
            // Going to background always sends a tracking event, which bypasses the
            // minimum-interval throttle in onTrackingTick.
            if (state == AppStateMonitor.AppState.BACKGROUND) {
                sendEvent(EventType.TRACKING);
            }
        }
    }

    public void setListener(SdkListener listener) {
        this.listener = listener;
    }
}
