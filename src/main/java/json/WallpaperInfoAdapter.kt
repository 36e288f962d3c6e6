package json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import net.evreto.cuto.database.LocalWallpaperInfo
import net.evreto.cuto.database.RemoteWallpaperInfo
import net.evreto.cuto.database.WallpaperInfo

/**
 * Gson adapter for the abstract [WallpaperInfo]: writes the fields of the concrete class plus a
 * "type" of "remote" or "local", and reads them back into that class.
 */
class WallpaperInfoAdapter : JsonSerializer<WallpaperInfo>, JsonDeserializer<WallpaperInfo> {
    override fun serialize(src: WallpaperInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val json = context.serialize(src, src.javaClass).asJsonObject
        json.addProperty(TYPE, if (src is LocalWallpaperInfo) LOCAL else REMOTE)
        return json
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WallpaperInfo {
        val type = json.asJsonObject.get(TYPE)?.asString
        val clazz = if (type == LOCAL) LocalWallpaperInfo::class.java else RemoteWallpaperInfo::class.java
        return context.deserialize(json, clazz)
    }

    private companion object {
        const val TYPE = "type"
        const val LOCAL = "local"
        const val REMOTE = "remote"
    }
}
