package androidx.emoji2.text;

import androidx.lifecycle.e_2;
import androidx.lifecycle.m_2;

class EmojiCompatInitializer$1 implements e_2 {
    /**
     * Callers of b must expect an exception here, never a normal return.
     */
    @Override
    public void b(m_2 source) {
        // Always fails with a NullPointerException.
        throw null;
    }
}
