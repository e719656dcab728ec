/*
 * Tracks a player's lifecycle as a three-state machine held in one public field. start and stop
 * move only between STOPPED and ACTIVE and report whether they did, so a repeated call changes
 * nothing and returns false. release moves to RELEASED from any state, and because neither start
 * nor stop leaves RELEASED, only a direct write to state can.
 */
package com.drameria.acase.player.ijk;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * IjkPlayer 生命周期管理状态机
 */
public final class IjkPlayerLifecycle {
    public enum State {
        STOPPED,   // 非活跃状态
        ACTIVE,    // 活跃状态
        RELEASED;  // 已释放

        private static final EnumEntries<State> $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries<State> getEntries() {
            return $ENTRIES;
        }
    }

    @NotNull
    public State state = State.STOPPED;

    /**
     * 仅在非活跃状态下切换为活跃状态，返回是否切换成功
     */
    public final boolean start() {
        if (state != State.STOPPED) {
            return false;
        }
        state = State.ACTIVE;
        return true;
    }

    /**
     * 仅在活跃状态下切换为非活跃状态，返回是否切换成功
     */
    public final boolean stop() {
        if (state != State.ACTIVE) {
            return false;
        }
        state = State.STOPPED;
        return true;
    }

    /**
     * Makes the same transition as stop but returns no result, for callers that do not need to
     * know whether the player was active.
     */
    public final void stopIfActive() {
        if (state == State.ACTIVE) {
            state = State.STOPPED;
        }
    }

    public final boolean isActive() {
        return state == State.ACTIVE;
    }

    public final boolean isReleased() {
        return state == State.RELEASED;
    }

    public final void release() {
        state = State.RELEASED;
    }
}
