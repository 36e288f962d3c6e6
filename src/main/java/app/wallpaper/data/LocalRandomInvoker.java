package app.wallpaper.data;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Wraps getRandom as a function of its continuation, so LocalRandomDaoImpl can run it as a
 * transaction body.
 */
public final class LocalRandomInvoker implements Function1 {
    public final LocalRandomDao localRandomDao;

    public LocalRandomInvoker(LocalRandomDao localRandomDao) {
        this.localRandomDao = localRandomDao;
    }

    @Override
    public final Object invoke(Object p1) {
        Continuation continuation = (Continuation) p1;
        LocalRandomDao localRandomDao = this.localRandomDao;
        return LocalRandomDao.DefaultImpls.getRandom(localRandomDao, continuation);
    }
}
