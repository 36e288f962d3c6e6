/*
 * Contract for checking, adding and removing a wallpaper's favourite status.
 */
package com.brilelia.cuto.android.ui.callback;

import com.brilelia.cuto.android.model.Wallpaper;

public interface FavouritesCallback {
    boolean isFavourite(Wallpaper wallpaper);

    void addFavourite(Wallpaper wallpaper);

    void removeFavourite(Wallpaper wallpaper);
}
