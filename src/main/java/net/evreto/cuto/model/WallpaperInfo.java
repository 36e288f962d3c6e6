package net.evreto.cuto.model;

import android.os.Parcelable;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Keep
public abstract class WallpaperInfo implements Parcelable {

    public static final int $stable = 0;
    public static final Companion Companion = new Companion();

    private WallpaperInfo() {
    }

    public WallpaperInfo(DefaultConstructorMarker marker) {
        this();
    }

    public abstract String getUrl(Companion.ThumbnailSize thumbnailSize);

    public abstract int getId();

    public static final class Companion {
        public enum ThumbnailSize {
            SMALL, MEDIUM, LARGE, FULL
        }

        /**
         * Thumbnails are passed in large, medium, small order, then the full URL. A null wallpaper
         * throws.
         */
        public static RemoteWallpaperInfo toRemoteInfo(Wallpaper wallpaper) {
            Intrinsics.checkNotNullParameter(wallpaper, "wallpaper");
            return new RemoteWallpaperInfo(
                    wallpaper.getId(),
                    wallpaper.getLarge_thumbnail(),
                    wallpaper.getMedium_thumbnail(),
                    wallpaper.getSmall_thumbnail(),
                    wallpaper.getUrl());
        }
    }
}
