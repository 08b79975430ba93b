package com.syradex.util.AppUseInfoUtil;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

/**
 * Reads app use from the system's usage events (needs the usage access the user grants in
 * settings): the app in front, the time an app was in front, and counts of an event type.
 */
public class GuideAppUseTime {
    private static final long LOOK_BACK_MS = 60 * 60 * 1000L;

    /** The app last seen coming to the front, and the end of the last look at the events. */
    private static String sForegroundPkg;
    private static long sLastQueryEnd;

    private final UsageStatsManager mManager;

    private GuideAppUseTime(Context context) {
        mManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    public static GuideAppUseTime newInstance(Context context) {
        return new GuideAppUseTime(context);
    }

    /**
     * The package that last came to the front. Each call reads only the events since the last
     * call (at most an hour back), so it can run every second; null until an app has come to the
     * front in that time.
     */
    public String getForegroundApp() {
        synchronized (GuideAppUseTime.class) {
            long now = System.currentTimeMillis();
            long begin = now - sLastQueryEnd > LOOK_BACK_MS ? now - LOOK_BACK_MS : sLastQueryEnd;
            UsageEvents events = mManager.queryEvents(begin, now);
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    sForegroundPkg = event.getPackageName();
                }
            }
            sLastQueryEnd = now;
            return sForegroundPkg;
        }
    }

    /**
     * Milliseconds pkg was in front between start and end. A stay that began before start counts
     * from start; one still going counts up to end (or now, if earlier).
     */
    public long getAppUseTime(String pkg, long start, long end) {
        UsageEvents events = mManager.queryEvents(start, end);
        UsageEvents.Event event = new UsageEvents.Event();
        long total = 0;
        long frontSince = -1;
        long closedAt = -1;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (!pkg.equals(event.getPackageName())) {
                continue;
            }
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                if (frontSince < 0) {
                    frontSince = event.getTimeStamp();
                }
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                // A second background event after one that already closed the stay (two
                // activities in front together) counts on from that close, not from start.
                total += event.getTimeStamp() - (frontSince >= 0 ? frontSince : closedAt >= 0 ? closedAt : start);
                frontSince = -1;
                closedAt = event.getTimeStamp();
            }
        }
        if (frontSince >= 0) {
            total += Math.min(end, System.currentTimeMillis()) - frontSince;
        }
        return total;
    }

    /** All usage events between begin and end, oldest first. */
    public UsageEvents getPackNameUseEventMap(long begin, long end) {
        return mManager.queryEvents(begin, end);
    }

    /** How many events of eventType (e.g. 10 notification seen, 18 keyguard hidden) happened. */
    public int getPackNameUseEventCount(int eventType, long begin, long end) {
        UsageEvents events = mManager.queryEvents(begin, end);
        UsageEvents.Event event = new UsageEvents.Event();
        int count = 0;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == eventType) {
                count++;
            }
        }
        return count;
    }
}
