package com.renvofen.cartrack;

/**
 * Coordinates CarTrack analysis and transcode tasks so that only one of them runs at a time,
 * and tracks whether a stop of the running task was requested or confirmed.
 */
public final class CarTrackTaskCoordinator {
  public enum TaskType {
    ANALYSIS,
    TRANSCODE
  }

  public enum State {
    IDLE,
    RUNNING,
    STOP_REQUESTED,
    STOP_CONFIRMED
  }

  public static State state = State.IDLE;
  public static TaskType currentTask;

  /**
   * Only an IDLE coordinator accepts a start. Any later tryStart returns false until finish brings
   * the state back to IDLE, so one task runs at a time.
   */
  public static synchronized boolean tryStart(TaskType task) {
    if (state != State.IDLE) {
      return false;
    }
    currentTask = task;
    state = State.RUNNING;
    return true;
  }

  /**
   * A finish from a task that is not current is ignored, so it cannot release another task's slot.
   * From any state, it returns to IDLE.
   */
  public static synchronized void finish(TaskType task) {
    if (currentTask != task) {
      return;
    }
    currentTask = null;
    state = State.IDLE;
  }

  public static synchronized boolean isActive(TaskType task) {
    return currentTask == task && state != State.IDLE;
  }

  public static synchronized State getState() {
    return state;
  }

  /**
   * Only a RUNNING current task moves to STOP_REQUESTED, so a repeated request returns false.
   */
  public static synchronized boolean requestStop(TaskType task) {
    if (currentTask != task || state != State.RUNNING) {
      return false;
    }
    state = State.STOP_REQUESTED;
    return true;
  }

  public static synchronized void confirmStop(TaskType task) {
    if (currentTask == task && state == State.STOP_REQUESTED) {
      state = State.STOP_CONFIRMED;
    }
  }
}
