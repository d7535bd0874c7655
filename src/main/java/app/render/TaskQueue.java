package app.render;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Task queue for rendering need
 */
public class TaskQueue {

    /**
     * Rendering queue
     */
    public Queue<Runnable> tasks = new LinkedList<>();

    /**
     * Drains task queue
     */
    public void drainTasks() {
        // Runs tasks on the calling thread in FIFO order. Tasks queued meanwhile run in the same
        // call.
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

}
