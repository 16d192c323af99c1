package json

import com.google.gson.Gson

/** Reads JSON text into an object of the given class (null for empty text). */
class JsonMapper {
    /**
     * A new Gson each call. Gson gives null for empty text; mismatched JSON throws.
     */
    fun <T> fromJson(cls: Class<T>, json: String): T? = Gson().fromJson(json, cls)
}
