/*
 * Holds the suspended state of a getRandomNext coroutine: the DAO, the last resumed result, and a
 * label recording where to resume. On resumption, invokeSuspend stores the result, sets the sign
 * bit of label, and calls back into getRandom with this continuation.
 */
package app.wallpaper.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "net.evreto.cuto.database.main.LocalFavoriteDao$DefaultImpls", f = "LocalFavoriteDao.kt", l = {35, 37}, m = "getRandomNext")
public final class LocalFavoriteGetRandomNextContinuation extends ContinuationImpl {
    public LocalFavoriteDao dao;
    public Object result;
    public int label;

    public LocalFavoriteGetRandomNextContinuation() {
        super(null);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return LocalFavoriteDao.DefaultImpls.getRandom(null, this);
    }

    public LocalFavoriteGetRandomNextContinuation(Continuation continuation) {
        super(continuation);
    }
}
