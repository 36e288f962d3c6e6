package app.wallpaper.data;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Wraps getRandomNext as a function of its continuation. The WallpaperDatabase passed in serves as
 * the dao argument.
 */
public final class LocalRandomInvoker implements Function1 {
    public final WallpaperDatabase localRandomDao;

    public LocalRandomInvoker(WallpaperDatabase localRandomDao) {
        this.localRandomDao = localRandomDao;
    }

    @Override
    public final Object invoke(Object p1) {
        Continuation continuation = (Continuation) p1;
        WallpaperDatabase localRandomDao = this.localRandomDao;
        return LocalRandomDao.DefaultImpls.getRandomNext(localRandomDao, continuation);
    }
}
