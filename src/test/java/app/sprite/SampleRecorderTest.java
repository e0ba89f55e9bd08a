/*
 * Runs a SampleRecorder on its own daemon thread over a GameInput whose three values are 7, 8 and
 * 9. It starts from a full 500-slot history counting 0 to 499, with 498 entries pending. The test
 * polls under SampleRecorder.lock until at least three samples have been appended. It then checks
 * that the history slid left and kept its size at 500, and that the pending queue filled to 500
 * with the new values.
 */
package app.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.graph.GameInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleRecorderTest {
    @Test
    public void recorderKeepsLastFiveHundredSamplesAndQueuesPending() throws InterruptedException {
        GameInput input = new GameInput(null, null);
        input.firstValue = 7;
        input.secondValue = 8;
        input.thirdValue = 9;
        SampleRecorder recorder = new SampleRecorder(input);
        for (int i = 0; i < 500; i++) {
            recorder.firstValues[i] = i;
        }
        recorder.size = 500;
        recorder.pendingCount = 498;
        Thread thread = new Thread(recorder);
        // As a daemon, a recorder that never stops cannot keep the JVM running after the test.
        thread.setDaemon(true);
        thread.start();

        long deadline = System.currentTimeMillis() + 5000;
        int taken = 0;
        while (taken < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            synchronized (SampleRecorder.lock) {
                // Counts the trailing slots holding 7, the newest samples; holding the shared lock
                // keeps the arrays from changing mid-count.
                for (taken = 0; taken < 500 && recorder.firstValues[499 - taken] == 7; taken++) {
                }
                if (taken >= 3) {
                    // The oldest samples went first: the rest still count up to 499.
                    assertEquals(500, recorder.size);
                    // After n new samples the oldest kept value is n, since 0 to n-1 dropped off
                    // the front.
                    assertEquals(taken, recorder.firstValues[0]);
                    assertEquals(499, recorder.firstValues[499 - taken]);
                    assertEquals(8, recorder.secondValues[499]);
                    assertEquals(9, recorder.thirdValues[498]);
                    // Three or more samples were added to 498 pending, yet pending reads 500, so
                    // it stops at 500.
                    assertEquals(500, recorder.pendingCount);
                    assertEquals(7, recorder.pendingFirst[499]);
                    assertEquals(9, recorder.pendingThird[498]);
                }
            }
        }
        assertTrue("three samples taken in time", taken >= 3);
    }
}
