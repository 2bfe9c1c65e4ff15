/*
 * Reads Robolectric's captured log for tests: count tallies a tag's lines whose message contains
 * the given text, and await polls that count until it is met, failing with every message logged
 * under the tag if it never is.
 */
package support;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLog;

/** Waits for what the code under test writes to the log from its own threads. */
public final class Logs {
    private Logs() {
    }

    public static long count(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(part)).count();
    }

    /** Waits up to ten seconds until the tag has logged at least that many lines with that part. */
    public static void await(String tag, String part, long times) throws InterruptedException {
        // 1000 sleeps of 10 ms give the ten seconds of waiting; when the count is already met, no
        // sleep happens at all.
        for (int i = 0; i < 1000 && count(tag, part) < times; i++) {
            Thread.sleep(10);
        }
        if (count(tag, part) < times) {
            fail(tag + " logged \"" + part + "\" " + count(tag, part) + " times, not " + times + "; it logged "
                    + ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList());
        }
    }

    public static void await(String tag, String part) throws InterruptedException {
        await(tag, part, 1);
    }
}
