package app.wallpaper.data;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Adapts getRandom to a one-argument function of its continuation, so getRandom can run it as
 * a transaction body.
 */
public final class LocalFavoriteInvoker implements Function1 {
    public final LocalFavoriteDaoImpl localFavoriteDao;

    public LocalFavoriteInvoker(LocalFavoriteDaoImpl localFavoriteDao) {
        this.localFavoriteDao = localFavoriteDao;
    }

    @Override
    public final Object invoke(Object p1) {
        Continuation continuation = (Continuation) p1;
        LocalFavoriteDaoImpl localFavoriteDao = this.localFavoriteDao;
        return LocalFavoriteDao.DefaultImpls.getRandom(localFavoriteDao, continuation);
    }
}
