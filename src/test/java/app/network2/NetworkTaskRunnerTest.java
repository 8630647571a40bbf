/*
 * For thread counts 2 and Integer.MAX_VALUE, checks that a new NetworkTaskRunner's three queues
 * are distinct objects: a key put in primaryQueue leaves secondaryQueue empty and tertiaryQueue
 * without that key.
 */
package app.network2;

import static org.junit.Assert.*;

import org.junit.Test;

public class NetworkTaskRunnerTest {
    @Test
    public void runnerStartsWithThreeSeparateEmptyQueues() {
        for (int threads : new int[] {2, Integer.MAX_VALUE}) {
            NetworkTaskRunner runner = new NetworkTaskRunner(threads);
            runner.primaryQueue.put("task", 1);
            assertEquals(1, runner.primaryQueue.get("task"));
            assertEquals(0, runner.secondaryQueue.size);
            assertNull(runner.tertiaryQueue.get("task"));
        }
    }
}
