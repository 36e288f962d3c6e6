/*
 * Holds the suspended state of the random DAO's getRandomNext coroutine: the DAO, the last resumed
 * result, and a label recording where to resume. invokeSuspend stores the result, sets the sign
 * bit of label, and calls back into getRandom with this continuation.
 */
package app.wallpaper.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "net.evreto.cuto.database.main.LocalRandomDao$DefaultImpls", f = "LocalRandomDao.kt", l = {30, 35}, m = "getRandomNext")
public final class LocalRandomGetRandomNextContinuation extends ContinuationImpl {
    public LocalRandomDao dao;
    public Object result;
    public int label;

    public LocalRandomGetRandomNextContinuation() {
        super(null);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return LocalRandomDao.DefaultImpls.getRandom(null, this);
    }

    public LocalRandomGetRandomNextContinuation(Continuation continuation) {
        super(continuation);
    }
}
