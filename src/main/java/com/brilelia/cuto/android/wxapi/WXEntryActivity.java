/*
 * Declares a final class that adds no members beyond its superclass.
 */
package com.brilelia.cuto.android.wxapi;

import R7.a_2;

/**
 * Being final, it cannot be subclassed further.
 */
public final class WXEntryActivity extends a_2 {}
