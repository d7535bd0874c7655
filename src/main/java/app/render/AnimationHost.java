/*
 * Runs a grid-mesh transition as a small state machine held in begin: 0 idle, 1 queued, 2
 * registered with the scheduler, 3 animating, 4 finished. initialize queues a task that registers
 * the frame callback and starts a RenderLoop if needed. prepare, called at state 2, flattens the
 * mesh, builds the SwitchTransition, moves to state 3 and blocks on gate until the callback's
 * first pass signals it. Each pass of the callback at state 3 displaces and fades every grid point
 * and uploads the results. update posts timer start/cancel and listener notifications to the main
 * thread. Subclasses must also be MeshAnimation and ProgressAnimator, since the code casts to
 * both.
 */
package app.render;

import android.os.Handler;
import android.os.Looper;

import app.anim.ProgressAnimator;
import app.animation.AnimatorCanceler;
import app.animation.AnimatorController;
import app.animation.AnimatorStarter;
import app.animation.SwitchTransition;
import app.stat.AppHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base animation host
 */
public abstract class AnimationHost extends TaskQueue {

	/**
	 * Animation construction step
	 */
	public int begin = 0;
	/**
	 * Animation start flag
	 */
	public boolean needsStart = true;
	/**
	 * Animation end flag
	 */
	public boolean needsEnd = true;
	/**
	 * Animation render requirement flag
	 */
	public AtomicBoolean dirty = new AtomicBoolean(true);
	/**
	 * Animation state listeners
	 */
	public List<StateListener> listeners = new ArrayList<>();
	/**
	 * Handler for main thread
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Animation construction lock
	 */
	public SpinLock lock = new SpinLock();
	/**
	 * Animation readiness gate
	 */
	public FrameSignal gate = new FrameSignal();
	/**
	 * Scheduler-driven frame logic
	 */
	public FrameScheduler.FrameCallback callback = new FrameScheduler.FrameCallback() {
		@Override
		public boolean isFinished() {
			// RenderLoop skips the callback once the host reaches state 4, and the scheduler stops
			// when no callback is left unfinished.
			return AnimationHost.this.isFinished();
		}

		@Override
		public boolean isActive() {
			// RenderLoop runs the callback only while this is true; requestRedraw sets it and a
			// state-3 pass clears it.
			return dirty.get();
		}

		@Override
		public void run() {
			if (begin == 3) {
				// Cleared before the pass, so a requestRedraw made during the pass leaves it set
				// and brings about another pass.
				dirty.set(false);
				MeshAnimation animation = (MeshAnimation) AnimationHost.this;
				// Read before any point is drawn, so the pass that ends the animation is the first
				// one to begin after the timer reached state 2.
				boolean timerEnded = ((ProgressAnimator) animation).timer.state == 2;
				DirtyVector position = VectorPool.obtain(3);
				DirtyVector color = VectorPool.obtain(4);
				int row = 0;
				// once something changed, every following grid point is written back
				boolean positionsChanged = false;
				boolean colorsChanged = false;
				GridMesh mesh;
				// holder.mesh is read again for each row; after the loop, mesh is the last value
				// read, and that one gets the position upload.
				while (true) {
					mesh = animation.holder.mesh;
					if (row >= mesh.rows) {
						break;
					}
					for (int col = 0; col < animation.holder.mesh.cols; col++) {
						animation.holder.mesh.computePosition(row, col, position);
						color.set(1.0F, 1.0F, 1.0F, 1.0F);
						int positionVersion = position.getVersion();
						int colorVersion = color.getVersion();
						ProgressAnimator animator = (ProgressAnimator) animation;
						SwitchTransition transition = animator.transition;
						int side = transition.mode;
						// Distance of the point from the transition's start along X (modes other
						// than 1 and 3) or along Y, scaled by maxScale and 0.7; e.g. x 0.5,
						// startOffset -0.5, maxScale 2 gives 1.0 / 2 * 0.7 = 0.35.
						float progress = Math.abs((side != 1 && side != 3 ? position.getX() : position.getY())
								- transition.startOffset) / transition.maxScale * 0.7F;
						SwitchTransition current = animator.transition;
						float distance;
						// The reversed flag chooses which of the transition's two deltas sets the
						// travel distance.
						if (animator.reversed) {
							distance = current.secondDelta;
						} else {
							distance = current.firstDelta;
						}
						float eased = current.interpolate(progress, 0.3F);
						int currentSide = current.mode;
						// Modes other than 1 and 2 shift toward negative coordinates.
						if (currentSide != 1 && currentSide != 2) {
							distance = -distance;
						}
						float shift = distance * eased;
						// Vertical moves shift Y and the others X; each write bumps the version so
						// the change check below sees it.
						if (animator.vertical) {
							position.values[1] = position.getY() + shift;
							position.version.addAndGet(1);
						} else {
							position.values[0] = position.getX() + shift;
							position.version.addAndGet(1);
						}
						float fade = animator.transition.interpolate(progress, 0.3F);
						// Depth rises from 0 to 0.5 at fade 0.5 and back to 0 at fade 1, lifting
						// points mid-transition.
						position.values[2] = (float) Math.sin(fade * Math.PI) / 2.0F;
						position.version.addAndGet(1);
						// Alpha falls from 1 to 0 as fade goes from 0 to 1.
						color.values[3] = 1.0F - fade;
						color.version.addAndGet(1);
						if (positionsChanged || position.getVersion() != positionVersion) {
							animation.holder.mesh.storePosition(row, col, position);
							positionsChanged = true;
						}
						if (colorsChanged || color.getVersion() != colorVersion) {
							GridMesh target = animation.holder.mesh;
							// Four floats per point, row-major; e.g. cols 10, row 2, col 3 gives
							// (20 + 3) * 4 = 92.
							int offset = (target.cols * row + col) * 4;
							float[] values = color.values;
							target.colors[offset] = values[0];
							target.colors[offset + 1] = values[1];
							target.colors[offset + 2] = values[2];
							target.colors[offset + 3] = values[3];
							colorsChanged = true;
						}
					}
					row++;
				}
				position.dirty = true;
				color.dirty = true;
				if (positionsChanged) {
					mesh.uploadPositions();
				}
				if (colorsChanged) {
					animation.holder.mesh.uploadColors();
				}
				// A pass that began after the timer reached state 2 drew its last progress, so the
				// host moves to state 4.
				if (timerEnded) {
					animation.finish();
				}
				// Releases prepare, which waits on this gate after moving the host to state 3.
				gate.signal();
				return;
			}
			// While still queued or registered, keeps the scheduler touched so the loop does not
			// park before state 3.
			if (begin == 1 || begin == 2) {
				scheduler.touch();
			}
		}
	};
	/**
	 * Shared update scheduler
	 */
	public FrameScheduler scheduler = FrameScheduler.acquire();

	/**
	 * Creates the host and queues its initialization
	 */
	public AnimationHost() {
		this.initialize();
	}

	/**
	 * Updates animation
	 */
	public static void update(AnimationHost host) {
		// Called repeatedly; the start steps run once per initialize (needsStart) and the end
		// steps once once finished (needsEnd).
		if (host == null)
			return;

		boolean start = false;
		if (host.needsStart) {
			start = true;
			host.needsStart = false;
		}
		if (start) {
			host.requestRedraw();

			AnimatorController tm = ((ProgressAnimator) host).timer;
			boolean backward = !((ProgressAnimator) host).mirrored;
			synchronized (tm) {
				// Under the timer's monitor, a timer already in state 1 is not started a second
				// time.
				if ((tm.state != 1)) {
					tm.state = 1;
					new Handler(Looper.getMainLooper()).post(new AnimatorStarter(tm, backward));
				}
			}

			if (host.listeners.size() > 0)
				host.mainHandler.post(new NotifyStart(host));
		}

		boolean end = false;
		if (host.isFinished()) {
			if (host.needsEnd) {
				end = true;
				host.needsEnd = false;
			}
			if (end) {
				AnimatorController tm = ((ProgressAnimator) host).timer;
				synchronized (tm) {
					// The running flag guards the cancel, so it is posted at most once for a timer
					// that has an animator.
					if (tm.animator != null && !tm.running) {
						tm.running = true;
						new Handler(Looper.getMainLooper()).post(new AnimatorCanceler(tm));
					}
				}
				if (host.listeners.size() > 0)
					host.mainHandler.post(new NotifyStop(host));
			}
		}
	}

	/**
	 * Prepares data for visualization
	 */
	public static boolean prepare(AnimationHost host) {
		// A null host counts as ready; otherwise returns true only from state 3 on, and does the
		// state-2 setup itself.
		if (host == null) {
			return true;
		}

		if (host.begin == 2) {
			FrameSignal gate = host.gate;
			// The gate is reset before the redraw request, so the await below waits for a pass
			// that runs after this setup.
			gate.lock.lock();
			gate.signaled = false;
			gate.waiting = false;
			gate.lock.unlock();
			host.requestRedraw();

			MeshAnimation animation = (MeshAnimation) host;
			GridMesh mesh = animation.holder.mesh;
			FloatVector point = new FloatVector(3);
			// Writes each grid point's flat position, origin included, so the animation starts
			// from an undisplaced plane.
			for (int row = 0; row < mesh.rows; row++) {
				for (int col = 0; col < mesh.cols; col++) {
					mesh.computePosition(row, col, point);
					mesh.storePosition(row, col, point);
				}
			}
			mesh.uploadPositions();

			ProgressAnimator animator = (ProgressAnimator) animation;
			animator.transition = new SwitchTransition(animation.holder, animator.direction, animator.mirrored);
			animator.vertical = AppHelper.isVertical(animator.direction);

			// begin changes under the host lock, the same lock initialize's task holds while it
			// reads and sets the state.
			host.lock.lock();
			host.begin = 3;
			host.lock.unlock();
			host.requestRedraw();
			// Blocks the caller until the callback's first state-3 pass has drawn and signalled.
			host.gate.await();
			return true;
		}

		// States 0, 1 and 2 give false here: state 2 is handled above, and 0 and 1 are not yet
		// registered.
		return host.begin >= 3;
	}

	/**
	 * Gets value indicating whether animation is finished
	 */
	public boolean isFinished() {
		return begin == 4;
	}

	/**
	 * Requests redraw
	 */
	public void requestRedraw() {
		// Sets dirty so the callback runs, and touch wakes a parked RenderLoop.
		dirty.set(true);
		scheduler.touch();
	}

	/**
	 * Initializes animation
	 */
	public void initialize() {
		// The flags reset even when the state check below returns early, so a later update repeats
		// start notifications.
		needsStart = true;
		needsEnd = true;
		lock.lock();
		try {
			// Only an idle or finished host is queued again; a host in states 1 to 3 keeps its
			// current run.
			if ((begin != 0 && begin != 4)) {
				return;
			}
			begin = 1;
		} finally {
			lock.unlock();
		}

		Runnable task = new Runnable() {
			@Override
			public void run() {
				lock.lock();
				try {
					try {
						scheduler.lock.lock();
						// Only a weak reference is stored; the callback field keeps the callback
						// reachable while the host is.
						scheduler.callbacks.add(new WeakReference<>(callback));
						scheduler.touch();
					} finally {
						scheduler.lock.unlock();
					}
					// A host finished before this task ran stays in state 4 instead of being moved
					// back to 2.
					if (isFinished()) {
						return;
					}
					begin = 2;
				} finally {
					lock.unlock();
				}
				FrameScheduler current = scheduler;
				current.touch();
				// The first registration on an idle scheduler starts its loop on a new
				// single-thread executor, whose thread ends with the loop.
				if (!current.running) {
					current.running = true;
					ExecutorService executor = Executors.newSingleThreadExecutor();
					executor.submit(new RenderLoop(current));
					// shutdown lets the executor's single thread end once the loop returns.
					executor.shutdown();
				}
			}
		};
		// The task runs only when the owner drains this queue.
		this.tasks.offer(task);
	}

	/**
	 * Finishes animation
	 */
	public void finish() {
		// State 4 makes isFinished true, so update posts the end steps and RenderLoop stops
		// running the callback.
		lock.lock();
		begin = 4;
		lock.unlock();
		requestRedraw();
	}

}
