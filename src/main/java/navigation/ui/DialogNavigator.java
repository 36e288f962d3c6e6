/*
 * Navigator registered under the name dialog, whose destinations are floating windows. navigate
 * pushes the given entries onto the navigator state and ignores options and extras. popBackStack
 * pops an entry and then dismisses every entry that sits past its former index. Each
 * DialogDestination holds a StateHolder and a content function.
 */
package navigation.ui;

import navigation.FloatingWindow;
import navigation.NavBackStackEntry;
import navigation.NavDestination;
import navigation.NavOptions;
import navigation.Navigator;

import runtime.Composer;

import state.StateHolder;

import lambdas.ComposableFunction;

import base.Unit;

import collections.ListOps;

import serial.PackedSize;

import functions.ContentFunction;

import java.util.Iterator;
import java.util.List;

@Navigator.Name("dialog")
public final class DialogNavigator extends Navigator {
    public static final class DialogDestination extends NavDestination implements FloatingWindow {
        /**
         * Each destination starts with a StateHolder built from 0.
         */
        public final StateHolder ownerState;
        public final ContentFunction<NavBackStackEntry, Composer, Integer, Unit> content;

        public DialogDestination(DialogNavigator dialogNavigator) {
            super(dialogNavigator);
            // Every destination shares this same content function from ComposableSingletons rather
            // than taking one per route.
            ComposableFunction lambda5 = ComposableSingletons.lambda5;
            StateHolder stateHolder = new StateHolder(0);
            this.ownerState = stateHolder;
            this.content = lambda5;
        }
    }

    @Override
    public final NavDestination createDestination() {
        return new DialogDestination(this);
    }

    @Override
    public final void navigate(List list, NavOptions navOptions, Navigator.Extras extras) {
        // Entries are pushed one at a time in list order, and an empty list changes nothing.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            getState().push((NavBackStackEntry) it.next());
        }
    }

    @Override
    public final void popBackStack(NavBackStackEntry navBackStackEntry, boolean z) {
        // Looks up the entry's index before the pop, while it is still on the back stack.
        int indexOf = ListOps.indexOf((Iterable) getState().backStack.entries.getValue(), navBackStackEntry);
        // Pops next, so the scan below walks the updated back stack.
        getState().pop(navBackStackEntry, z);
        Iterator it = ((Iterable) getState().backStack.entries.getValue()).iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i2 = i + 1;
            // A negative counter means it wrapped past Integer.MAX_VALUE, and that case ends in
            // throwIndexOverflow.
            if (i < 0) {
                PackedSize.throwIndexOverflow();
                throw null;
            }
            NavBackStackEntry navBackStackEntry2 = (NavBackStackEntry) next;
            // Only positions past the old index are dismissed. Popping B from [A, B, C] gives
            // indexOf 1, so any entry still at index 2 or later after the pop is dismissed, while
            // those at 0 and 1 are left.
            if (i > indexOf) {
                getState().dismiss(navBackStackEntry2);
            }
            i = i2;
        }
    }
}
