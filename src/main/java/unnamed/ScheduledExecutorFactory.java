/*
 * Returns a new scheduled executor with one core thread, wrapped so it cannot be cast back and
 * reconfigured, after first calling rn7.a().
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 创建核心线程数为 1 且不可重新配置的定时执行器
 */
public final class ScheduledExecutorFactory implements b94.a_2 {
    @Override
    public final ScheduledExecutorService a() {
        rn7.a();
        ScheduledExecutorService wrapped = Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1));
        return wrapped;
    }
}
