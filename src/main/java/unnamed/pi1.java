package unnamed;

public interface pi1<T> { Object a(qi1<? super T> collector, kotlin.coroutines.Continuation<?> continuation); }
