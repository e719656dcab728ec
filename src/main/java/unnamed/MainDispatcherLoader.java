/*
 * Chooses the coroutine main dispatcher once, during class initialisation, and keeps it in
 * mainDispatcher. It loads every MainDispatcherFactory registered with ServiceLoader and picks the
 * one with the highest load priority. It then passes that factory and the full list to
 * tryCreateDispatcher. If there is no factory, creation returns null, or anything throws, the
 * result comes from createMissingDispatcher instead.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.internal.SystemPropsKt;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.JvmField;

@SourceDebugExtension("SMAP\nMainDispatchers.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MainDispatchers.kt\nkotlinx/coroutines/internal/MainDispatcherLoader\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,130:1\n1963#2,14:131\n*S KotlinDebug\n*F\n+ 1 MainDispatchers.kt\nkotlinx/coroutines/internal/MainDispatcherLoader\n*L\n34#1:131,14\n*E\n")
public final class MainDispatcherLoader {
    @NotNull
    public static final MainDispatcherLoader INSTANCE = new MainDispatcherLoader();

    public static final boolean DEBUG_LOADING = false;

    @JvmField   @NotNull
    public static final MainCoroutineDispatcher mainDispatcher;

    static {
        // The property is read, but its value is not used here.
        SystemPropsKt.systemProp("kotlinx.coroutines.fast.service.loader", true);
        // Runs after INSTANCE is assigned, because loadMainDispatcher is an instance method.
        mainDispatcher = INSTANCE.loadMainDispatcher();
    }

    @NotNull
    public final MainCoroutineDispatcher loadMainDispatcher() {
        try {
            List<MainDispatcherFactory> factories;
            factories = SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator()));

            Object ord =null;

            // Pick the factory with the highest load priority.
            Iterator<MainDispatcherFactory> iterator = factories.iterator();
            if (iterator.hasNext()) {
                ord= iterator.next();
                if (iterator.hasNext()) {
                    // The first factory starts as the best. The strict less-than keeps the
                    // earliest factory when priorities tie, so priorities 1, 2, 2 select the
                    // second factory.
                    int maxValue  = ((MainDispatcherFactory)ord).getLoadPriority();
                    do {
                        MainDispatcherFactory e = (MainDispatcherFactory)iterator.next();
                        int priority = e.getLoadPriority();
                        if (maxValue < priority) {
                            ord = e;
                            maxValue = priority;
                        }
                    } while (iterator.hasNext());
                }
            }



            MainDispatcherFactory factory = (MainDispatcherFactory) ord;
            MainCoroutineDispatcher dispatcher = factory!=null? DispatcherFactories.tryCreateDispatcher(factory, factories):null;
            return dispatcher!=null?dispatcher:DispatcherFactories.createMissingDispatcher(null, null, 3, null);
        } catch (Throwable e) {
            // Any Throwable raised during loading, including errors, is passed along as the cause.
            return DispatcherFactories.createMissingDispatcher(e, null, 2, null);

        }
    }

}
